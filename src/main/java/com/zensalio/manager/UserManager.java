package com.zensalio.manager;

import android.app.Activity;
import android.content.Context;
import android.webkit.CookieManager;

import com.pelroza.android.api.action.UploadImageAction;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.orhanobut.logger.Logger;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.en_pro.R;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Tracks the signed-in user on a shared instance and handles the side effects of a session.
 * userLogin stores the UserModel and userLogout clears it; isUserLogin and getUser read it, so a
 * null user means logged out. setCookie copies Set-Cookie response headers into the WebView cookie
 * store for a URL. updateImage uploads a new avatar and, on success, patches the stored user's
 * image and broadcasts EVENT_USER_CHANGE. otherDeviceLoginDialog logs out, removes the saved
 * credentials and offers a way back to the login screen.
 */
public class UserManager implements Constant{

    /**
     * Null means logged out; isUserLogin tests this field and getUser returns it as is.
     */
    private UserModel user = null;

    private UserManager() {
    }

    public static UserManager getInstance() {
        return SingletonHolder._instance;
    }

    /**
     * 用户登陆中心
     * @param user
     */
    public void userLogin(UserModel user) {
        this.user = user;
    }

    /**
     * 登出
     */
    public void userLogout() {
        // Logging out while already logged out leaves the user null and changes nothing.
        if (user != null) {
            this.user = null;
        }
    }

    /**
     * 用户是否登陆
     * @return
     */
    public boolean isUserLogin() {
        return this.user != null;
    }

    /**
     * 获取登陆用户类
     * @return
     */
    public final UserModel getUser() {
        return user;
    }

    /**
     * 设置cookie
     * @param responseHeaders
     * @param url
     */
    public static void setCookie(Map<String, List<String>> responseHeaders, String url) {
        if (responseHeaders != null) {
            // The key must match "Set-Cookie" as the map compares keys; a missing key gives null,
            // and nothing is stored.
            List<String> cookies = responseHeaders.get("Set-Cookie");
            if (cookies != null) {
                // Each Set-Cookie value is one cookie and takes its own setCookie call; empty values
                // are skipped.
                for (String cookie : cookies) {
                    if (cookie.length() > 0)
                        CookieManager.getInstance().setCookie(url, cookie);
                }
            }
        }
    }

    /**
     * 更新用户头像
     * @param context
     * @param userModel
     */
    public void updateImage(final Context context, final UserModel userModel, File imageFile) {
        // The upload identifies the user by the uid and name of the passed model, but the success
        // handler patches the model held by getInstance, not this argument.
        UploadImageAction.INSTANCE.uploadfile(userModel.user.uid ,userModel.user.name, imageFile)
                .subscribe(result -> {
                    UserModel userModelNew = UserManager.getInstance().getUser();
                    // Only the image field is copied from the response; the rest of the stored
                    // user stays as it was. This needs a logged-in user, since getUser is null
                    // otherwise.
                    userModelNew.user.userimg = result.user.userimg;
                    ObserverManager.getInstance().notify(EVENT_USER_CHANGE, context,userModelNew);
                    // The local file is deleted only after a successful upload; on error it stays
                    // on disk and the error is only logged.
                    imageFile.delete();
                }, e -> Logger.d(e.toString()));
    }

    /**
     * Logs the user out and asks them to sign in again after a login from another device.
     * @param activity
     */
    public static void otherDeviceLoginDialog(final Activity activity) {
        // Logout runs before the dialog, so the session is cleared whether or not the positive
        // button is ever pressed.
        UserManager.getInstance().userLogout();
        // The saved username and password entries are removed as well, so after this call neither
        // the in-memory user nor these two keys remain.
        SPUtil.remove(activity, "username");
        SPUtil.remove(activity, "password");

        UIAlertDialog dialog = new UIAlertDialog(activity)
                .builder()
                .setTitle(R.string.activirty_favorites_nodata_title)
                .setMessage(R.string.other_is_login);
        // The positive button opens the login screen through actionStartNormal; it is the only
        // button set on this dialog.
        dialog.setPositiveButton(R.string.yes, view -> UserLoginActivity.actionStartNormal(activity));
        dialog.show();
    }

    private static class SingletonHolder {
        private static UserManager _instance = new UserManager();
    }
}
