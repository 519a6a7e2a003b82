/*
 * Login screen that reads an account name and password, sends them through LoginAction, and on
 * success records the session, notifies observers and closes itself. The static launchers put
 * extras that onCreate turns into flags: favorite entries set a sender code, research entries
 * carry a DrugModel, and download entries carry a URL that is handed back as the activity result.
 * A registration success event arriving through notify reuses the same login path with the
 * registered credentials. userBean is set before each request and supplies the credentials that
 * are saved after success, while isRequest blocks overlapping requests.
 */
package com.zensalio.user.user_login_regist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelroza.android.api.action.LoginAction;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.user.ForgotPasswordActivity;
import com.zensalio.user.UserBean;
import com.zensalio.util.ActivityUtil;
import com.zensalio.util.Utility;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class UserLoginActivity extends BaseActivity {

    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;

    @BindView(R.id.username_edittext)
    EditText _acountText = null;

    @BindView(R.id.userpwd_edittext)
    EditText _pwdText = null;
    /**
     * Set by notify when a registration success event triggers the login; it chooses which success
     * toast is shown.
     */
    private boolean fromRegister = false;
    private boolean fromFavorite;       //收藏过来
    private boolean fromZaiyan;       //在研过来
    private DrugModel drugModel;
    private UserBean userBean;

    @BindView(R.id.userpwd_img)
    ImageView userpwd_img;
    /**
     * Tracks whether the password is currently shown as plain text; pass flips it after each
     * toggle.
     */
    private boolean passwordVisible = false;

    /**
     * Stays -1 unless a favorites launcher opened the screen; operateSuccess then sends this code
     * as the event sender instead of the activity.
     */
    private int sender = -1;

    public static void actionForFavoriteList(Context context) {
        Intent ifavorite = new Intent(context, UserLoginActivity.class);
        ifavorite.putExtra("_fromFavorite", true);
        ifavorite.putExtra("sender", favoriteFromList);
        context.startActivity(ifavorite);
    }

    public static void actionForFavoriteDetail(Context context) {
        Intent ifavorite = new Intent(context, UserLoginActivity.class);
        ifavorite.putExtra("sender", favoriteFromDetail);
        ifavorite.putExtra("_fromFavorite", true);
        context.startActivity(ifavorite);
    }

    public static void actionForFavoriteFavoriteActivity(Context context) {
        Intent ifavorite = new Intent(context, UserLoginActivity.class);
        ifavorite.putExtra("sender", favoriteFromFavoriteList);
        ifavorite.putExtra("_fromFavorite", true);
        context.startActivity(ifavorite);
    }

    /**
     * Started for a result with request code 2002; the model travels as a serializable extra and
     * is read back in onCreate.
     */
    public static void actionStartForZaiyan(Activity activity, DrugModel drugModel) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("_drugModel", drugModel);
        intent.putExtra("_fromZaiyan", true);
        activity.startActivityForResult(intent, 2002);
    }

    /**
     * Also uses request code 2002; after a successful login the URL is returned in the result
     * intent.
     */
    public static void actionStartForDownload(Activity activity, String downLoadUrl) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        intent.putExtra("_downloadUrl", downLoadUrl);
        activity.startActivityForResult(intent, 2002);
    }

    public static void actionStartNormal(Context context) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_login);

        initView();

        final Intent intent = getIntent();
        // Both the favorite and research flags default to false, so a launch from
        // actionStartNormal or actionStartForDownload shows no notice dialog.
        fromFavorite = intent.getBooleanExtra("_fromFavorite", false);

        if (fromFavorite) {
            AppToast.INSTANCE.showInfo(this, R.string.activity_favorites_need_login_text, R.string.waring_info_title, null);
            sender = intent.getIntExtra("sender", -1);
        }
        fromZaiyan = intent.getBooleanExtra("_fromZaiyan", false);
        if (fromZaiyan) {
            AppToast.INSTANCE.showInfo(this, R.string.activity_zaiyan_need_login_text, R.string.waring_info_title, null);
            drugModel = (DrugModel) intent.getSerializableExtra("_drugModel");
        }
        if (intent.hasExtra("_downloadUrl")) {
            downloadUrl = getIntent().getStringExtra("_downloadUrl");
        }

        // Registers for registration success so that an account created from this screen is logged
        // in here through notify.
        ObserverManager.getInstance().addObserver(EVENT_REGIST_SUCCESS, this);
        navigationBar.setCenterTitle(getResources().getString(R.string.activity_login_nav_title_text));
    }

    private String downloadUrl;

    private void initView() {
        _pwdText.setTransformationMethod(new PasswordTransformationMethod());

        _pwdText.setTypeface(Typeface.DEFAULT);

        // Enter in the password field submits the form. Only ACTION_DOWN is handled, so the
        // matching key-up does not start a second attempt, and the key is consumed.
        _pwdText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                login();
                return true;
            }
            return false;
        });

    }

    /**
     * Both inputs are trimmed; if either is then empty, for example "  ", an error dialog shows
     * and no request is sent. userBean is filled before the request because operateSuccess reads
     * the credentials from it.
     */
    private void login() {
        String name = _acountText.getText().toString().trim();
        String pwd = _pwdText.getText().toString().trim();
        if (name.length() > 0 && pwd.length() > 0) {
            userBean = new UserBean(pwd, name);
            login(name, pwd);
        } else {
            AppToast.INSTANCE.showInfo(this, R.string.invalid_name_password, R.string.error, null);
        }
    }

    @OnClick({R.id.loginBtn, R.id.ForgotPasswordButton, R.id.RegisterButton})
    public void ButtonClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:
                login();
                break;
            case R.id.ForgotPasswordButton:
                ActivityUtil.startActivity(this, ForgotPasswordActivity.class);
                break;
            case R.id.RegisterButton:
                ActivityUtil.startActivity(this, UserRegisterActivity.class);
                break;
        }
    }

    @Override
    public void notify(String event, Object sender, Object data) {
        // The data is cast to UserBean, and its name and pass feed the same request as a manual
        // login.
        if (event.equals(EVENT_REGIST_SUCCESS)) {
            fromRegister = true;
            userBean = (UserBean) data;
            login(userBean.name, userBean.pass);
        }

    }

    private boolean isRequest = false;

    /**
     * isRequest turns repeated taps or Enter presses into no-ops while a request is in flight.
     * finallyDo clears it after success or error, and any error shows the wrong-name-or-password
     * dialog.
     */
    private void login(String name, String pass) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        addSubscription(LoginAction.INSTANCE
                .drugLogin(this, name, pass)
                .finallyDo(() -> isRequest = false)
                .subscribe(
                        userModel -> operateSuccess(userModel),
                        throwable -> AppToast.INSTANCE.showInfo(UserLoginActivity.this, R.string.name_password_error, R.string.error, null)
                )
        );

    }

    final void operateSuccess(UserModel userModel) {
        // The response counts as a login only when uid, name and mail are all non-empty; otherwise
        // the same error dialog as a failed request appears.
        if (userModel.user.uid.length() > 0
                && userModel.user.name.length() > 0
                && userModel.user.mail.length() > 0
                ) {
            String name = userBean.name;
            String pwd = userBean.pass;

            // The credentials are stored locally only when both are non-empty.
            if (name.length() > 0 && pwd.length() > 0) {
                SPUtil.put(this, "username", name);
                SPUtil.put(this, "password", pwd);
            }
            UserManager.getInstance().userLogin(userModel);

            // A sender code is boxed to an Integer and sent as the event sender; when it is -1 the
            // activity itself is sent instead.
            ObserverManager.getInstance().notifyAsync(EVENT_LOGIN_SUCCESS, sender == -1 ? this : sender, userModel);
            if (!fromRegister) {
                AppToast.INSTANCE.showToast(getResources().getString(R.string.login_success));
            } else {
                AppToast.INSTANCE.showToast(getResources().getString(R.string.regist_login_success));
            }
            // From research: with no model this opens a search of that type with an empty query,
            // otherwise it opens the drug's details. From download: the URL is returned with
            // result code 2002. Otherwise no result is set.
            if (fromZaiyan) {    //在研进入
                if (drugModel == null) {
                    Utility.search(this, type_ZaiYan, "", 0, -1);
                } else {
                    DrugDetailsActivity.actionStartForResult(this, drugModel);
                }
            } else if (downloadUrl != null) {
                Intent intent = new Intent();
                intent.putExtra("_downloadUrl", downloadUrl);
                setResult(2002, intent);
            }
            // Waits 300 ms on the main thread, then cancels the success toast and closes the
            // screen; a timer error is discarded.
            Observable.timer(300, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aLong -> {
                                AppToast.INSTANCE.cancelToast();
                                finish();
                            },
                            throwable -> throwable.toString()
                    );
        } else {
            AppToast.INSTANCE.showInfo(UserLoginActivity.this, R.string.name_password_error, R.string.error, null);
        }
    }

    @OnClick(R.id.userpwd_img)
    public void pass(View view) {
        // Showing the password swaps in HideReturnsTransformationMethod and the eye icon; hiding
        // it restores the masking and the no_eye icon. Both branches put the cursor after the last
        // character.
        if (!passwordVisible) {
            _pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            userpwd_img.setImageResource(R.drawable.eye);
            Selection.setSelection(_pwdText.getText(), _pwdText.getText().length());
        } else {
            _pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            userpwd_img.setImageResource(R.drawable.no_eye);
            Selection.setSelection(_pwdText.getText(), _pwdText.getText().length());
        }
        passwordVisible = !passwordVisible;
        // Requests a redraw so the new transformation appears.
        _pwdText.postInvalidate();
    }
}
