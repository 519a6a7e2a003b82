/*
 * Screen for changing the logged-in user's password on the shared three-field layout. initSubView
 * sets password hints, masks all three inputs and shows the title. On submit, the fields are
 * checked for emptiness and for a matching confirmation. The old and new passwords are then sent
 * to change_pwd with the uid and session name of the cached user. Reply code "910" stores the new
 * password locally and closes the screen once the dialog is dismissed. "911", as a reply or as an
 * error message, reports a wrong current password.
 */
package com.zensalio.user.change_user_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserChangePWDActivity extends BaseChangeInfoActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSubView();

    }

    /**
     * Launch activity
     * @param context
     */
    public static void actionStart(Context context) {
        Intent i = new Intent(context, UserChangePWDActivity.class);
        context.startActivity(i);
    }



    protected void initSubView() {
        _oldTextHint.setText(getString(R.string.activity_changeuserpwd_old_hint_text));
        _newTextHint.setText(getString(R.string.activity_changeuserpwd_new_hint_text));
        _confirmTextHint.setText(getString(R.string.activity_changeuserpwd_confirm_hint_text));

        // Masking is set here in code because the layout is shared with the name screen, which
        // shows plain text.
        _oldText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        _newText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        _confirmText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        navigationBar.setCenterTitle(UIUtil.getString(R.string.activity_changeuserpwd_nav_title_text));
        navigationBar.setVisibility(View.VISIBLE);
    }

    //账号信息确认按钮点击事件
    @Override
    protected void changeLoginUserInfo(){
        super.changeLoginUserInfo();

        // The current password is only checked for emptiness here; whether it is correct is
        // decided by the server's "911" reply.
        final String _oldTextStr=_oldText.getText().toString().trim();
        if(TextUtils.isEmpty(_oldTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_current_password));
            return;
        }

        final String _newTextStr=_newText.getText().toString().trim();
        if(TextUtils.isEmpty(_newTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_new_password));
            return;
        }
        String _confirmTextStr=_confirmText.getText().toString().trim();
        if(TextUtils.isEmpty(_confirmTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_new_password_again));
            return;
        }
        // Exact, case-sensitive match after trimming: "Secret1" and "secret1" are rejected.
        if(!_newTextStr.equals(_confirmTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.new_password_notmatch));
            return;
        }

        UserModel userModel = UserManager.getInstance().getUser();
        String sessionName=null;
        String uid=null;
        if (userModel != null){
            uid=userModel.user.uid;
            sessionName=userModel.session_name;
        }
        // change_pwd takes new password, session name, old password, uid, an order that differs
        // from change_name; keep it when editing.
        addSubscription(
                _zensalioApi.change_pwd(_newTextStr,sessionName,_oldTextStr,uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(changeNameModel -> {
                            // Only "910" and "911" are handled; any other code shows nothing and
                            // leaves the screen open.
                            switch (changeNameModel.user) {
                                case "910":
                                    // The trimmed new password is saved under "password" before
                                    // the dialog appears, so it is stored even if the dialog is
                                    // never dismissed.
                                    SPUtil.put(this, "password", _newTextStr);
                                    AppToast.INSTANCE.showInfo(this, R.string.password_changed_success, R.string.null_text,view->{
                                        finish();
                                    });

                                    break;
                                case "911":

                                    AppToast.INSTANCE.showInfo(this, R.string.original_password_error, R.string.null_text,null);
                                    break;
                            }
                        }, e -> {
                            // A failure whose message is "911" is treated like a wrong-password
                            // reply; anything else shows a generic error.
                            if("911".equals(e.getLocalizedMessage())){

                                AppToast.INSTANCE.showInfo(this, R.string.original_password_error, R.string.null_text,null);
                            }else {
                                AppToast.INSTANCE.showInfo(this, R.string.error, R.string.null_text,null);
                            }
                        })
        );



    }


}
