// Stands in for ShareSDK's GooglePlus platform.
package cn.sharesdk.google;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class GooglePlus extends Platform {
    public static final String NAME = GooglePlus.class.getSimpleName();

    public GooglePlus(Context context) {
        super(context);
    }
}
