package com.pelroza.android.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Long-lived pools: the short pool for quick background jobs, the download pool for downloads.
 */
public class ThreadManager {
  private static ExecutorService mShortPool;
  private static ExecutorService mDownloadPool;

  public static synchronized ExecutorService getShortPool() {
    if (mShortPool == null) {
      mShortPool = Executors.newFixedThreadPool(3);
    }
    return mShortPool;
  }

  public static synchronized ExecutorService getDownloadPool() {
    if (mDownloadPool == null) {
      mDownloadPool = Executors.newFixedThreadPool(3);
    }
    return mDownloadPool;
  }
}
