/*
 * builder must be called first: it inflates the sheet, creates the dialog and wires Cancel, and
 * addSheetItem and show use the fields it sets. Items stack in call order, each at full width with
 * a fixed 45 dp height.
 */
package com.pelroza.android.uialertdialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroza.android.common.util.DpUtil;
import com.zensalio.drug.en_pro.R;

/**
 * iOS-style action sheet at the bottom of the screen: one row per item, then Cancel. Tapping an
 * item closes the sheet and calls its listener with the item's position, counted from 1.
 */
public class ActionSheetDialog {
  private final Context context;
  private Dialog dialog;
  private LinearLayout items;

  public enum SheetItemColor {
    /**
     * An ARGB int whose high byte 0xFF makes the color opaque.
     */
    Blue(0xFF037BFF);

    private final int color;

    SheetItemColor(int color) {
      this.color = color;
    }
  }

  public interface OnSheetItemClickListener {
    void onClick(int which);
  }

  public ActionSheetDialog(Context context) {
    this.context = context;
  }

  public ActionSheetDialog builder() {
    View view = View.inflate(context, R.layout.uialertdialog_sheet, null);
    items = (LinearLayout) view.findViewById(R.id.uialertdialog_sheet_items);
    dialog = new Dialog(context, R.style.uialertdialog_style);
    view.findViewById(R.id.uialertdialog_sheet_cancel).setOnClickListener(v -> dialog.dismiss());
    // The content spans the full screen width, and with bottom gravity the window sits along the
    // bottom edge.
    dialog.setContentView(view, new ViewGroup.LayoutParams(
        context.getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
    dialog.getWindow().setGravity(Gravity.BOTTOM);
    return this;
  }

  public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
    // The position is fixed when the item is added: the first item gets 1 and the third gets 3,
    // because the count already includes earlier rows.
    final int which = items.getChildCount() + 1;
    TextView item = new TextView(context);
    item.setText(text);
    item.setTextColor(color.color);
    item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    item.setGravity(Gravity.CENTER);
    item.setOnClickListener(v -> {
      dialog.dismiss();
      listener.onClick(which);
    });
    // 45 dp at density 2 gives 90 px per row.
    int height = DpUtil.dip2px(context, 45);
    items.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    return this;
  }

  public void show() {
    // Calling show before builder throws, because dialog is still null.
    dialog.show();
  }
}
