/*
 * Downloads a URL to a file with OkHttpUtils and mirrors its state in NotificationView. download
 * first posts the notification setup through the library's delivery executor and then starts the
 * request. The request's callbacks report progress, success or failure, and the last started call
 * is kept so that cancel can stop it.
 */
package com.zensalio.webviews;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

public enum OtherDownload {
  INSTANCE;
  
  private RequestCall call;
  
  private void init(Context context, String desName) {
    OkHttpUtils.getInstance().getDelivery().execute(() -> NotificationView.INSTANCE.init(context, desName));
  }
  
  public void download(Context context, String desDir, String desName, String url) {
    
    init(context, desName);
    
    // Overwriting call means cancel reaches only the most recently started download.
    call = OkHttpUtils.get().url(url).build();
    call.execute(new FileCallBack(desDir, desName) {
      @Override
      public void onError(Call call, Exception e) {
        NotificationView.INSTANCE.fail(context);
      }

      @Override
      public void onResponse(File response) {
        NotificationView.INSTANCE.success(context, response);
      }
  
      @Override
      public void inProgress(float progress, long total) {
        // The fraction becomes a whole percent, so 0.45 gives 45 and updates the bar while 0.42
        // gives 42 and is skipped; only multiples of 5 are ever shown.
        int percent = (int) (progress * 100);
        if (percent % 5 == 0) {
          NotificationView.INSTANCE.initProgress(percent);
        }
      }
    });
  }
  
  public void cancel(){
    if(call!=null){
      call.cancel();
    }
  }
}
