/*
 * Handles a tap on a target by first running an optional wrapped listener and then routing by
 * navto. The value weburl opens a web page, list opens a list, and detail opens a drug detail. An
 * empty navto or empty target field ends the tap with no navigation, and an unknown navto matches
 * no case and does nothing.
 */
package com.zensalio.drug.floatwindow;

import android.text.TextUtils;
import android.view.View;

import com.pelroza.android.api.action.DrugBeanAction;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zensalio.util.Utility;

import rx.functions.Action1;

public class UrlListDetailClickListener implements View.OnClickListener {

  private UrlListDetailBean urlListDetailBean;

  private RxAppCompatActivity context;

  private View.OnClickListener clickListener;

  public UrlListDetailClickListener(RxAppCompatActivity context, UrlListDetailBean urlListDetailBean,
      View.OnClickListener clickListener) {
    this.context = context;
    this.urlListDetailBean = urlListDetailBean;
    this.clickListener = clickListener;
  }

  @Override public void onClick(View view) {
    // The wrapped listener runs even when navto is empty and nothing else follows.
    if (clickListener != null) {
      clickListener.onClick(view);
    }

    String navto = urlListDetailBean.navto;
    if (TextUtils.isEmpty(navto)) {
      return;
    }

    switch (navto) {
      case "weburl":
        String weburl = urlListDetailBean.weburl;
        if (!TextUtils.isEmpty(weburl)) {
          Utility.toWebUrl(context, weburl, 1);
        }
        break;

      case "list":
        String list = urlListDetailBean.list;
        if (!TextUtils.isEmpty(list)) {
          Utility.toList(context, list, 1);
        }
        break;
      case "detail":
        DrugModel drugModel = urlListDetailBean.detail;
        // With no preloaded model the drug is fetched by pmpid; bindToLifecycle ends the request
        // if the activity is destroyed first, and a failure is only logged.
        if (drugModel == null) {
          String pmpid = urlListDetailBean.pmpid;
          if (!TextUtils.isEmpty(pmpid)) {
            DrugBeanAction.INSTANCE.drugbean(pmpid)
                .compose(context.bindToLifecycle())
                .subscribe(new Action1<DrugModel>() {
                  @Override public void call(DrugModel drugModel) {
                    Utility.toDetail(context, drugModel, 1);
                  }
                }, new Action1<Throwable>() {
                  @Override public void call(Throwable throwable) {
                    Logger.d(throwable.toString());
                  }
                });
          }
        } else {
          // A preloaded model with an empty nid opens nothing.
          if (!TextUtils.isEmpty(drugModel.nid)) {
            Utility.toDetail(context, urlListDetailBean.detail, 1);
          }
        }
        break;
    }
  }
}
