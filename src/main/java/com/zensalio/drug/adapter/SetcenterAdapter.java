/*
 * Binds each settings row's title and icon. Only the row at index 2 can show a "new" badge, and
 * only when the newest notice from NoticeManager has a larger id than the one stored in shared
 * preferences.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;

import com.pelroza.android.api.requestmodel.MessageBean;
import com.pelroza.android.common.util.SPUtil;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.NoticeManager;
import com.zensalio.model.settinglistbean;

/**
 * 设置中心适配器
 */
public class SetcenterAdapter extends BGAAdapterViewAdapter<settinglistbean> {

    public SetcenterAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, settinglistbean settinglistbean) {
        bgaViewHolderHelper.setText(R.id.tv_title, settinglistbean.mText).setImageResource(R.id.id_img, settinglistbean.mImage);

        // 显示 new 角标
        View iv = bgaViewHolderHelper.getView(R.id.img_new_msg);
        //  第三个位置附加操作
        if (i == 2) {

            // This may be null when no latest notice has been fetched, and in that case the badge
            // stays hidden.
            MessageBean messageBean = NoticeManager.getInstance().getMessageBean();
            // The "-100" default applies when nothing has been stored yet, so any notice id above
            // -100 then counts as new. Both ids go through Long.parseLong, which throws if either
            // one is not numeric.
            String noticeId = (String) SPUtil.get(mContext, "noticeId", "-100");
            // get(0) throws if phonenoticeen is empty.
            if (messageBean == null || Long.parseLong(messageBean.phonenoticeen.get(0).noticeEn.noticeId) <= Long.parseLong(noticeId)) {
                // message ==null 即为没有查询到最新的一条信息

                //message !=null 且 判断noticeId不大于 之前保存到sharepreferece的noticeId

                //隐藏new icon
                iv.setVisibility(View.GONE);
            } else {
                //显示new icon
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other row hides the badge, so a recycled row that showed it at index 2 does
            // not keep it.
            iv.setVisibility(View.GONE);
        }
    }

}
