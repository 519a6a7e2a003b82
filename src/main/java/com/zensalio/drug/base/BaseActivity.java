/*
 * Common base for the app's activities. On creation each activity fetches the shared API object,
 * pushes itself onto the activity stack and starts listening for network changes. On destruction
 * it pops itself, unbinds views, clears its Rx subscriptions, leaves the observer manager and
 * network listener, and drops main-thread handler posts tokened with itself. Subscriptions added
 * through addSubscription share one lazily created composite, so a single clear ends them all.
 * Back presses and lost connections are handled specially only for the bottom activity of the
 * stack, and pause and resume are forwarded to three analytics helpers.
 */
package com.zensalio.drug.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.common.analysis.TenddataHelper;
import com.pelroza.android.common.analysis.UmengHelper;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.http.util.HttpNetUtil;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.ObserverManager;
import com.zensalio.util.ActivityStack;
import com.zensalio.util.ActivityUtil;
import com.zensalio.util.JpushHelper;
import com.zensalio.util.Utility;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivity extends RxAppCompatActivity implements Constant,
    HttpNetUtil.Networkreceiver, ObserverManager.MRObserver {

  /**
   * Set in onCreate from the service singleton, so it is null until this class's onCreate has run.
   */
  public ZensalioApi _zensalioApi;

  /**
   * Created on the first addSubscription call and null until then, which unsubscribe and onDestroy
   * both tolerate.
   */
  CompositeSubscription mCompositeSubscription;
  private Unbinder unbinder;

  /**
   * A null subscription is ignored, but the call still creates the composite.
   */
  public void addSubscription(Subscription s) {
    if (this.mCompositeSubscription == null) {
      this.mCompositeSubscription = new CompositeSubscription();
    }

    if (s != null) {
      this.mCompositeSubscription.add(s);
    }
  }

  /**
   * Uses clear rather than unsubscribe on the composite, so the composite stays usable and later
   * addSubscription calls still take effect.
   */
  public void unsubscribe() {
    if (this.mCompositeSubscription != null) {
      this.mCompositeSubscription.clear();
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    _zensalioApi = ZensalioService.INSTANCE.getZensalioApi();
    ActivityStack.getInstance().push(this);
    //监听网络连接
    HttpNetUtil.INSTANCE.addNetWorkListener(this);
  }

  @Override public void setContentView(@LayoutRes int layoutResID) {
    super.setContentView(layoutResID);
    // Binding happens here, after the layout is inflated; the other setContentView overloads are
    // not overridden, so using them leaves unbinder null and onDestroy skips the unbind.
    unbinder = ButterKnife.bind(this);
  }

  @Override public void onBackPressed() {
    // Only the bottom activity of the stack asks for quit confirmation; any other activity just
    // finishes through the default handling.
    if (Utility.isStackBottomActivity()) {
      Utility.confirmQuit(this);
    } else {
      super.onBackPressed();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    //umeng 统计
    UmengHelper.onPause(this);
    //极光统计
    JpushHelper.onPause(this);
    //TalkingData 统计
    TenddataHelper.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    //umeng 统计
    UmengHelper.onResume(this);
    //极光统计
    JpushHelper.onResume(this);
    //TalkingData 统计
    TenddataHelper.onResume(this);
  }

  /**
   * The public single-View signature lets a layout's onClick attribute route back buttons through
   * the same quit check.
   */
  public void backClicked(View v) {
    onBackPressed();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    ActivityStack.getInstance().pop(this);
    if (unbinder != null) {
      unbinder.unbind();
    }
    unsubscribe();

    ObserverManager.getInstance().removeObserver(this);
    HttpNetUtil.INSTANCE.removeNetWorkListener(this);
    // Only what this activity posted with itself as the token is removed; other screens' posts on
    // the shared handler stay.
    UIUtil.getMainThreadHandler().removeCallbacksAndMessages(this);
  }

  /**
   * A dialog appears only when the connection is lost, the activity is not finishing, and it sits
   * at the bottom of the stack, so activities stacked above it stay silent.
   */
  @Override public void onConnected(boolean connected) {
    //如果网络未连接，且当前Activity位于栈底
    if (!connected && !isFinishing() && Utility.isStackBottomActivity(this)) {
      UIAlertDialog dialog = new UIAlertDialog(this).builder()
          .setTitle(R.string.net_check_title)
          .setMessage(R.string.check_net_text);

      dialog.setPositiveButton(R.string.setting_text, new View.OnClickListener() {
        @Override public void onClick(View view) {
          ActivityUtil.startSetActivity(BaseActivity.this);
        }
      });

      if (!dialog.getDialog().isShowing()) {
        dialog.show();
      }
    }
  }

  /**
   * Empty here, so observer events do something only in subclasses that override this method.
   */
  @Override public void notify(String type, Object object, Object msg) {

  }
}
