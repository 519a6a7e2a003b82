/*
 * Shows a single download's progress, success or failure in one system notification. init gets the
 * NotificationManager, picks a random id, and builds and posts the notification. initProgress,
 * success and fail then change that same builder and repost it under the same id, so each update
 * replaces the shown notification instead of adding a new one. The enum holds one builder and one
 * id, so starting another download redirects all later updates to the new notification.
 */
package com.zensalio.webviews;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.pelroza.android.common.util.NotificationUtil;
import com.zensalio.drug.en_pro.R;

import java.io.File;
import java.util.Random;

/**
 * Holds one download notification at a time. init must run before initProgress, success or fail,
 * which use the builder it creates.
 */
public enum  NotificationView {
  INSTANCE;
  private NotificationManager manager;
  private Notification.Builder notificationBuilder;
  private int downloadId;
  
  public void init(Context context,String name){
    manager = NotificationUtil.initService(context);
    downloadId = getRandomId();
    initBuilder(context,name);
  }
  
  public void initProgress(int progress){
    // Progress is a percentage, because the maximum is fixed at 100; false makes the bar
    // determinate.
    notificationBuilder.setProgress(100, progress, false);
    NotificationUtil.invalidate(manager, notificationBuilder ,downloadId);
  }
  
  public void success(Context context,File file){
    notificationBuilder.setContentTitle(context.getResources().getString(R.string.download_success));
    // Attaching the view intent lets a tap on the notification open the downloaded file.
    Intent intent = initIntent(file);
    NotificationUtil.setActivityIntent(notificationBuilder, context ,intent);
    NotificationUtil.invalidate(manager, notificationBuilder ,downloadId);
  }
  
  public void fail(Context context){
    // setProgress(0, 0, false) removes the bar, so only the failure title remains.
    notificationBuilder.setContentTitle(context.getResources().getString(R.string.download_fail)).setProgress(0, 0, false);
    NotificationUtil.invalidate(manager, notificationBuilder ,downloadId);
  }
  
  private int getRandomId() {
    //产生随机的id
    Random random = new Random();
    // Gives an id from 0 to Integer.MAX_VALUE - 1, so ids of separate downloads rarely collide.
    return random.nextInt(Integer.MAX_VALUE);
  }
  
  private void initBuilder(Context context,String name) {
    Notification.Builder builder = NotificationUtil.initBuilder(context);
    Resources resources = context.getResources();
    String ticker = resources.getString(R.string.download_title);
    String title = resources.getString(R.string.update_download);
    notificationBuilder = NotificationUtil.setNotify(builder,title, R.drawable.download_pdf, name, ticker);
    // Posting here shows the notification as soon as init runs, before any progress arrives.
    NotificationUtil.invalidate(manager, notificationBuilder ,downloadId);
  }
  
  
  private Intent initIntent(File file) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.addCategory(Intent.CATEGORY_DEFAULT);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Uri uri = Uri.fromFile(file);
    // The viewer is chosen for type application/pdf.
    intent.setDataAndType(uri, "application/pdf");
    return intent;
  }
  
}
