package com.zensalio.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.activity.StaticHTMLActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation between the screens and small helpers they share. A nonzero flag/tag marks a screen
 * opened from outside the app's flow (push, banner): it starts in a new task and its back returns
 * to the main screen.
 */
public class Utility implements Constant {

    /**
     * Opens the drug list (MyFliterListActivity) for itemType; position indexes
     * Constant.INDICATIONEN_SEARCH, -1 for none.
     */
    public static void search(Context context, int itemType, String name, int type, int position) {
        search(context, itemType, name, type, position, null);
    }

    /**
     * As above; newDrugIds go comma-joined as "newdrug".
     */
    public static void search(Context context, int itemType, String name, int type, int position, List<String> newDrugIds) {
        Bundle bundle = new Bundle();
        bundle.putInt(ITEM_TYPE, itemType);
        bundle.putString(NAME, name);
        bundle.putInt(TYPE, type);
        bundle.putInt(ORDER, 0);
        bundle.putInt("position", position);
        if (newDrugIds != null) {
            bundle.putString("newdrug", listToString(newDrugIds));
        }
        startList(context, bundle, 0);
    }

    /**
     * A list with no keyword, e.g. (3, -1) shows every drug.
     */
    public static void search(Context context, int itemType, int position) {
        search(context, itemType, "", -1, position);
    }

    /**
     * An indication category: name is its title, position its index in INDICATIONEN_SEARCH.
     */
    public static void search(Context context, String name, int type, int position) {
        search(context, typeNormal, name, type, position);
    }

    /**
     * A list named by a push or banner: its drug ids (comma-joined) go as "newdrug".
     */
    public static void toList(Context context, String list, int flag) {
        Bundle bundle = new Bundle();
        bundle.putInt(ITEM_TYPE, typeAll);
        bundle.putString("newdrug", list);
        startList(context, bundle, flag);
    }

    private static void startList(Context context, Bundle bundle, int flag) {
        Intent intent = new Intent(context, MyFliterListActivity.class);
        intent.putExtra("bundle", bundle);
        intent.putExtra("tag", flag);
        start(context, intent, flag);
    }

    private static void start(Context context, Intent intent, int flag) {
        if (flag != 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void toDetail(Context context, DrugModel drugModel, int flag) {
        DrugDetailsActivity.actionStart(context, drugModel, flag, flag);
    }

    public static void toWebUrl(Context context, String url) {
        toWebUrl(context, url, 0);
    }

    /**
     * Shows the page in StaticHTMLActivity (extras "url" and "tag").
     */
    public static void toWebUrl(Context context, String url, int flag) {
        Intent intent = new Intent(context, StaticHTMLActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("tag", flag);
        start(context, intent, flag);
    }

    /**
     * MainActivity is singleTask, so CLEAR_TOP returns to it and closes the screens above it.
     */
    public static void toMainAndFinish(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * True when at most one screen is open, so back would leave the app.
     */
    public static boolean isStackBottomActivity() {
        return ActivityStack.getInstance().size() <= 1;
    }

    public static boolean isStackBottomActivity(Activity activity) {
        return ActivityStack.getInstance().bottom() == activity;
    }

    public static void confirmQuit(final Activity activity) {
        UIAlertDialog dialog = new UIAlertDialog(activity).builder().setTitle(R.string.alert_title);
        dialog.setMessage(activity.getString(R.string.confirm_quit), Gravity.CENTER);
        dialog.setPositiveButton(R.string.yes, v -> activity.finish());
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * The server's success check on a raw reply: "status" 1.
     */
    public static boolean isTrue(String json) {
        try {
            return json != null && new JSONObject(json).optInt("status") == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    public static void showNoDataDialog(Activity activity, View.OnClickListener onConfirm, DialogInterface.OnCancelListener onCancel) {
        UIAlertDialog dialog = new UIAlertDialog(activity).builder().setTitle(R.string.alert_title);
        dialog.setMessage(activity.getString(R.string.no_drugs_found), Gravity.CENTER);
        dialog.setPositiveButton(R.string.yes, onConfirm);
        dialog.setOnCancelListener(onCancel);
        dialog.show();
    }

    public static String listToString(List<String> list) {
        return TextUtils.join(",", list);
    }

    public static void setFavIcon(ImageView favIcon, DrugModel drugModel) {
        // a selector, so a later setSelected (as the detail screen does) switches the heart
        favIcon.setImageResource(R.drawable.favo_selector);
        favIcon.setSelected("1".equals(drugModel.favorite));
    }

    /**
     * One text chip per brand name; brand holds them separated by ',' or ';'.
     */
    public static void setBrand(Context context, LinearLayout layout, DrugModel drugModel) {
        layout.removeAllViews();
        if (TextUtils.isEmpty(drugModel.brand)) {
            return;
        }
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        for (String brand : drugModel.brand.split("[,;]")) {
            if (brand.trim().length() == 0) {
                continue;
            }
            TextView chip = new TextView(context);
            chip.setText(brand.trim());
            chip.setTextSize(12);
            chip.setTextColor(context.getResources().getColor(R.color.search_text_color));
            chip.setPadding(pad, 0, pad, 0);
            layout.addView(chip);
        }
    }

    /**
     * Each id maps to 1 when it is only in the longer list (the second when the sizes are
     * equal), 0 when it is only in the other one, 2 when it is in both.
     */
    public static Map<String, Integer> getMapForTwoList(List<String> first, List<String> second) {
        List<String> longer = first.size() > second.size() ? first : second;
        List<String> shorter = longer == first ? second : first;
        Map<String, Integer> map = new HashMap<>();
        for (String id : longer) {
            map.put(id, 1);
        }
        for (String id : shorter) {
            map.put(id, map.containsKey(id) ? 2 : 0);
        }
        return map;
    }

    /**
     * True when both lists hold the same ids.
     */
    public static boolean compare(List<String> first, List<String> second) {
        return first.size() == second.size() && new HashSet<>(first).equals(new HashSet<>(second));
    }

    /**
     * Writes the drawable to a JPEG file under the download folder and returns its path.
     */
    public static String initImagePath(int drawableRes) {
        new File(ZensalioApi.appPath).mkdirs();
        return DrawableUtils.convertDrawablePath(ZensalioApi.appPath, File.separator + drawableRes + ".jpg", drawableRes);
    }
}
