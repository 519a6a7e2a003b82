// Stands in for ShareSDK's LinkedIn platform.
package cn.sharesdk.linkedin;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class LinkedIn extends Platform {
    public static final String NAME = LinkedIn.class.getSimpleName();

    public LinkedIn(Context context) {
        super(context);
    }
}
