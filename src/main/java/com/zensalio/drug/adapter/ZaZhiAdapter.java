package com.zensalio.drug.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelroza.android.api.requestmodel.ZaZhiModel;
import com.bumptech.glide.Glide;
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

        // The load is tied to the row's image view, so binding a recycled row clears the earlier
        // item's image and drops its pending load.
        Glide.with(mContext).load(user.impurity.structure).asBitmap().into(bgaViewHolderHelper.getImageView(R.id.image_zazhi_hhw));

        bgaViewHolderHelper.setText(R.id.hhw_zazhi_name, user.impurity.impurityName)
                .setText(R.id.hhw_zazhi_ccd, user.impurity.casNo)
                .setText(R.id.hhw_zazhi_fzl, user.impurity.molecularWeight);
    }

}
