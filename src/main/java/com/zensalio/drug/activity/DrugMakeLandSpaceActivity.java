/*
 * Landscape pager of DrugMakeData pages with a dot indicator, opened at a chosen position.
 * actionStart puts the position and a Parcelable array into the intent; onCreate rebuilds a typed
 * array, sets up the adapter and indicator, then jumps to the position. The changelandspace click
 * just finishes the screen.
 */
package com.zensalio.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.customview.indicator.CircleIndicator;
import com.example.customview.viewpager.MutipleTouchViewPager;
import com.zensalio.drug.adapter.DrugMakeAdapter;
import com.zensalio.drug.adapter.DrugMakeData;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;

public class DrugMakeLandSpaceActivity extends BaseActivity {

    /**
     * Package-private so the generated $$ViewBinder can assign it.
     */
    @BindView(R.id.drugmake_viewpager)
    MutipleTouchViewPager viewPager;

    @BindView(R.id.drugmake_indicator)
    CircleIndicator pageIndexor;

    public static void actionStart(Context context, int position, Parcelable[] datas) {
        Intent intent = new Intent(context, DrugMakeLandSpaceActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("datas", datas);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drugmake_land_layout);

        // A missing position extra falls back to the first page.
        final int position = getIntent().getIntExtra("position", 0);
        Parcelable[] parcelables = getIntent().getParcelableArrayExtra("datas");
        final int size = parcelables.length;
        final DrugMakeData[] datas = new DrugMakeData[size];
        // getParcelableArrayExtra returns a Parcelable[], which cannot be cast to DrugMakeData[]
        // as a whole, so each element is cast and copied.
        for (int i = 0; i < size; i++) {
            datas[i] = (DrugMakeData) parcelables[i];
        }

        viewPager.setAdapter(new DrugMakeAdapter(this, datas));
        pageIndexor.setDotMargin(15);
        // The adapter is set first, so the indicator sees the page count when it is attached.
        pageIndexor.setViewPager(viewPager);
        // Indicator and pager are both moved to position; for example, position 2 of 5 shows the
        // third page with the third dot selected.
        pageIndexor.setSelectedPos(position);

        viewPager.setCurrentItem(position);
    }

    /**
     * Finishing returns to the caller's screen.
     */
    @OnClick(R.id.changelandspace)
    public void changelandspace() {
        finish();
    }
}
