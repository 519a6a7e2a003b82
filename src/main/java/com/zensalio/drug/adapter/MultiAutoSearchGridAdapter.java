/*
 * Fills a grid cell for a keyword item that may be any one of six record types, each of which
 * carries a phonekeyword. The cell's text view shows the keyword name and is tagged, under the
 * HOT_WORD key, with the boxed parent id. That view is registered for the base adapter's
 * item-child click callback, so a click handler can read the id back from the tag. An item of any
 * other type leaves the cell's text and tag as they were before.
 */
package com.zensalio.drug.adapter;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelroza.android.api.requestmodel.ReCiModel;
import com.zensalio.drug.en_pro.R;

/**
 * Generic over T so one adapter class can serve lists of any of the six keyword record types.
 */
public class MultiAutoSearchGridAdapter<T> extends BGAAdapterViewAdapter<T> {
    public MultiAutoSearchGridAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, T t) {
        // The six branches differ only in the cast. Each one reads phonekeyword.keywordName and
        // phonekeyword.parentId from its record.
        if (t instanceof ReCiModel.User.Drugname) {

            ReCiModel.User.Drugname drugname = (ReCiModel.User.Drugname) t;

            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, drugname.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(drugname.phonekeyword.parentId));


        } else if (t instanceof ReCiModel.User.Company) {
            ReCiModel.User.Company company = (ReCiModel.User.Company) t;


            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, company.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(company.phonekeyword.parentId));
        } else if (t instanceof ReCiModel.User.ApprovalYear) {
            ReCiModel.User.ApprovalYear approvalYear = (ReCiModel.User.ApprovalYear) t;

            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, approvalYear.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(approvalYear.phonekeyword.parentId));
        } else if (t instanceof ReCiModel.User.Indications) {
            ReCiModel.User.Indications indications = (ReCiModel.User.Indications) t;

            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, indications.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(indications.phonekeyword.parentId));
        } else if (t instanceof ReCiModel.User.Target) {
            ReCiModel.User.Target target = (ReCiModel.User.Target) t;
            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, target.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(target.phonekeyword.parentId));
        } else if (t instanceof ReCiModel.User.UspatentExpiration) {
            ReCiModel.User.UspatentExpiration uspatentExpiration = (ReCiModel.User.UspatentExpiration) t;
            bgaViewHolderHelper.setText(R.id.te_reci_item_in_gridview, uspatentExpiration.phonekeyword.keywordName)
                    .setTag(R.id.te_reci_item_in_gridview, R.id.HOT_WORD, Integer.valueOf(uspatentExpiration.phonekeyword.parentId));
        }
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper) {
        // Registering this view is what makes the base adapter report clicks on it to the
        // item-child click listener, and that listener is where the HOT_WORD tag set in fillData
        // is read.
        viewHolderHelper.setItemChildClickListener(R.id.te_reci_item_in_gridview);
    }
    
}
