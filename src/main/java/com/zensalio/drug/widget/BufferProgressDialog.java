/*
 * Wraps a Dialog that shows custom_progress_dialog and appears as soon as either constructor
 * returns; destroyProgressDialog cancels it and get_progress hands out the Dialog itself.
 */
package com.zensalio.drug.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zensalio.drug.en_pro.R;

public class BufferProgressDialog {

    Dialog _progress = null;

    public BufferProgressDialog(Context activity) {
        Dialog progressDialog = new Dialog(activity, R.style.BufferProgressDialog);
        View roundView = View.inflate(activity, R.layout.custom_progress_dialog, null);
        progressDialog.setContentView(roundView);
        // Touches outside do not close this dialog, while the back key still can, since cancelable
        // stays at the Dialog default of true.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        _progress = progressDialog;
    }

    public BufferProgressDialog(Context activity, String text) {

        Dialog progressDialog = new Dialog(activity, R.style.BufferProgressDialog);
        View roundView = View.inflate(activity, R.layout.custom_progress_dialog, null);
        // This form writes the given text into the TVtext view, so the layout must contain that
        // id.
        TextView textView = (TextView) roundView.findViewById(R.id.TVtext);
        textView.setText(text);
        progressDialog.setContentView(roundView);
        progressDialog.setCancelable(true);
        progressDialog.show();
        _progress = progressDialog;
    }

    public void destroyProgressDialog() {
        // cancel also dismisses the dialog and runs any cancel listener set through get_progress.
        _progress.cancel();
    }

    public Dialog get_progress() {
        return _progress;
    }
}
