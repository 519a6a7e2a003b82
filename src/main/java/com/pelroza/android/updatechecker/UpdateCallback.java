/*
 * Callbacks linking the update check, the download worker and the UI that shows progress and
 * installs.
 */
package com.pelroza.android.updatechecker;

public interface UpdateCallback {

  /**
   * The parameter is untyped; DownloadInstall acts only when it is a PhoneEdition.ApkInfo.
   */
  void onCheckUpdateCompleted(Object param);

  /** 成功/失败回调 */

  void onDownloadCompleted(boolean result, String message);

  /** 下载准备 */
  void onDownloadPrepare();

  /** 下载进度 */
  void onDownloadProgressChanged(int progress);

  /** 是否取消下载 */

  boolean onDownloadCancel();
}
