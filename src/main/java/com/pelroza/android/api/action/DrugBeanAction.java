/*
 * Fetches drug data for a pmpid from the Zensalio API and reduces the response to the DrugModel in
 * its first node. The request runs on the io scheduler, and results arrive on the Android main
 * thread.
 */
package com.pelroza.android.api.action;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.Drugbean;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public enum DrugBeanAction {
  INSTANCE;

  /**
   * An empty nodes list makes get(0) throw inside map, which reaches subscribers as onError. A
   * null node is dropped by the filter, so the Observable completes without emitting.
   */
  public Observable<DrugModel> drugbean(String pmpid) {
    return
        ZensalioService.INSTANCE.getZensalioApi()
            .drugbean(pmpid)
            .map(drugbean -> drugbean.nodes.get(0).node)
            .filter(drugModel -> drugModel != null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
  }
}
