// Stands in for ShareSDK's Twitter platform.
package cn.sharesdk.twitter;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Twitter extends Platform {
    public static final String NAME = Twitter.class.getSimpleName();

    public Twitter(Context context) {
        super(context);
    }
}
