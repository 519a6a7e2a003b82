package com.zensalio.drug.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelroza.android.api.requestmodel.ZaZhiModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zensalio.drug.en_pro.R;

/**
 * @Description: 杂质
 */
public class ZaZhiAdapter extends BGAAdapterViewAdapter<ZaZhiModel.User> {
    /**
     * Each row shows one impurity: its structure image, name, CAS number and molecular weight.
     */
    public ZaZhiAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper bgaViewHolderHelper, int i, ZaZhiModel.User user) {

        // The bitmap is set only when loading finishes, after fillData has returned. Until then
        // the image view keeps whatever it showed before.
        Glide.with(mContext).load(user.impurity.structure).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                bgaViewHolderHelper.setImageBitmap(R.id.image_zazhi_hhw, resource);
            }
        });

        bgaViewHolderHelper.setText(R.id.hhw_zazhi_name, user.impurity.impurityName)
                .setText(R.id.hhw_zazhi_ccd, user.impurity.casNo)
                .setText(R.id.hhw_zazhi_fzl, user.impurity.molecularWeight);
    }

}
