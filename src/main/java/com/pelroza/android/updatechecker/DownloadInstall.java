/*
 * Checks a server version against the installed one, shows an update prompt, and drives the
 * download and install through the UpdateCallback methods. onCheckUpdateCompleted stores
 * updateMode and, for a newer version, calls showUpdateDialog; confirming calls downloadRequest,
 * whose DownloadTask constructor calls onDownloadPrepare to open the progress dialog and
 * notification. Progress and cancel callbacks then feed the bar, the notification and the cancel
 * flag, and onDownloadCompleted starts the installer. updateMode must be set before any dialog
 * opens, because every dialog uses it to decide whether the user may skip the update or must leave
 * the Activity.
 */
package com.pelroza.android.updatechecker;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.requestmodel.PhoneEdition;
import com.pelroza.android.common.util.LogUtil;
import com.pelroza.android.common.util.NotificationUtil;
import com.pelroza.android.common.util.PackageUtil;
import com.pelroza.android.common.util.StorageUtil;
import com.pelroza.android.uialertdialog.UIAlertDialog;

import java.io.File;

/**
 * 更新程序
 *
 */
public class DownloadInstall implements UpdateCallback {
    /** 下载通知 */
    private NotificationManager mNotificationManager;
    /** 下载通知栏 */
    private Notification.Builder builder;
    /** 是否中断下载 */
    private boolean interceptFlag = false;
    /** 下载进度条 */
    private ProgressBar myProgressBar;
    /** 下载对话框 */
    private Dialog downloadDialog;
    /** 强制更新标识 */
    private String force = "1";
    /** 是否强制更新 */
    private String updateMode;
    /** 获取上下文 */
    private Context mContext;
    /** 更新提示框 */
    private Dialog updateDialog;
    /** 新版本拼装实体 */
    private PhoneEdition.ApkInfo apkInfo;

    /**
     * The stored apkInfo is only handed to installApk; onCheckUpdateCompleted reads its own copy
     * from the callback parameter.
     */
    public DownloadInstall(Context mContext, PhoneEdition.ApkInfo apkInfo) {
        this.mContext = mContext;
        this.apkInfo = apkInfo;
    }

    @Override
    public boolean onDownloadCancel() {
        // DownloadTask polls this after each written chunk, so a cancel takes effect at the next
        // chunk boundary.
        return interceptFlag;
    }

    @Override
    public void onDownloadProgressChanged(int progress) {
        // myProgressBar and builder are created in onDownloadPrepare, which DownloadTask calls
        // before any progress report.
        myProgressBar.setProgress(progress);
        updateNotification(progress);
    }

    /**
     * 更新通知栏
     *
     * @param progress
     */
    private void updateNotification(int progress) {
        // Progress is an integer percent, so 37 is skipped and 40 is pushed, and every chunk that
        // still computes 40 pushes it again.
        if (progress % 5 == 0) {// 5%更新一次
            builder.setProgress(100, progress, false);
            NotificationUtil.invalidate(mNotificationManager, builder,
                    112);
        }
    }

    @Override
    public void onDownloadCompleted(final boolean result, final String message) {
        closeDownloadDialog();
        // Success re-titles notification 112 and installs; failure sets setProgress(0, 0, false)
        // to remove the bar, then logs the message.
        if (result) {
            builder.setContentTitle(mContext.getResources().getString(
                    R.string.update_success));
            NotificationUtil.invalidate(mNotificationManager, builder,
                    112);
            installApk(apkInfo);
        } else {
            builder.setContentTitle(mContext.getResources().getString(R.string.download_fail)).setProgress(0, 0, false);
            NotificationUtil.invalidate(mNotificationManager, builder, 112);
            LogUtil.d(message);
        }
    }

