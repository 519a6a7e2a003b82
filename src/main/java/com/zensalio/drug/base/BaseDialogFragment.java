/*
 * Dialog fragment base that caches its host as a BaseActivity; any other host activity fails the
 * cast in onCreate.
 */
package com.zensalio.drug.base;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxDialogFragment;

public class BaseDialogFragment extends RxDialogFragment{

  public BaseActivity activity;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activity = (BaseActivity) getActivity();
  }

}
