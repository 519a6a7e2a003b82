/*
 * Lets a user ask for a password reset by email. onCreate sets the layout and title and makes
 * Enter in the email field act like the request button; requestUerPassword checks the trimmed
 * text, sends it through _zensalioApi.requestpw and answers with a toast. The request runs on the
 * io scheduler and its result on the main thread, and the subscription is handed to
 * addSubscription.
 */
package com.zensalio.user;

import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelroza.android.api.exceptions.ResultException;
import com.pelroza.android.uialertdialog.AppToast;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity {

    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;//标题栏

    @BindView(R.id.useremail_edittext)
    EditText _mailText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_forgotpwd);

        // navigationBar and _mailText must already be bound when these lines run, or they throw
        // NullPointerException.
        navigationBar.setCenterTitle(getResources().getString(R.string.activity_forgotpwd_nav_title_text));

        _mailText.setOnKeyListener((view, keyCode, keyEvent) -> {
            boolean result = false;

            // Only ACTION_DOWN is handled, so one Enter press sends one request; returning true
            // consumes the down event, and the matching up event returns false.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                //按下回车键

                requestUerPassword();
                result = true;
            }
            return result;
        });

    }

    @OnClick(R.id.RequestPasswordButton)
    public void requestUerPassword() {
        String email = _mailText.getText().toString().trim();

        // Text of only spaces trims to length 0 and gets the enter_an_email toast, not the format
        // one.
        if (email.length() > 0) {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                this.addSubscription(_zensalioApi.requestpw(email).subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {

                            // Only status 1 shows the sent-email toast, whose button callback
                            // finishes the activity; any other status shows nothing.
                            if (response.status == 1)
                                AppToast.INSTANCE.showInfo(this, R.string.forget_password_email, R.string.null_text, view -> finish());

                        }, e -> {

                            // A ResultException with message "907" shows the account-not-found
                            // text; any other error shows the generic one.
                            if (e instanceof ResultException && "907".equals(e.getMessage())) {
                                AppToast.INSTANCE.showInfo(this, R.string.errorMsg_UserAccount_not_exsit, R.string.null_text, null);
                            } else {
                                AppToast.INSTANCE.showInfo(this, R.string.error, R.string.null_text, null);
                            }
                        }));

            } else {
                AppToast.INSTANCE.showInfo(this, R.string.email_format_invalid, R.string.null_text, null);
            }
        } else {
            AppToast.INSTANCE.showInfo(this, R.string.enter_an_email, R.string.null_text, null);
        }
    }

}