    @Override
    public void onDownloadPrepare() {
        // Both dialogs are closed first so the progress dialog replaces the update prompt rather
        // than stacking on it.
        closeUpdateDialog();
        closeDownloadDialog();
        // The directory, notification and progress dialog are only set up when external storage is
        // mounted.
        if (StorageUtil.hasSDCardMounted()) {
            File file = new File(ZensalioApi.appPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Must run before any progress callback, because updateNotification writes to builder.
            initNotification();
            UIAlertDialog uiAlertDialog = new UIAlertDialog(mContext).builder()
                    .setTitle(R.string.update_download);

            myProgressBar = (ProgressBar) View.inflate(mContext,
                    R.layout.progressbar_update, null);
            uiAlertDialog.addView(myProgressBar);
            uiAlertDialog.setPositiveButton(R.string.update_download_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelDownload();
                        }
                    });

            // In forced mode there is no background button, so cancelling is the only way out of
            // the dialog.
            if (!force.equals(updateMode)) {
                uiAlertDialog.setNegativeButton(
                        R.string.update_download_background,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeDownloadDialog();
                            }
                        });
            }
            uiAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    closeDownloadDialog();
                    // In forced mode, cancelling leaves the Activity, so mContext must be an
                    // Activity here.
                    if (updateMode.equals(force)) {
                        ((Activity) mContext).finish();
                    }
                }
            });
            // The dialog reference is kept so closeDownloadDialog and cancelDownload can dismiss
            // it later.
            downloadDialog = uiAlertDialog.getDialog();
            // 一个系统级别的dialog，只需要设置在顶层.
            downloadDialog.getWindow().setType(
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            uiAlertDialog.show();
        }

    }

    /**
     * 初始化通知栏
     */
    private void initNotification() {
        // The manager and builder replace any from an earlier download, and all later updates go
        // to notification id 112.
        mNotificationManager = NotificationUtil.initService(mContext);
        builder = NotificationUtil.initBuilder(mContext);
        Resources res = mContext.getResources();
        String tickerText = res.getString(R.string.update_title);
        String contentTitle = res.getString(R.string.update_download);
        builder = NotificationUtil.setNotify(builder, contentTitle,
                R.drawable.icon, "", tickerText);
    }

    /**
     * 关闭下载对话框
     */
    private void closeDownloadDialog() {
        // The field is cleared after dismissing, so repeated calls from buttons, cancel listeners
        // and completion do nothing.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
            downloadDialog = null;
        }
    }

    /**
     * 取消下载
     */
    private void cancelDownload() {
        // Both branches close the dialog; only forced mode also finishes the Activity.
        if (force.equals(updateMode)) {
            closeDownloadDialog();
            ((Activity) mContext).finish();
        } else {
            closeDownloadDialog();
        }
        // The flag is set after the UI is closed; the download thread reads it through
        // onDownloadCancel and stops after its current chunk.
        interceptFlag = true;
        NotificationUtil.clearNotify(mNotificationManager,
                112);
    }

    /**
     * 关闭更新提示框
     */
    private void closeUpdateDialog() {
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * 安装app
     */
    private void installApk(PhoneEdition.ApkInfo apkInfo) {
        // This path must match the one downloadRequest passes to DownloadTask, or the install is
        // skipped.
        File file = new File(ZensalioApi.appPath, ZensalioApi.apkSaveName);
        if (file.exists()) {
            // Tapping the notification opens the same installer intent later.
            NotificationUtil.setActivityIntent(builder, mContext, getInstallIntent(file));
            NotificationUtil.invalidate(mNotificationManager, builder,
                    112);

            // In forced mode the Activity finishes before the installer starts.
            if (updateMode.equals(force)) {
                ((Activity) mContext).finish();
            }
            mContext.startActivity(getInstallIntent(file));
        }
    }

    private Intent getInstallIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uri.fromFile produces a file: URI, and the MIME type selects the package installer.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        return intent;
    }

    @Override
    public void onCheckUpdateCompleted(Object param) {
        // Any parameter other than an ApkInfo is ignored; updateMode is set here because both
        // dialogs and cancelDownload read it.
        if (param instanceof PhoneEdition.ApkInfo) {
            PhoneEdition.ApkInfo apkInfo = (PhoneEdition.ApkInfo) param;
            String serverVersion = apkInfo.getEditionNo();
            String localVersion = PackageUtil.getVersionName(mContext);
            updateMode = apkInfo.getWhetherForce();
            // The prompt appears only for a strictly newer server version, and a null server
            // version skips it.
            if (serverVersion != null && compareVersion(serverVersion, localVersion) > 0) {
                showUpdateDialog(apkInfo);
            }
        }
    }

    /**
     * Compares version names segment by segment, numeric segments by value, so 2.0.10 is newer than 2.0.9.
     */
    private static int compareVersion(String a, String b) {
        // Example: "2.0.10" vs "2.0.9" compares 2, 0, then 10 > 9, so it returns positive; "1.2"
        // vs "1.2.0" fills the missing segment with "0" and returns 0.
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            // Only segments of one to nine digits are parsed, which keeps parseInt within int
            // range; segments such as "1a" fall back to string comparison.
            int c = p.matches("\\d{1,9}") && q.matches("\\d{1,9}")
                    ? Integer.compare(Integer.parseInt(p), Integer.parseInt(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /**
     * 下载安装包
     *
     * @param apkInfo
     */
    private void downloadRequest(PhoneEdition.ApkInfo apkInfo) {
        // Constructing DownloadTask calls onDownloadPrepare at once, so the progress UI exists
        // before downloadPackage starts reading.
        new DownloadTask(this).downloadPackage(apkInfo.getDownloadAddress(),
                ZensalioApi.appPath + File.separator + ZensalioApi.apkSaveName);
    }

    private void showUpdateDialog(final PhoneEdition.ApkInfo apkInfo) {
        // An earlier prompt is dismissed so that only one update dialog is open at a time.
        closeUpdateDialog();

        final UIAlertDialog uiAlertDialog = new UIAlertDialog(mContext).builder().setTitle(
                R.string.update_title);

        String message = apkInfo.getUpgradeInstructions();
        if (message != null) {
            uiAlertDialog.setMessage(message, Gravity.CENTER_VERTICAL);
        }
        uiAlertDialog.setPositiveButton(R.string.update_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        closeUpdateDialog();
                        downloadRequest(apkInfo);
                    }
                });
        // In forced mode there is no decline button, so the user can only update or cancel, which
        // finishes the Activity.
        if (!force.equals(updateMode)) {
            uiAlertDialog.setNegativeButton(R.string.update_cancel,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeUpdateDialog();
                        }
                    });
        }
        uiAlertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                closeUpdateDialog();
                if (force.equals(updateMode)) {
                    ((Activity) mContext).finish();
                }
            }
        });

        updateDialog = uiAlertDialog.getDialog();
        // Outside touches are ignored, so in forced mode the prompt can only be closed by a button
        // or a cancel.
        updateDialog.setCanceledOnTouchOutside(false);// 触摸后不消失
        // 一个系统级别的dialog，只需要设置在顶层.
        updateDialog.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        uiAlertDialog.show();

    }

}
