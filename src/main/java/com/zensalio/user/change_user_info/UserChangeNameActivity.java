/*
 * Screen for renaming the logged-in user on the shared three-field layout. onCreate sets up the
 * base screen, then initSubView fills name-specific hints and the title. On submit, the fields are
 * checked in order and checking stops at the first failure with a message. The request then goes
 * out on an IO thread and the reply is handled on the main thread. Reply code "912" updates the
 * cached user and the stored username. "918", whether it arrives as a reply or as an error
 * message, reports a name that already exists.
 */
package com.zensalio.user.change_user_info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

public class UserChangeNameActivity extends BaseChangeInfoActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super must run first: it sets the layout that initSubView's fields belong to.
        super.onCreate(savedInstanceState);
        initSubView();

    }






    /**
     * Launch activity
     * @param context
     */
    public static void actionStart(Context context) {
        // No task flag is added, so context is expected to be an Activity.
        Intent i = new Intent(context, UserChangeNameActivity.class);
        context.startActivity(i);
    }



    protected void initSubView() {
        _oldTextHint.setText(getString(R.string.activity_changeusername_old_hint_text));
        _newTextHint.setText(getString(R.string.activity_changeusername_new_hint_text));
        _confirmTextHint.setText(getString(R.string.activity_changeusername_confirm_hint_text));
        navigationBar.setCenterTitle(UIUtil.getString(R.string.activity_changeusername_nav_title_text));
        navigationBar.setVisibility(View.VISIBLE);
    }


    //账号信息确认按钮点击事件
    @Override
    protected void changeLoginUserInfo(){
        // The base method has an empty body, so all validation happens below.
        super.changeLoginUserInfo();


        // Trimming means a value of only spaces counts as empty and edge spaces are ignored.
        final String _oldTextStr=_oldText.getText().toString().trim();
        if(TextUtils.isEmpty(_oldTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_current_name));
            return;
        }

        // Case-insensitive check against the cached name: typing "alice" passes when the stored
        // name is "Alice".
        if(!_oldTextStr.equalsIgnoreCase(UserManager.getInstance().getUser().user.name)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.current_name_incorrect));
            return;
        }

        final String _newTextStr=_newText.getText().toString().trim();
        if(TextUtils.isEmpty(_newTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_new_name));
            return;
        }

        String _confirmTextStr=_confirmText.getText().toString().trim();
        if(TextUtils.isEmpty(_confirmTextStr)){
            AppToast.INSTANCE.showToast(getResources().getString(R.string.enter_new_name_again));
            return;
        }

        // Unlike the old-name check this comparison is case-sensitive, so "Bob" and "bob" are
        // rejected as a mismatch.
        if(!_newTextStr.equals(_confirmTextStr)){
            AppToast.INSTANCE.showInfo(this, R.string.new_name_not_match, R.string.entry_error,null);
            return;
        }

        // With no cached user, uid and sessionName stay null and are sent as null.
        UserModel userModel = UserManager.getInstance().getUser();
        String uid=null;
        String sessionName=null;
        if (userModel != null){
            uid=userModel.user.uid;
            sessionName=userModel.session_name;
        }
        // Network work runs on the IO scheduler and results are delivered on the main thread, so
        // dialogs and finish run on the UI thread.
        addSubscription(
                _zensalioApi.change_name(_newTextStr,uid,sessionName)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(changeNameModel -> {

                            // The reply's user field carries a status code; any code other than
                            // the two listed shows nothing.
                            switch (changeNameModel.user) {
                                case "912":
                                    // finish runs only when the dialog callback fires, while the
                                    // cache update below runs at once.
                                    AppToast.INSTANCE.showInfo(this, R.string.activity_changeusername_success, R.string.null_text,view->{
                                                finish();
                                            }
                                    );


                                    UserManager umgr = UserManager.getInstance();
                                    // The name that was sent, not the field, which may have
                                    // been edited since.
                                    String newName = _newTextStr;
                                    // The in-memory user and the persisted "username" key are both
                                    // updated so later reads agree.
                                    umgr.getUser().user.name = newName;
                                    SPUtil.put(this, "username", newName);
                                    break;

                                case "918":
                                    AppToast.INSTANCE.showInfo(this, R.string.errorMsg_UserAccount_already_exsit, R.string.null_text,null);
                                    break;
                            }
                        }, e -> {

                            // Error messages get the same duplicate-name check as replies; any
                            // other failure shows a generic error.
                            if("918".equals(e.getLocalizedMessage())){
                                AppToast.INSTANCE.showInfo(this, R.string.errorMsg_UserAccount_already_exsit, R.string.null_text,null);
                            }else {
                                AppToast.INSTANCE.showInfo(this, R.string.error, R.string.null_text,null);
                            }
                        })
        );
    }



}
