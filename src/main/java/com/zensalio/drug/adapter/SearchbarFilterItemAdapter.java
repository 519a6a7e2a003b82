/*
 * Lists filter words and highlights one of them as selected. The selected row gets the tab-bar
 * colour with white text, and every other row gets a white background with black text.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensalio.drug.en_pro.R;

import java.util.ArrayList;

public class SearchbarFilterItemAdapter extends MyBaseAdapter<String> {

	public SearchbarFilterItemAdapter(Context c, ArrayList<String> arraylist) {
		super(c, arraylist);

	}

	static class ViewHolder {
		public TextView name;
	}

	/**
	 * Selection starts at the first row. Setting a new position redraws every visible row so the
	 * old highlight is cleared.
	 */
	private int selectPos = 0;

	public void setSelectedPosition(int position) {
		selectPos = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// When the list is null or empty, this returns null instead of a view.
		if (dataList == null || dataList.size() == 0) {
			return null;
		}
		
		ViewHolder holder ;
		
		// A new row's holder is stored in the view's tag so a recycled row can reuse its TextView
		// lookup.
		if (null == view) {
			view=View.inflate(context, R.layout.main_searchbar_filter_item, null);
			holder=new ViewHolder();
			holder.name=(TextView) view.findViewById(R.id.filter_word_text);
			
			//添加一个标记
			view.setTag(holder);
		}
		else
		{
			holder=(ViewHolder) view.getTag();
		}
		
		holder.name.setText(dataList.get(position));
		
		// Both branches set the colours, which is needed because a recycled row may still carry
		// the highlight from an earlier position.
		if (selectPos == position) {
			view.setBackgroundColor(context.getResources().getColor(  R.color.tabbar_text_selected_color));
			holder.name.setTextColor(Color.WHITE);
		}
		else {
			view.setBackgroundColor(Color.WHITE);
			holder.name.setTextColor(Color.BLACK);
		}
		
		return view;
	}

}
