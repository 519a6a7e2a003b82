/*
 * Adapter for message rows. For each MessageBean.Node, it fills the title, time and content views
 * of the constructor's item layout from the node's noticeEn fields.
 */
package com.zensalio.drug.ui.tab1;

import android.content.Context;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelroza.android.api.requestmodel.MessageBean;
import com.zensalio.drug.en_pro.R;

/**
 * <p>描述：消息Adapter
 */
public class MessageAdapter extends BGAAdapterViewAdapter<MessageBean.Node> {

    public MessageAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int position,
            MessageBean.Node item) {
        // Each setText returns the helper, so the three views are filled in one chain.
        bgaViewHolderHelper
                .setText(R.id.title, item.noticeEn.noticeTittle)
                .setText(R.id.time, item.noticeEn.releaseTime)
                .setText(R.id.content,item.noticeEn.noticeCount);
    }
}
