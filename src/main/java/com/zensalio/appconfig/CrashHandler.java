package com.zensalio.appconfig;

import android.content.Context;

import com.pelroza.android.common.analysis.UmengHelper;

/**
 * Catches uncaught exceptions: each is reported to Umeng, then handed to the handler that was in
 * place before init (which ends the process).
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static final CrashHandler INSTANCE = new CrashHandler();

  private Context context;
  private Thread.UncaughtExceptionHandler defaultHandler;
  private boolean installed;

  private CrashHandler() {
  }

  public static CrashHandler getInstance() {
    return INSTANCE;
  }

  public void init(Context context) {
    this.context = context.getApplicationContext();
    // Installed once: a later init must not make this handler a successor of itself, directly or
    // through another class loader's copy of this class (Robolectric runs several in one JVM).
    if (!installed) {
      installed = true;
      defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      Thread.setDefaultUncaughtExceptionHandler(this);
    }
  }

  @Override public void uncaughtException(Thread thread, Throwable ex) {
    UmengHelper.reportError(context, ex);
    if (defaultHandler != null) {
      defaultHandler.uncaughtException(thread, ex);
    }
  }
}
