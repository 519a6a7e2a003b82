/*
 * Shows a DialogFragment that asks the user to confirm a download. The file name and message
 * travel in the arguments, and the answer goes to a callback the caller sets after newInstance.
 */
package com.zensalio.webviews;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;

import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.zensalio.drug.en_pro.R;

/**
 * Asks whether to download fileName; message tells its size. The answer goes to the callback:
 * true for confirm, false for decline or cancel.
 */
public class DownloadConfirmDialog extends DialogFragment {

  public interface ConfirmCallback {
    void onConfirm(boolean confirmed);
  }

  /**
   * Held only in this field; while it is null, answers are dropped.
   */
  private ConfirmCallback confirmCallback;

  public static DownloadConfirmDialog newInstance(String message, String fileName) {
    Bundle args = new Bundle();
    args.putString("message", message);
    args.putString("fileName", fileName);
    DownloadConfirmDialog dialog = new DownloadConfirmDialog();
    dialog.setArguments(args);
    return dialog;
  }

  public void setConfirmCallback(ConfirmCallback confirmCallback) {
    this.confirmCallback = confirmCallback;
  }

  @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
    UIAlertDialog alert = new UIAlertDialog(getActivity()).builder().setTitle(R.string.download_title);
    // The file name is shown first, with the message on the next line.
    alert.setMessage(getArguments().getString("fileName") + "\n" + getArguments().getString("message"), Gravity.CENTER);
    alert.setPositiveButton(R.string.yes, v -> answer(true));
    alert.setNegativeButton(R.string.cancel, v -> answer(false));
    return alert.getDialog();
  }

  /**
   * Cancelling the dialog, for example with the back key or a tap outside it, reports the same
   * answer as declining.
   */
  @Override public void onCancel(DialogInterface dialog) {
    super.onCancel(dialog);
    answer(false);
  }

  /**
   * Every answer path ends here, so the callback receives true only from the positive button.
   */
  private void answer(boolean confirmed) {
    if (confirmCallback != null) {
      confirmCallback.onConfirm(confirmed);
    }
  }
}
