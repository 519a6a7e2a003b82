/*
 * Application entry point that starts the app's libraries once per process and reapplies the saved
 * language. onCreate runs the base setup first, then push, analytics, crash handling, the HTTP
 * client, the ActiveAndroid database and logging, in that order. ActiveAndroid is released in
 * onTerminate, and each configuration change re-runs the language choice.
 */
package com.zensalio.appconfig;

import android.content.res.Configuration;

import com.activeandroid.ActiveAndroid;
import com.pelroza.android.common.analysis.TenddataHelper;
import com.pelroza.android.common.app.BaseApplication;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.http.okhttp.okHttp;
import com.orhanobut.logger.Logger;
import com.zensalio.util.JpushHelper;
import com.zensalio.util.LanguageUtil;
import com.zhy.http.okhttp.OkHttpUtils;

public class App extends BaseApplication {

  @Override
  public void onCreate() {
    super.onCreate();

    JpushHelper.setDebugMode();

    JpushHelper.init(this);

    TenddataHelper.log();

    TenddataHelper.init(this);

    TenddataHelper.setReport();

    // init crash
    CrashHandler crashHandler = CrashHandler.getInstance();
    // 注册crashHandler
    crashHandler.init(this);

    // Hands OkHttpUtils the shared client from okHttp.INSTANCE, so both HTTP helpers use one
    // configured client.
    OkHttpUtils.initClient(okHttp.INSTANCE.getOkHttpClient());

    ActiveAndroid.initialize(this);

    Logger.init();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();

    // Pairs with ActiveAndroid.initialize in onCreate.
    ActiveAndroid.dispose();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    // Forces the saved locale again after the system changes configuration, for example after
    // rotation or a system language change.
    changeLanguage();
  }

  private void changeLanguage() {
    // Language is read from preference key "L"; only "cn" or "en", in any case, change the locale,
    // and the default "" leaves it unchanged.
    String language = (String) SPUtil.get(this, "L", "");
    if (language.equalsIgnoreCase("cn")) {
      LanguageUtil.toChinese(this);
    } else if (language.equalsIgnoreCase("en")) {
      LanguageUtil.toEnglish(this);
    }
  }
}
