/*
 * Requests the latest version record and passes it to a new DownloadInstall, which decides whether
 * to prompt. The request runs on the IO scheduler and is observed on the main thread. Its result
 * then goes to onCheckUpdateCompleted through a Handler message.
 */
package com.pelroza.android.updatechecker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.PhoneEdition;
import com.pelroza.android.common.util.NetStatusUtil;
import com.pelroza.android.uialertdialog.AppToast;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UpdateManager {

  private Context mContext;

  private UpdateCallback updateCallback;

  /**
   * Only controls whether the "Checking..." toast is shown.
   */
  private boolean isAccord;

  public UpdateManager(Context context, boolean isAccord) {
    this.mContext = context;
    this.isAccord = isAccord;
  }

  /** 处理成功返回的数据信息 */
  @SuppressLint("HandlerLeak") private Handler handler = new Handler() {
    // The toast shown by checkUpdate is cancelled before the result is handed on.
    @Override public void handleMessage(Message msg) {
      AppToast.INSTANCE.cancelToast();
      // updateCallback stays null until a response arrives, so a message before that point is
      // ignored.
      if (updateCallback != null) {
        updateCallback.onCheckUpdateCompleted(msg.obj);
      }
    }
  };

  public void checkUpdate() {
    if (isAccord) {
      AppToast.INSTANCE.showToast("Checking...");
    }

    // 网络可用时请求版本信息
    if (NetStatusUtil.isNetworkConnected(mContext)) {
      ZensalioService.INSTANCE.getZensalioApi()
          .phoneEdition()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe((PhoneEdition phoneEdition) -> {
            // A new DownloadInstall is created for each response, so dialog state is not shared
            // between checks.
            updateCallback = new DownloadInstall(mContext, phoneEdition.user);
            handler.sendMessage(Message.obtain(handler, 0, phoneEdition.user));
          }, (Throwable throwable) -> throwable.toString());
    }
  }
}
