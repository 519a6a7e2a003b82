/*
 * Base for fragments whose root view is built once through initFragmentView and kept across view
 * recreation. Each time the view is created it is detached from its old parent and rebound.
 * Creation caches the host activity, the application and the API object, and starts network
 * listening. View destruction unbinds, clears subscriptions and removes the observer and handler
 * posts, while the network listener is removed only in onDestroy, matching onCreate where it was
 * added.
 */
package com.zensalio.drug.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.http.util.HttpNetUtil;
import com.trello.rxlifecycle.components.support.RxFragment;
import com.zensalio.appconfig.App;
import com.zensalio.appconfig.Constant;
import com.zensalio.manager.ObserverManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends RxFragment implements Constant, ObserverManager.MRObserver,
    HttpNetUtil.Networkreceiver {

  public BaseActivity activity;
  public App app;
  public ZensalioApi _zensalioApi;
  public View fragmentRootView;
  CompositeSubscription mCompositeSubscription;
  private Unbinder unbinder;

  public void addSubscription(Subscription s) {
    if (this.mCompositeSubscription == null) {
      this.mCompositeSubscription = new CompositeSubscription();
    }

    if (s != null) {
      this.mCompositeSubscription.add(s);
    }
  }

  public void unsubscribe() {
    if (this.mCompositeSubscription != null) {
      this.mCompositeSubscription.clear();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The host must be a BaseActivity and its application an App, or these casts throw.
    activity = (BaseActivity) getActivity();
    app = (App) activity.getApplication();
    _zensalioApi = ZensalioService.INSTANCE.getZensalioApi();
    //监听网络连接
    HttpNetUtil.INSTANCE.addNetWorkListener(this);
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Built only on the first call; later calls reuse the cached view, so initFragmentView runs
    // once per fragment instance.
    if (this.fragmentRootView == null) {
      this.fragmentRootView = initFragmentView(inflater, container, savedInstanceState);
    }

    ViewGroup parent = (ViewGroup) fragmentRootView.getParent();
    // A reused view can still be attached from the previous pass, and Android refuses to add a
    // view that already has a parent, so it is detached first.
    if (parent != null) {
      parent.removeAllViews();
    }

    // Rebound on every view creation because onDestroyView unbinds the previous binding.
    unbinder = ButterKnife.bind(this, fragmentRootView);
    return fragmentRootView;
  }

  public abstract View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }

    unsubscribe();
    ObserverManager.getInstance().removeObserver(this);
    // Only posts with this fragment as the token go; other screens' posts on the shared handler stay.
    UIUtil.getMainThreadHandler().removeCallbacksAndMessages(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    HttpNetUtil.INSTANCE.removeNetWorkListener(this);
  }

  @Override public void notify(String type, Object object, Object msg) {
  }

  @Override public void onConnected(boolean connected) {
  }
}
