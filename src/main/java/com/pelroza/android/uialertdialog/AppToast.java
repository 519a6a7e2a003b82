package com.pelroza.android.uialertdialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelroza.android.common.util.UIUtil;
import com.zensalio.drug.en_pro.R;

/**
 * The app's toasts: one at a time, so a new one replaces the last. showInfo opens an alert with
 * an OK button instead.
 */
public enum AppToast {
  INSTANCE;

  private Toast toast;

  /** Text toast on the application context; may be called from any thread. */
  public void showToast(final String text) {
    UIUtil.runInMainThread(() -> {
      cancelToast();
      toast = Toast.makeText(UIUtil.getContext(), text, Toast.LENGTH_SHORT);
      toast.show();
    });
  }

  /** A toast that shows only the drawable, centred. */
  public void showDrawableToast(Context context, int drawableRes) {
    cancelToast();
    ImageView image = new ImageView(context);
    image.setImageResource(drawableRes);
    toast = new Toast(context);
    toast.setView(image);
    toast.setGravity(Gravity.CENTER, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }

  /** An alert with the message, the title (hidden when empty) and OK; OK runs onOk if given. */
  public void showInfo(Activity activity, int messageRes, int titleRes, View.OnClickListener onOk) {
    new UIAlertDialog(activity).builder()
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(R.string.uialertdialog_ok, onOk)
        .show();
  }

  public void cancelToast() {
    if (toast != null) {
      toast.cancel();
      toast = null;
    }
  }
}
