/*
 * Registration screen that collects a name, an email and a password, checks them locally, then
 * sends them with the app version to the registration API. The generated binder fills the view
 * fields. onCreate masks the password and makes Enter in that field call register, the same method
 * the submit button calls. register stops at the first failing check, showing a toast and focusing
 * that field; otherwise it subscribes to the request on the IO scheduler and handles the reply on
 * the main thread. A reply whose user value is a String is an error code that doError turns into a
 * message. Any other parsed reply counts as success: userBean gets the name and password,
 * observers receive EVENT_REGIST_SUCCESS and the screen closes.
 */
package com.zensalio.user.user_login_regist;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelroza.android.api.GsonUtil;
import com.pelroza.android.api.requestmodel.DrugRegistModel;
import com.pelroza.android.common.util.PackageUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.manager.ObserverManager;
import com.zensalio.user.UserBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRegisterActivity extends BaseActivity {

    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;

    @BindView(R.id.user_register_img)
    ImageView user_register_img;

    @BindView(R.id.register_name_EditText)
    EditText _nameText = null;
    @BindView(R.id.rigester_email_EditText)
    EditText _emailText = null;
    @BindView(R.id.register_password_EditText)
    EditText _passwordText = null;

    /**
     * Starts false to match the masked transformation set in onCreate; setUser_register_img flips
     * it on every tap.
     */
    private boolean passwordVisible = false;

    /**
     * One bean per screen, filled only on success just before it is handed to observers.
     */
    private UserBean userBean = new UserBean();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_register);

        navigationBar.setCenterTitle(getResources().getString(R.string.activity_register_nav_title_text));

        // Sets the password field to the default typeface before the masking transformation is
        // applied.
        _passwordText.setTypeface(Typeface.DEFAULT);
        _passwordText.setTransformationMethod(new PasswordTransformationMethod()); //创建符号形式的密码

        // 回车键直接提交注册
        _passwordText.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down half of Enter submits, so one press registers once; returning true
            // consumes it and the key-up falls through as false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                register();
                return true;
            }
            return false;
        });
    }

    @OnClick(R.id.submit_register_button)
    public void register() {
        // All three inputs are trimmed, the password included, so " abc " is checked and sent as
        // "abc".
        final String nameStr = _nameText.getText().toString().trim();
        final String emailStr = _emailText.getText().toString().trim();
        final String pwdStr = _passwordText.getText().toString().trim();
        // Checks run in this order and only the first failure is reported; an empty name with a
        // bad email shows just the name message.
        if (TextUtils.isEmpty(nameStr)) {
            AppToast.INSTANCE.showInfo(this, R.string.enter_username, R.string.entry_error, null);
            _nameText.requestFocus();
        } else if (TextUtils.isEmpty(emailStr)) {
            AppToast.INSTANCE.showInfo(this, R.string.enter_useremail, R.string.entry_error, null);
            _emailText.requestFocus();
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            AppToast.INSTANCE.showInfo(this, R.string.email_format_invalid, R.string.entry_error, null);
            _emailText.requestFocus();
        } else if (TextUtils.isEmpty(pwdStr)) {
            AppToast.INSTANCE.showInfo(this, R.string.enter_password, R.string.entry_error, null);
            _passwordText.requestFocus();
        } else {
            // Network work runs on the IO scheduler; results are observed on the main thread so
            // the toasts and finish() below touch the UI safely.
            addSubscription(_zensalioApi.drugregistration(nameStr, emailStr, pwdStr, PackageUtil.getVersionName(this)) //
                .subscribeOn(Schedulers.io()) //
                .observeOn(AndroidSchedulers.mainThread()) //
                .subscribe(new Subscriber<String>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {
                        // A transport failure's message is passed as an error code; unless it is
                        // exactly "901" or "902", or is null, it falls to the generic toast.
                        doError(e.getLocalizedMessage());
                    }

                    @Override public void onNext(String json) {
                        // If parsing yields null, the generic error shows and the screen stays
                        // open.
                        final DrugRegistModel registModel = GsonUtil.parseJson(json, DrugRegistModel.class);
                        if (registModel != null) {
                            // The user value's type carries the outcome: a String is the server's
                            // error code, anything else means the account was created.
                            if (registModel.user instanceof String) {//注册失败，里面是错误码
                                doError((String) registModel.user);
                            } else {//注册成功
                                userBean.name = nameStr;
                                userBean.pass = pwdStr;
                                // Observers are notified before finish(), and the bean they get
                                // carries the trimmed name and password just sent.
                                ObserverManager.getInstance().notify(EVENT_REGIST_SUCCESS, null, userBean);
                                finish();
                            }
                        } else {
                            doError(null);
                        }
                    }
                }));
        }
    }

    /**
     * Maps the two known server codes to specific messages; every other code, including null,
     * shows the generic entry error.
     */
    private void doError(String errorCode) {
        // A switch on a null String throws NullPointerException, so null is turned into "" to
        // reach the default case.
        if (errorCode == null) {
            errorCode = "";
        }
        switch (errorCode) {
            case "902":
                AppToast.INSTANCE.showInfo(this, R.string.errorMsg_Mail_already_exsit, R.string.entry_error, null);
                break;
            case "901":
                AppToast.INSTANCE.showInfo(this, R.string.errorMsg_UserAccount_already_exsit, R.string.entry_error, null);
                break;
            default:
                AppToast.INSTANCE.showInfo(this, R.string.entry_error, R.string.error, null);
                break;
        }
    }

    @OnClick(R.id.user_register_img)
    public void setUser_register_img() {
        //change to visible password
        if (!passwordVisible) {
            _passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            user_register_img.setImageResource(R.drawable.eye);
            // Keeps the cursor after the last character once the transformation is swapped.
            Selection.setSelection(_passwordText.getText(), _passwordText.getText().length());
        } else {
            _passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            user_register_img.setImageResource(R.drawable.no_eye);
            Selection.setSelection(_passwordText.getText(), _passwordText.getText().length());
        }
        // Flipped after the branch, so the branch reads the state before the tap: false shows the
        // text with the open-eye icon, true masks it again.
        passwordVisible = !passwordVisible;
        // Schedules a redraw of the field so the new transformation shows.
        _passwordText.postInvalidate();
    }
}
