/*
 * Shared base for screens that change one account value through three inputs: old value, new value
 * and confirmation, each with a hint label and a navigation bar. onCreate sets the shared layout
 * and lets Enter in the confirm field call changeLoginUserInfo, the same method the submit button
 * calls. changeLoginUserInfo does nothing here; subclasses override it with their checks and
 * request.
 */
package com.zensalio.user.change_user_info;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class BaseChangeInfoActivity extends BaseActivity{
    @BindView(R.id.app_navbar)
    CommonNavBarView navigationBar;

    @BindView(R.id.oldinfo_EditText)
    EditText _oldText;
    @BindView(R.id.newinfo_EditText)
    EditText _newText;
    @BindView(R.id.confirminfo_EditText)
    EditText _confirmText;
    @BindView(R.id.oldinfo_hint_textview)
    TextView _oldTextHint;
    @BindView(R.id.newinfo_hint_textview)
    TextView _newTextHint;
    @BindView(R.id.confirminfo_hint_textview)
    TextView _confirmTextHint;

    /**
     * Subclasses call this first so the layout is set before they fill hints and titles.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_changelogininfo);

        // The key listener is attached only when the confirm field is already bound at this point.
        if(_confirmText!=null){
            _confirmText.setOnKeyListener(onKeyListener);
        }

    }

    // Pressing Enter in the confirm field submits the form
    private View.OnKeyListener onKeyListener = (view, keyCode, keyEvent) -> {
        boolean isHandled=false;
        // Only ACTION_DOWN counts, so one Enter press, which sends down and up events, submits
        // once; other keys return false and still reach the field.
        if(keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
            changeLoginUserInfo();
            isHandled=true;
        }
        return isHandled;
    };

    //信息确认按钮点击事件
    @OnClick(R.id.submit_changes_button)
    protected void changeLoginUserInfo(){

    }


}
