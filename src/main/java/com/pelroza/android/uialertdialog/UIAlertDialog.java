/*
 * builder inflates the alert and sizes the dialog, and every setter and show then work on the
 * views it finds, so builder must run first. Each setter fills its view and makes it visible. show
 * picks the divider between the buttons from which buttons are visible, so buttons must be set
 * before show.
 */
package com.pelroza.android.uialertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensalio.drug.en_pro.R;

/**
 * iOS-style alert: optional title, message and extra views over one or two buttons. Each button
 * runs its listener (which may be null) and closes the dialog.
 */
public class UIAlertDialog {
  private final Context context;
  private Dialog dialog;
  private TextView title;
  private TextView message;
  private LinearLayout content;
  private TextView negative;
  private TextView positive;
  private View buttonLine;

  public UIAlertDialog(Context context) {
    this.context = context;
  }

  public UIAlertDialog builder() {
    View view = View.inflate(context, R.layout.uialertdialog_alert, null);
    title = (TextView) view.findViewById(R.id.uialertdialog_title);
    message = (TextView) view.findViewById(R.id.uialertdialog_message);
    content = (LinearLayout) view.findViewById(R.id.uialertdialog_content);
    negative = (TextView) view.findViewById(R.id.uialertdialog_negative);
    positive = (TextView) view.findViewById(R.id.uialertdialog_positive);
    buttonLine = view.findViewById(R.id.uialertdialog_button_line);
    dialog = new Dialog(context, R.style.uialertdialog_style);
    // The dialog is 85% of the screen width: on a 1080 px screen, 918 px.
    int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
    dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    return this;
  }

  /** An empty title stays hidden. */
  public UIAlertDialog setTitle(int resId) {
    title.setText(resId);
    // Visibility follows the resolved text, so a later call with a non-empty string shows the
    // title again.
    title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);
    return this;
  }

  public UIAlertDialog setMessage(int resId) {
    message.setText(resId);
    message.setVisibility(View.VISIBLE);
    return this;
  }

  public UIAlertDialog setMessage(String msg, int gravity) {
    message.setText(msg);
    message.setGravity(gravity);
    message.setVisibility(View.VISIBLE);
    return this;
  }

  public void addView(View view) {
    // Views stack in the content area in call order; addView returns nothing, so it cannot sit in
    // the builder chain.
    content.addView(view);
    content.setVisibility(View.VISIBLE);
  }

  public UIAlertDialog setPositiveButton(int resId, View.OnClickListener listener) {
    // Setting the same button again replaces both its text and its listener.
    setButton(positive, resId, listener);
    return this;
  }

  public UIAlertDialog setNegativeButton(int resId, View.OnClickListener listener) {
    setButton(negative, resId, listener);
    return this;
  }

  private void setButton(TextView button, int resId, final View.OnClickListener listener) {
    button.setText(resId);
    button.setVisibility(View.VISIBLE);
    // If the listener throws, dismiss is not reached and the dialog stays open.
    button.setOnClickListener(v -> {
      if (listener != null) {
        listener.onClick(v);
      }
      dialog.dismiss();
    });
  }

  public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    // Runs on back press or an outside-touch cancel, not when a button dismisses the dialog.
    dialog.setOnCancelListener(listener);
  }

  public Dialog getDialog() {
    // Exposes the Dialog for settings the setters do not cover, such as whether it can be
    // cancelled.
    return dialog;
  }

  public void show() {
    // With only one button the divider is hidden, so the lone button has no line beside it.
    boolean both = positive.getVisibility() == View.VISIBLE && negative.getVisibility() == View.VISIBLE;
    buttonLine.setVisibility(both ? View.VISIBLE : View.GONE);
    dialog.show();
  }
}
