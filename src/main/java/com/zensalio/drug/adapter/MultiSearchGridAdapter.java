/*
 * Shows each keyword item as a single TextView in a grid cell and shortens long names to fit. The
 * cell is tagged with the whole Phonekeyword and sends its clicks to the hosting context.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelroza.android.api.requestmodel.ReCiModel;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zensalio.drug.en_pro.R;

import java.util.List;

/**
 * 多条件搜索里面，每一行有一个GridView
 *
 * @param <S> GridView的每一个条目的数据
 */
public class MultiSearchGridAdapter<S> extends QuickAdapter<S> {

    public MultiSearchGridAdapter(Context context, int layoutResId, List<S> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, S t) {
        TextView textView = (TextView) helper.getView();

        // Any item that is not one of the first five types is cast to UspatentExpiration, so an
        // item of any other type throws ClassCastException.
        ReCiModel.Phonekeyword phonekeyword=
                t instanceof ReCiModel.User.Drugname  ? ((ReCiModel.User.Drugname) t).phonekeyword :
                t instanceof ReCiModel.User.Company ? ((ReCiModel.User.Company) t).phonekeyword :
                t instanceof ReCiModel.User.ApprovalYear ? ((ReCiModel.User.ApprovalYear) t).phonekeyword :
                t instanceof ReCiModel.User.Indications ? ((ReCiModel.User.Indications) t).phonekeyword :
                t instanceof ReCiModel.User.Target ? ((ReCiModel.User.Target) t).phonekeyword:
                ((ReCiModel.User.UspatentExpiration) t).phonekeyword;

        String keywordName = phonekeyword.keywordName;

        // Names of up to 14 characters are shown whole. A 20-character name becomes its first 11
        // characters plus "...", which is 14 characters, and it is trimmed afterwards.
        if (keywordName.length() > 14) {
            keywordName = keywordName.substring(0, 11) + "...";
        }
        textView.setText(keywordName.trim());

        textView.setTag(R.id.RECI_TAG, phonekeyword);
        // The context must implement View.OnClickListener, or this cast throws. That listener can
        // read the Phonekeyword from the RECI_TAG tag.
        textView.setOnClickListener((View.OnClickListener) context);

    }
}
