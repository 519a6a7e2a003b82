/*
 * Screen where a user sends a purchase request with email, phone and message text. onCreate sets
 * the layout, titles the nav bar, and wires its right-hand text to feedback. It fills the tip
 * texts, shows the phone row, and calls init. init prefills the email from the logged-in user and
 * starts a debounced character counter on the message field. feedback checks the fields in a fixed
 * order and shows a toast for the first failure. Only when every check passes does it post the
 * request off the main thread, and a success dialog then closes the screen.
 */
package com.zensalio.drug.ui.tab3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.manager.UserManager;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackGouMaiActivity extends BaseActivity {

    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;
    @BindView(R.id.wordscounts_hint_textView)
    TextView _wordsCountHintTextView;
    @BindView(R.id.feedContentEditText)
    EditText _contentText;
    @BindView(R.id.email_editText)
    EditText _emailText;
    @BindView(R.id.phone_edit)
    EditText _phoneText;
    @BindView(R.id.thanks_tips)
    TextView thanks_tips;
    @BindView(R.id.ll_yourphone)
    LinearLayout ll_yourphone;
    @BindView(R.id.emial_txv_bian)
    TextView emial_txv_bian;

    /**
     * Starts the screen with no extras, so all of its state comes from the current user and the
     * form.
     */
    public static void actionStart(Context mContext) {
        Intent intent = new Intent(mContext, FeedBackGouMaiActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this must stay ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The bound fields are used immediately below, so they must be populated once the layout
        // is set.
        setContentView(R.layout.activity_feedback);

        navigationBar.setCenterTitle(getResources().getString(R.string.goumai_yangpin_title));
        navigationBar.setRightText(getResources().getString(R.string.goumai_feedba_fanhui), this::feedback);

        thanks_tips.setText(getResources().getString(R.string.setting_feedback_buyContent));
        emial_txv_bian.setText("sales@company.example");
        // The phone row is forced visible because feedback rejects an empty phone number.
        ll_yourphone.setVisibility(View.VISIBLE);
        init();
    }

    /**
     * With no logged-in user, the email stays empty and focus is not moved to the message field.
     */
    private void init() {

        UserModel user = UserManager.getInstance().getUser();
        if (user != null) {
            _emailText.setText(user.user.mail);

            _contentText.requestFocus();

        }

        // The counter updates only after typing pauses for 150 ms, and bindToLifecycle ends the
        // stream with the screen. For example, twelve typed characters show "12/500". Nothing here
        // enforces the 500.
        RxTextView.textChanges(_contentText)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .map(CharSequence::toString)
                .subscribe(text -> {
                    _wordsCountHintTextView.setText(text.length() + "/500");
                }, e -> e.toString());

    }

    protected void feedback(View v) {
        String email = _emailText.getText().toString();
        String phone = _phoneText.getText().toString();
        String content = _contentText.getText().toString();

        if (email.length() <= 0) {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.goumai_feendback_email_null));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.setting_feedback_adrees));
        } else if (phone.length() <= 0) {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.goumai_feendback_phone_null));
        } else if (!Patterns.PHONE.matcher(phone).matches()) {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.goumai_feendback_phone_error));
        } else if (content.length() <= 0) {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.setting_feedback_input));
        } else {
            UserModel user = UserManager.getInstance().getUser();
            // Without a user, name and uid are sent as null. The request runs on an io thread and
            // its result is handled on the main thread. Success shows an info dialog whose button
            // calls finish, and failure shows a toast and keeps the form.
            addSubscription(_zensalioApi.feedsuppliers(email, user != null ? user.user.name : null, user != null ? user.user.uid : null, content, phone)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(model -> AppToast.INSTANCE.showInfo(this, R.string.feedback_submit_success, R.string.null_text, view -> finish()), e -> AppToast.INSTANCE.showToast(UIUtil.getString(R.string.feedback_submit_fail))));
        }

    }
}
