/*
 * Toggles a drug's bookmark for the logged-in user and reports the result. bookMark reads the
 * session from UserManager and flips the drug's favorite flag, so "1" becomes "0" and any other
 * value becomes "1". It runs the request on the io scheduler and delivers the result on the
 * Android main thread. On success it broadcasts EVENT_FAVICON_STATE_CHANGE with the drug through
 * ObserverManager; a ResultException opens the other-device-login dialog.
 */
package com.zensalio.manager;

import android.app.Activity;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.exceptions.ResultException;
import com.pelroza.android.api.requestmodel.BookMarkModel;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.zensalio.appconfig.Constant;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookMarkManager implements Constant{

    private BookMarkManager() {
    }

    public static BookMarkManager getInstance() {
        return SingletonHolder._instance;
    }

    /**
     * 药典数据收藏
     *
     * @param drugModel
     */
    public Subscription bookMark(final Activity activity, final DrugModel drugModel) {

        // Requires a login: getUser returns null after logout, and the request reads the uid and
        // session name from this model.
        UserModel userModel = UserManager.getInstance().getUser();

        // 药典数据收藏api接口
        return ZensalioService.INSTANCE.getZensalioApi()
                .bookmark(
                        drugModel.nid,
                        drugModel.favorite.equals("1") ? "0" : "1",
                        "" + userModel.user.uid,
                        userModel.session_name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((BookMarkModel bookMarkModel) -> ObserverManager.getInstance().notify(EVENT_FAVICON_STATE_CHANGE, activity, drugModel),
                        e -> {
                            // Any other error is dropped without feedback; only a ResultException
                            // ends the session and shows the dialog.
                            if (e instanceof ResultException) {
                                UserManager.otherDeviceLoginDialog(activity);
                            }
                        });

    }

    /**
     * The holder class is loaded on the first getInstance call, so the single instance is created
     * lazily during class initialization.
     */
    private static class SingletonHolder {
        private static BookMarkManager _instance = new BookMarkManager();
    }
}
