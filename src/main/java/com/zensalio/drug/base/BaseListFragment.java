/*
 * Lifecycle wiring for list screens. onCreate takes the host activity and the API and registers
 * for network changes. onCreateView asks the subclass for its layout and binds ButterKnife.
 * onViewCreated fetches the list and calls prologicView. onDestroyView unbinds and ends
 * subscriptions, and onDestroy stops the network callbacks. notify and onConnected do nothing
 * unless overridden.
 */
package com.zensalio.drug.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.http.util.HttpNetUtil;
import com.zensalio.appconfig.Constant;
import com.zensalio.manager.ObserverManager;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * BaseFragment's contract for a ListFragment. The layout from initFragmentView must hold a
 * ListView with id @android:id/list; it is bound and then handed to prologicView as listView.
 */
public abstract class BaseListFragment extends ListFragment implements Constant, ObserverManager.MRObserver,
    HttpNetUtil.Networkreceiver {

  public BaseActivity activity;
  public ZensalioApi _zensalioApi;
  public ListView listView;
  /**
   * Created on the first addSubscription and then reused across view recreations.
   */
  CompositeSubscription mCompositeSubscription;
  private Unbinder unbinder;

  public void addSubscription(Subscription s) {
    if (this.mCompositeSubscription == null) {
      this.mCompositeSubscription = new CompositeSubscription();
    }

    // A null subscription is ignored, though the composite is still created.
    if (s != null) {
      this.mCompositeSubscription.add(s);
    }
  }

  public void unsubscribe() {
    if (this.mCompositeSubscription != null) {
      // clear, unlike unsubscribe, leaves the composite usable, so subscriptions added after the
      // view is recreated still run.
      this.mCompositeSubscription.clear();
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The cast throws if the host activity is not a BaseActivity.
    activity = (BaseActivity) getActivity();
    _zensalioApi = ZensalioService.INSTANCE.getZensalioApi();
    // Registered here and removed in onDestroy, so the fragment hears connectivity changes even
    // while its view is destroyed.
    HttpNetUtil.INSTANCE.addNetWorkListener(this);
  }

  @Override @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = initFragmentView(inflater, container, savedInstanceState);
    // Binding happens before the view is returned, so bound fields are set by the time
    // onViewCreated and prologicView run.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  public abstract View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    listView = getListView();
    // Runs only after listView and the bound views are ready.
    prologicView();
  }

  protected abstract void prologicView();

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      // Unbinding clears the bound views, so callbacks arriving after this must not touch them.
      unbinder.unbind();
      unbinder = null;
    }
    // Subscriptions end with the view, so a response arriving later cannot reach the unbound
    // views.
    unsubscribe();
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
