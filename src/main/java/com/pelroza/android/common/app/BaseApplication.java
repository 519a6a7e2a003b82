package com.pelroza.android.common.app;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds the application and the main-thread Handler. Both are set in the constructor, so they are
 * there before any class that reads resources statically is loaded.
 */
public class BaseApplication extends Application {
  private static BaseApplication mBaseApplication;
  private static Handler mMainThreadHandler;

  public BaseApplication() {
    mBaseApplication = this;
    mMainThreadHandler = new Handler(Looper.getMainLooper());
  }

  public static BaseApplication getBaseApplication() {
    return mBaseApplication;
  }

  public static Handler getMainHandler() {
    return mMainThreadHandler;
  }
}
