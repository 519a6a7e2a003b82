/*
 * Screen where a user writes feedback text and an optional contact email, then submits both to the
 * feedback API. onCreate sets the layout, titles the navigation bar and wires its right-hand text
 * to feedback. init then pre-fills the email from the signed-in user and starts a debounced
 * character counter on the content field. feedback checks both inputs, fills anonymous defaults
 * when no user or email is present, sends the request on an I/O thread and reports the outcome
 * with toasts on the main thread.
 */
package com.zensalio.drug.ui.tab3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.EditText;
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

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {
    
    @BindView(R.id.wordscounts_hint_textView)
    TextView _wordsCountHintTextView;
    @BindView(R.id.feedContentEditText)
    EditText _contentText;
    @BindView(R.id.email_editText)
    EditText _emailText;
    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;
    
    /**
     * Starts the screen with no extras; all state comes from the current user and the user's
     * input.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The bound views are used right after setContentView, so binding must already have
        // happened by this point.
        navigationBar.setCenterTitle(getResources().getString(R.string.activity_feedback_nav_title_text));
        navigationBar.setRightText(getResources().getString(R.string.setting_feedback_submit),
                                   v -> feedback());
        init();
    }
    
    private void init() {
        UserModel userModel = UserManager.getInstance().getUser();
        // With no signed-in user the email stays empty and focus is left where it is, which still
        // allows an anonymous submission.
        if (userModel != null) {
            _emailText.setText(userModel.user.mail);
            _contentText.requestFocus();
        }
        
        // RxTextView attaches a listener to the view, so subscription stays on the main thread;
        // with the debounce, typing three characters within 100 ms gives one counter update once
        // 150 ms pass without input.
        RxTextView.textChanges(_contentText)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(150, TimeUnit.MILLISECONDS)//150ms以内的输入会被拦截
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<CharSequence>bindToLifecycle())
                .map(charsequence -> charsequence.toString())
                .subscribe(content -> _wordsCountHintTextView.setText((content.length() + "/500")),
                           throwable -> throwable.toString());
    }
    
    private void feedback() {
        String feedContent = _contentText.getText().toString().trim();
        String emailStr = _emailText.getText().toString().trim();
        // An empty email is accepted as anonymous, and a non-empty one must match
        // Patterns.EMAIL_ADDRESS; "abc" fails here before the content is even checked.
        if (emailStr.length() <= 0 || Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
            if (feedContent.length() > 0) {
                UserModel userModel = UserManager.getInstance().getUser();
                // Defaults: a blank email becomes a fixed placeholder address, the name becomes
                // "Anonymous" and the uid an empty string when no user is signed in.
                addSubscription(_zensalioApi.feedback(feedContent, emailStr.length() > 0 ? emailStr : "ano@anonymous.com",
                                                   userModel != null ? userModel.user.name : "Anonymous",
                                                   userModel != null ? userModel.user.uid : "")
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Subscriber<String>() {
                                            @Override
                                            public void onCompleted() {
                                                // Success is reported only on completion, and
                                                // dismissing the info dialog closes the screen;
                                                // onNext ignores the returned string.
                                                AppToast.INSTANCE.showInfo(FeedBackActivity.this,R.string.feedback_submit_success,R.string.null_text,v -> FeedBackActivity.this.finish());
                                            }
                                            
                                            @Override
                                            public void onError(Throwable e) {
                                                // On failure the screen stays open with the typed
                                                // text intact, so the user can submit again.
                                                AppToast.INSTANCE.showToast(UIUtil.getString(R.string.feedback_submit_fail));
                                            }
                                            
                                            @Override
                                            public void onNext(String s) {
                                            }
                                        }));
            } else {
                AppToast.INSTANCE.showToast(getResources().getString(R.string.setting_feedback_input));
            }
        } else {
            AppToast.INSTANCE.showToast(getResources().getString(R.string.setting_feedback_adrees));
        }
    }
}
