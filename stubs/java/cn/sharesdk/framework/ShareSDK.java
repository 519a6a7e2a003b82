// Stands in for ShareSDK's ShareSDK; the stand-in platforms need no set-up.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}
