/*
 * Shows the settings tab: a header with the user's photo, name and a login hint, a sign-out
 * button, and a list of rows built from two resource arrays. The row data is built once in
 * onCreate and handed to a new SetcenterAdapter each time the view is created. The header is
 * redrawn from UserManager in onResume and whenever an EVENT_USER_CHANGE notification arrives;
 * that observer is added in onViewCreated and removed in onDestroyView. Row and header taps open
 * other screens, going to the login screen first where a user is needed, and sign-out calls the
 * logout API before clearing local login state.
 */
package com.zensalio.drug.ui.tab3;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelroza.android.api.requestmodel.MessageBean;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.bumptech.glide.Glide;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.adapter.SetcenterAdapter;
import com.zensalio.drug.base.BaseListFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab1.MessageListActivity;
import com.zensalio.interfaces.BackHandledInterface;
import com.zensalio.manager.NoticeManager;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.model.settinglistbean;
import com.zensalio.user.PersonPhone;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.ActivityUtil;

import java.util.ArrayList;
import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingCenterFragment extends BaseListFragment
        implements Constant, BackHandledInterface.CanGoBack, ObserverManager.MRObserver {

    /**
     * Package-private so SettingCenterFragment$$ViewBinder can assign these four views when
     * binding and set them to null when unbinding.
     */
    @BindView(R.id.list_item_right_hint) TextView list_item_right_hint;

    @BindView(R.id.custom_center_photo) ImageView myCount_image;

    @BindView(R.id.list_item_title) TextView list_item_title;

    @BindView(R.id.signout_button) RelativeLayout logoutBtn;

    /**
     * Attaches an empty Bundle as arguments; this class reads no values from it.
     */
    public static SettingCenterFragment newInstance() {
        Bundle args = new Bundle();
        SettingCenterFragment fragment = new SettingCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private SetcenterAdapter setcenterAdapter;

    /**
     * Filled once in onCreate and reused by every adapter made in onViewCreated, so recreating the
     * view does not add the rows again.
     */
    private ArrayList<settinglistbean> mDatas = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BackHandledInterface) activity).setCanGoBack(this);
        initData();
    }

    private void initData() {
        // Pairs icon i of setting_center_list_img with title i of setting_pers_center_list; the
        // title array sets the row count, so the icon array needs at least as many entries, and an
        // entry that is not a resource falls back to favo_yes.
        TypedArray imgs = getResources().obtainTypedArray(R.array.setting_center_list_img);
        ArrayList<String> mStrings =
                new ArrayList<>(Arrays.asList(UIUtil.getStringArray(R.array.setting_pers_center_list)));
        for (int i = 0; i < mStrings.size(); i++) {
            mDatas.add(new settinglistbean(imgs.getResourceId(i, R.drawable.favo_yes), mStrings.get(i)));
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        imgs.recycle();
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setcenterAdapter = new SetcenterAdapter(activity, R.layout.fragment_setting_item);
        setcenterAdapter.setDatas(mDatas);
        listView.setAdapter(setcenterAdapter);
        // Refreshes the header whenever "event_user_change" is posted, so a login done elsewhere
        // shows up without waiting for onResume. Added with each view, as onDestroyView drops it.
        ObserverManager.getInstance().addObserver(EVENT_USER_CHANGE, this);
    }

    @Override protected void prologicView() {

    }

    // The rows may be bound before Home stores the newest notice, so the "new" badge is redrawn
    // whenever the tab is shown.
    @Override public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && setcenterAdapter != null) setcenterAdapter.notifyDataSetChanged();
    }

    @Override public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Intent intent = null;
        // Positions match row indexes in mDatas, which follow setting_pers_center_list; a position
        // above 3 starts nothing.
        switch (position) {
            case 0:
                UserModel userModel = UserManager.getInstance().getUser();
                if (userModel != null) { //已经登录
                    intent = new Intent(activity, FavoriteActivity.class);
                } else {
                    // For a guest the login screen is started here and intent stays null, so the
                    // favorites screen is not opened as well.
                    ActivityUtil.startActivity(activity, UserLoginActivity.class);
                }
                break;
            case 1:
                intent = new Intent(activity, FeedBackActivity.class);
                break;
            case 2:
                intent = new Intent(activity, MessageListActivity.class);
                deleteNew();
                break;
            case 3:
                intent = new Intent(activity, AboutActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * 点击的 同时 删除 new
     */
    private void deleteNew() {
        MessageBean messageBean = NoticeManager.getInstance().getMessageBean();
        // With no MessageBean held, nothing is stored and the rows are not redrawn.
        if (messageBean != null) {
            //更新sp 里面 noticeId的值,
            SPUtil.put(activity, "noticeId", messageBean.phonenoticeen.get(0).noticeEn.noticeId);
            setcenterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bound to both ids through SettingCenterFragment$$ViewBinder; the two taps are told apart by
     * view id.
     */
    @OnClick({ R.id.signout_button, R.id.custom_center }) public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.signout_button://退出登录
                logoutClicked();
                break;
            case R.id.custom_center://点击名字跳到个人资料页面
                // The header is the login entry for guests and the profile entry for a logged-in
                // user, matching the login hint loadData shows for guests.
                UserModel userModel = UserManager.getInstance().getUser();
                if (userModel != null) { //已经登录
                    ActivityUtil.startActivity(activity, PersonPhone.class);
                } else {
                    ActivityUtil.startActivity(activity, UserLoginActivity.class);
                }
                break;
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Reads the user again each time the fragment resumes, so coming back from the login or
        // profile screen refreshes the header.
        loadData();
    }

    private void loadData() {
        UserModel userModel = UserManager.getInstance().getUser();
        if (userModel == null) {
            logoutBtn.setVisibility(View.GONE);
            myCount_image.setImageResource(R.drawable.person_default);
            list_item_title.setText(UIUtil.getString(R.string.setting_guest));
            list_item_right_hint.setText(UIUtil.getString(R.string.setting_login));
        } else {
            logoutBtn.setVisibility(View.VISIBLE);
            // person_default shows while userimg loads and also when the load fails.
            Glide.with(activity)
                    .load(userModel.user.userimg)
                    .placeholder(R.drawable.person_default)
                    .error(R.drawable.person_default)
                    .into(myCount_image);
            myCount_image.invalidate();
            list_item_title.setText(userModel.user.name);
            list_item_right_hint.setText("");
        }
    }

    /**
     * 退出登录
     */
    public void logoutClicked() {
        // The API call runs on an io thread and the result is handled on the main thread, because
        // the success handler shows a toast and touches views through loadData.
        _zensalioApi.druglogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Local login state is cleared only after the server call succeeds; loadData
                    // then redraws the header from whatever user UserManager holds after
                    // userLogout.
                    UserManager.getInstance().userLogout();
                    AppToast.INSTANCE.showToast(UIUtil.getString(R.string.setting_signout_succe));
                    loadData();
                    //把自动登录的值去掉
                    SPUtil.remove(activity, "username");
                    SPUtil.remove(activity, "password");
                }, throwable -> {
                    throwable.toString();
                });
    }

    /**
     * Always answers false to the activity this fragment registered with in onCreate.
     */
    @Override public boolean canGoBack() {
        return false;
    }

    @Override public void notify(String name, Object sender, Object data) {
        // Notifications with any other name are ignored.
        if (name.equals(EVENT_USER_CHANGE)) {
            loadData();
        }
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addObserver in onViewCreated, so each view lifetime registers this
        // fragment once.
        ObserverManager.getInstance().removeObserver(this);
    }
}
