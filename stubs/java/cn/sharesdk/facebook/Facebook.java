// Stands in for ShareSDK's Facebook platform.
package cn.sharesdk.facebook;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Facebook extends Platform {
    public static final String NAME = Facebook.class.getSimpleName();

    public Facebook(Context context) {
        super(context);
    }
}
