// Stands in for ShareSDK's Email platform.
package cn.sharesdk.system.email;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Email extends Platform {
    public static final String NAME = Email.class.getSimpleName();

    public Email(Context context) {
        super(context);
    }
}
