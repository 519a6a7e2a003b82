/*
 * Fills a bookmarked news row with its title, source, release time and image, and wires its
 * favorite icon to the caller's click listener.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelroza.android.api.requestmodel.ZiXunfavoListModel;
import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zensalio.drug.en_pro.R;

public class LatestApprovalAdapter
        extends QuickAdapter<ZiXunfavoListModel.Bookmarkinformation> {

    /**
     * One listener for every row's favorite icon, supplied by the caller.
     */
    private View.OnClickListener onClickListener;


    public LatestApprovalAdapter(Context context, int itemLayoutId,
                                 View.OnClickListener onClickListener
    ) {
        super(context, itemLayoutId);
        this.onClickListener = onClickListener;

    }

    @Override protected void convert(BaseAdapterHelper helper,
                                     ZiXunfavoListModel.Bookmarkinformation bookmarkinformation) {
        helper.setText(R.id.txv_zixun_favo_title, bookmarkinformation.information.informationTitle);
        helper.setText(R.id.txv_zixun_favo_laiyuan, bookmarkinformation.information.source);
        helper.setText(R.id.txv_zixun_favo_time, bookmarkinformation.information.releaseTime);

        ImageView imageView = helper.getView(R.id.img_zixun_item);

        // The base drawable shows while the image loads, and dontAnimate skips the fade when
        // recycled rows swap images.
        Glide.with(context)
                .load(bookmarkinformation.information.informationImgPath)
                .placeholder(R.drawable.base)
                .dontAnimate()
                .into(imageView);


        // The row's bookmark is stored on the icon under R.id.IMAGE_TAG, so the one shared
        // listener can get the tapped row's bookmark from the view.
        View view = helper.getView(R.id.img_favorites_zixun);
        view.setTag(R.id.IMAGE_TAG,bookmarkinformation);
        view.setOnClickListener(onClickListener);
    }
}
