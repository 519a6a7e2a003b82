/*
 * A dialog fragment that shows the popup_detail_gloabal layout without a title bar, created
 * through newInstance with an empty arguments Bundle.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zensalio.drug.base.BaseDialogFragment;
import com.zensalio.drug.en_pro.R;

public class GlobalDialog extends BaseDialogFragment {
  public static GlobalDialog newInstance() {

    Bundle args = new Bundle();

    GlobalDialog fragment = new GlobalDialog();
    fragment.setArguments(args);
    return fragment;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
      Bundle savedInstanceState) {
    // Requested before inflating, since a window feature has to be set before the dialog's content
    // is installed.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    return inflater.inflate(R.layout.popup_detail_gloabal, container, false);
  }
}
