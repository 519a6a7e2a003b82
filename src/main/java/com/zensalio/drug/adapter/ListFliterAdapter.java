/*
 * Renders a list of filter titles. Titles found in a caller-supplied checked list get an icon and
 * a highlight color, and the row at clickPosition gets a white background. Callers change either
 * state through selected or setClickPosition, which store the value and refresh the list.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensalio.drug.en_pro.R;

import java.util.ArrayList;

public class ListFliterAdapter extends MyBaseAdapter<String> {


    public ListFliterAdapter(Context context, ArrayList<String> dataList) {
        super(context, dataList);
    }

    static class ViewHolder {
        public TextView item_fragment_title;
        public ImageView item_choice_image;
    }

    /**
     * Titles that are currently checked; each is compared by string equality with a row's title.
     */
    private ArrayList<String> mCheckList;
    /**
     * Starts at 0, so the first row is highlighted until setClickPosition is called.
     */
    private int clickPosition = 0 ;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (dataList != null && dataList .size() != 0) {
            ViewHolder holder;
            // The holder caches the two child views on the recycled row.
            if (convertView == null) {
                view = View.inflate(context, R.layout.item_fragment_sort, null);
                holder = new ViewHolder();
                holder.item_fragment_title = (TextView) view.findViewById(R.id.item_fragment_title);
                holder.item_choice_image = (ImageView) view.findViewById(R.id.item_choice_image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

             String title = dataList.get(position);
            holder.item_fragment_title.setText(title);

            // 判断是否被选中
            if (mCheckList != null && mCheckList.contains(title)) {
                // 被选中
                holder.item_choice_image.setVisibility(View.VISIBLE);
                holder.item_fragment_title.setTextColor(context.getResources().getColor(R.color.search_text_color));
            } else {
                // 没被选中
                holder.item_choice_image.setVisibility(View.GONE);
                holder.item_fragment_title.setTextColor(Color.BLACK);
            }
            // Both background branches are set so a recycled row never keeps another row's
            // highlight.
            if (position == clickPosition) {
                view.setBackgroundColor(Color.WHITE);
            }else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

        }

        return view;
    }

    /**
     * A null list is stored and clears every mark on the next refresh, but it does not trigger
     * that refresh itself.
     */
    public void selected(ArrayList<String> mCheckList){
            this.mCheckList =mCheckList;
       if (mCheckList != null && dataList.size() >= 0) {
            notifyDataSetChanged();
        }
    }
    /**
     * A negative index is stored and leaves no row highlighted after the next refresh, but it does
     * not refresh now.
     */
    public void setClickPosition(int position) {
        this.clickPosition = position;
        if (clickPosition >= 0) {
            notifyDataSetChanged();
        }
    }



}
