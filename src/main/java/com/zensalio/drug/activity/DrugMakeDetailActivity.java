/*
 * Full-screen viewer for one image given by URL. actionStart puts the URL into the intent;
 * onCreate loads it with Glide into a ZoomImageView with fixed zoom limits. Tapping the image or
 * the close view finishes the activity.
 */
package com.zensalio.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidquery.AQuery;
import com.bumptech.glide.Glide;
import com.example.customview.ZoomImageView;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;

public class DrugMakeDetailActivity extends BaseActivity implements ZoomImageView.OnViewTapListener {


    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, DrugMakeDetailActivity.class);
        intent.putExtra("imageUrl", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drugmake_detail_image);

        AQuery aq = new AQuery(this);

        ZoomImageView image = (ZoomImageView) aq.id(R.id.image).getView();

        // Null if the extra is missing; Glide is then given a null model.
        String imageUrl = getIntent().getStringExtra("imageUrl");
        // Glide loads asynchronously and is tied to this activity's lifecycle, so the request is
        // dropped when the activity is destroyed.
        Glide.with(this).
                load(imageUrl)
                .into(image);

        // Zoom range runs from 1x to 6x, with 2.5x as the middle scale.
        image.setMaxScale(6);
        image.setMidScale(2.5f);
        image.setMinScale(1);
        // With this activity as the tap listener, onViewTap closes the viewer on a single tap.
        image.setOnViewTapListener(this);


        aq.id(R.id.drugmake_finish).clicked(v -> finish());

    }


    @Override
    public void onViewTap(View view, final float x, final float y) {
        finish();
    }
    


}
