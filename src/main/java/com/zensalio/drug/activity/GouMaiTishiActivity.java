/*
 * Static information screen: it shows the goumai_tishi layout and sets the nav bar title from a
 * string resource.
 */
package com.zensalio.drug.activity;

import android.os.Bundle;

import butterknife.BindView;

import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;

public class GouMaiTishiActivity extends BaseActivity {


	@BindView(R.id.app_navbar)
	CommonNavBarView navigationBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goumai_tishi);
		// navigationBar is filled by GouMaiTishiActivity$$ViewBinder and must be bound by this
		// point, or this line throws.
		navigationBar.setCenterTitle(getResources().getString(R.string.drug_policy_title));

	}

}
