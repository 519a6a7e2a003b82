/*
 * Reports the current language and switches the app between Simplified Chinese and English. It
 * sets the JVM default locale and then the resources' configuration.
 */
package com.zensalio.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Language codes as SP "L" holds them: "cn" for Chinese, otherwise the locale's language ("en").
 */
public class LanguageUtil {

    public static String getCurrentLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Only "zh" is mapped, to "cn"; every other language code is returned unchanged.
        return "zh".equals(language) ? "cn" : language;
    }

    public static void toChinese(Context context) {
        setLocale(context, Locale.SIMPLIFIED_CHINESE);
    }

    public static void toEnglish(Context context) {
        setLocale(context, Locale.ENGLISH);
    }

    private static void setLocale(Context context, Locale locale) {
        // The default locale is set as well as the configuration, so getCurrentLanguage reports
        // the new language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        // Only the given context's resources are updated.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
