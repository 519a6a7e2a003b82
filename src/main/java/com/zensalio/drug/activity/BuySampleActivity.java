/*
 * Screen that shows a GouMaiDetailFragment for one GouMaiModle inside a plain container layout.
 * Callers start it through actionStart, which puts the model into the intent; onCreate reads it
 * back and passes it to the fragment.
 */
package com.zensalio.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.GouMaiDetailFragment;

public class BuySampleActivity extends BaseActivity {


    public static void actionStart(Context context, GouMaiModle goumaiModel) {
        Intent intent = new Intent(context, BuySampleActivity.class);
        // The key "goumaiModel" must match the one read in onCreate.
        intent.putExtra("goumaiModel", goumaiModel);
        context.startActivity(intent);
    }
    
    


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_container_framelayout);

        // The model travels as a Serializable extra, so the activity works on a copy made from the
        // intent, not on the caller's object.
        GouMaiModle model = (GouMaiModle) getIntent().getSerializableExtra("goumaiModel");
        GouMaiDetailFragment fragment = GouMaiDetailFragment.newInstance(model);

        // replace keeps only one fragment in the container; commitAllowingStateLoss lets the
        // commit go through even after state has been saved, at the cost of possibly losing it on
        // restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
        
	}


}
