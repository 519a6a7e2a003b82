/*
 * Builds the launcher's three-page pager, switched by a RadioGroup tab bar, and remembers which
 * page may take the back press. On the first run it opens the guide. It then checks for updates,
 * logs the saved user in again and asks the server whether to add the floating fragment. Back
 * presses reach the current CanGoBack page before the activity.
 */
package com.zensalio.drug.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.pelroza.android.api.action.LoginAction;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.updatechecker.UpdateManager;
import com.zensalio.drug.activity.GuideActivity;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.floatwindow.FloatFrameFragment;
import com.zensalio.interfaces.BackHandledInterface;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The launcher: Home, News and Me in a pager above a bottom tab bar. It shows the guide on the
 * first run, logs the saved user in again, checks for updates and shows the floating promotion.
 */
public class MainActivity extends BaseActivity implements BackHandledInterface {

    /**
     * The page that may consume a back press, or null so that back goes straight to the activity;
     * tab changes set it, and so can a child through setCanGoBack.
     */
    private CanGoBack canGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ViewPager viewPager = (ViewPager) findViewById(R.id.main_viewpager);
        // Pages come from MainVPFactory by position, so the count of 3 must match what the factory
        // and the tab bar provide.
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return MainVPFactory.getInstance(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        // With 3 pages, a limit of 2 keeps every page alive, so switching tabs does not recreate
        // them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        RadioGroup tabBar = (RadioGroup) findViewById(R.id.main_tab_bar);
        tabBar.setOnCheckedChangeListener((group, checkedId) -> {
            // The checked button's index among the group's children is the page index, so the
            // buttons must be laid out in page order.
            int position = group.indexOfChild(group.findViewById(checkedId));
            viewPager.setCurrentItem(position, false);
            // For a page already added, FragmentPagerAdapter returns the existing fragment, so
            // canGoBack points at the page on screen.
            Object page = adapter.instantiateItem(viewPager, position);
            canGoBack = page instanceof CanGoBack ? (CanGoBack) page : null;
        });

        // The flag is written before the guide starts, so the guide shows once even if it is left
        // early.
        if (!"1".equals(SPUtil.get(this, "guide_shown", ""))) {
            SPUtil.put(this, "guide_shown", "1");
            startActivity(new Intent(this, GuideActivity.class));
        }
        new UpdateManager(this, false).checkUpdate();
        loginAgain();
        // The request runs on the io scheduler and its result is handled on the main thread; a
        // failure is only printed.
        addSubscription(_zensalioApi.phoneFloating()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(floatMak -> {
                    // The fragment is added only when floating is enabled and the activity is
                    // still alive; commitAllowingStateLoss lets the commit go through if the reply
                    // comes after the state was saved.
                    if (floatMak.user != null && floatMak.user.floatingEnable == 1 && !isFinishing()) {
                        getSupportFragmentManager().beginTransaction()
                                .add(FloatFrameFragment.newInstance(floatMak), "float").commitAllowingStateLoss();
                    }
                }, Throwable::printStackTrace));
    }

    /**
     * Does nothing when either saved value is empty or a user is already logged in; on success it
     * stores the user and posts both events to the main thread, and on failure it only prints the
     * error.
     */
    private void loginAgain() {
        String name = (String) SPUtil.get(this, "username", "");
        String pass = (String) SPUtil.get(this, "password", "");
        if (name.length() == 0 || pass.length() == 0 || UserManager.getInstance().isUserLogin()) {
            return;
        }
        addSubscription(LoginAction.INSTANCE.drugLogin(this, name, pass).subscribe(userModel -> {
            UserManager.getInstance().userLogin(userModel);
            ObserverManager.getInstance().notifyAsync(EVENT_LOGIN_SUCCESS, this, userModel);
            ObserverManager.getInstance().notifyAsync(EVENT_USER_CHANGE, this, userModel);
        }, Throwable::printStackTrace));
    }

    @Override
    public void setCanGoBack(CanGoBack childFragment) {
        canGoBack = childFragment;
    }

    @Override
    public void onBackPressed() {
        // When the page handles the back press itself, the activity stays open.
        if (canGoBack != null && canGoBack.canGoBack()) {
            return;
        }
        super.onBackPressed();
    }
}
