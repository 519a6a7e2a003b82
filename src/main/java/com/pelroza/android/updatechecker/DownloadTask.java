/*
 * Downloads a file on a pool thread and reports each stage through an UpdateCallback. The
 * constructor calls onDownloadPrepare at once, before downloadPackage starts. The worker streams
 * the response into the target file in 512-byte chunks, reporting progress and polling for a
 * cancel after each chunk. It calls onDownloadCompleted once at end of stream or on failure.
 */
package com.pelroza.android.updatechecker;

import com.pelroza.android.common.manager.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
  private UpdateCallback downloadCallback;

  public DownloadTask(UpdateCallback downloadCallback) {
    this.downloadCallback = downloadCallback;
    init();
  }

  private void init() {
    downloadCallback.onDownloadPrepare();
  }

  public void downloadPackage(final String downloadUrl, final String apkSavePath) {
    // The whole transfer runs on the shared download pool, so all callbacks after the first come
    // from that worker thread.
    ThreadManager.getDownloadPool().execute(new Runnable() {
      @Override public void run() {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
          URL url = new URL(downloadUrl);
          HttpURLConnection conn = (HttpURLConnection) url.openConnection();
          conn.connect();
          // 获取文件大小
          final int length = conn.getContentLength();
          // 创建输入流
          is = conn.getInputStream();
          File apkFile = new File(apkSavePath);
          // An existing file is deleted first so that an old or partial package is not appended
          // to.
          if (apkFile.exists()) {
            apkFile.delete();
          }
          // 创建输出流
          fos = new FileOutputStream(apkFile);
          int count = 0;
          byte buf[] = new byte[512];
          int numread;
          do {
            // read returns -1 at end of stream, and this is the only place that reports success.
            numread = is.read(buf);
            if (numread <= 0) {
              // 下载完成通知安装
              downloadCallback.onDownloadCompleted(true, "download success");
              break;
            }
            // Example: length 2048, count 1024 gives 50; when the server sends no length,
            // getContentLength gives -1 and progress stays 0.
            count += numread;
            // 计算进度条的当前位置
            final int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;
            // 更新进度条
            downloadCallback.onDownloadProgressChanged(progress);
            // On cancel the loop ends here without any completion callback, leaving the partial
            // file on disk.
            fos.write(buf, 0, numread);
          }
          while (!downloadCallback.onDownloadCancel());// 点击取消就停止下载
        } catch (final Exception ex) {
          ex.printStackTrace();
          // Any failure, such as a bad URL, a connection error or a write error, is reported as a
          // failed result with the exception's message.
          downloadCallback.onDownloadCompleted(false, ex.getMessage());
        } finally {
          // The output is closed first, then the input, each in its own try so that one close
          // failure does not skip the other.
          if (fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
          if (is != null) {
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });
  }
}
