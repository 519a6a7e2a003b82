// Stands in for ShareSDK's ShortMessage platform.
package cn.sharesdk.system.text;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class ShortMessage extends Platform {
    public static final String NAME = ShortMessage.class.getSimpleName();

    public ShortMessage(Context context) {
        super(context);
    }
}
