/*
 * Static helpers for favoriting a drug. favoriteClicked sends a logged-out user to a login screen
 * chosen by the calling activity's type, and otherwise hands off to bookMark. bookMark asks for
 * confirmation before a removal and leaves the actual toggle to BookMarkManager. changeModel flips
 * the favorite flag and counter on the model itself, and showFavoriteSuccess shows the success
 * toast on the main thread.
 */
package com.zensalio.drug.fragment;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.common.analysis.UmengHelper;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab3.FavoriteActivity;
import com.zensalio.manager.BookMarkManager;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

public class FavoriteUtil {
    //点击fav logic
    public static void favoriteClicked(final Activity activity, final View v, final DrugModel
            drugModel) {
        if (activity == null || drugModel == null || v==null){
           return;
        }
        UserManager userManager = UserManager.getInstance();

        // When the user is logged out and the activity is none of the three listed types, the
        // click does nothing.
        if (!userManager.isUserLogin()) {
            if (activity instanceof DrugDetailsActivity) {
                UserLoginActivity.actionForFavoriteDetail(activity);
            } else if (activity instanceof MyFliterListActivity) {
                UserLoginActivity.actionForFavoriteList(activity);
            } else if (activity instanceof FavoriteActivity) {
                UserLoginActivity.actionForFavoriteFavoriteActivity(activity);
            }
        } else {
            bookMark(activity, drugModel);
        }
    }

    public static void bookMark(final Activity activity, final DrugModel drugModel) {
        if (activity == null || drugModel == null) {
            return;
        }
        // The analytics event is sent on every call, before any confirmation, so a removal the
        // user then cancels is still counted.
        UmengHelper.drugCollect(activity, drugModel.title);
        // A favorite value of "1" means the drug is already favorited. Removal goes through the
        // yes button of a dialog, while adding a favorite happens at once.
        if (drugModel.favorite.equals("1")) {

            UIAlertDialog confirmDialog = new UIAlertDialog(activity)
                    .builder()
                    .setTitle(R.string.alert_title)
                    .setMessage(R.string.remove_fav)
                    .setPositiveButton(R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BookMarkManager.getInstance().bookMark(activity, drugModel);
                        }
                    })
                    .setNegativeButton(R.string.cancel, null);
            confirmDialog.show();
        } else {
            BookMarkManager.getInstance().bookMark(activity, drugModel);
        }
    }

    public static void showFavoriteSuccess(final FragmentActivity activity) {
        // Posted to the main thread because toasts touch the UI. The isFinishing check skips the
        // toast when the activity is already closing.
        UIUtil.runInMainThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    AppToast.INSTANCE.showDrawableToast(activity, R.drawable.favorite_alert);
                }
            }
        });
    }

    /**
     * Toggles both fields. For example, favorite "1" with flagcounter "5" becomes "0" and "4", and
     * favorite "0" with "5" becomes "1" and "6".
     */
    public static void changeModel(DrugModel drugModel) {
        final boolean isSelected =drugModel.favorite.equals("1");
        drugModel.favorite = isSelected ? "0" : "1";
        // flagcounter must hold an integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        int count = Integer.parseInt(drugModel.flagcounter);
        drugModel.flagcounter = ((isSelected)?(--count):(++count))+"";
        // Only removals are broadcast, with the model after it has been flipped; adding a favorite
        // sends no event.
        if(isSelected){
            ObserverManager.getInstance().notify(Constant.EVENT_CANCEL_FAVORITE, null, drugModel);
        }
    }
}
