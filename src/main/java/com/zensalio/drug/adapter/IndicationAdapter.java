/*
 * Pager adapter whose pages are grids of indication entries. Each page's data is an element of
 * objects holding a list of maps keyed "image" and "title", and tapping an entry starts a search
 * for its title.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zensalio.drug.en_pro.R;
import com.zensalio.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class IndicationAdapter extends MyBasePagerAdapter {


    public IndicationAdapter(Context context, Object[] objects) {
        super(context, objects);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gv = (GridView) View.inflate(context, R.layout.item_main_indication_vp, null);
        initGridView(gv, position);
        container.addView(gv);
        return gv;

    }

    private void initGridView(GridView gv, final int page) {
        final ArrayList<HashMap<String, Object>> items = (ArrayList<HashMap<String, Object>>) objects[page];
        SimpleAdapter simpleAdapter = new SimpleAdapter(
                gv.getContext(),
                items,
                R.layout.item_main_indication_gv,
                new String[]{"image", "title"},
                new int[]{R.id.indication_image, R.id.indications_tv});
        gv.setAdapter(simpleAdapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            int realPosition;
            // Page 1 indexes are shifted by 8 to give a running index across pages. Position 3 on
            // page 1 gives realPosition 11; 11 % 8 maps back to item 3 of that page's list, while
            // 11 itself is passed to Utility.search.
            if (page == 1) {
                realPosition = position + 8;
            } else {
                realPosition = position;
            }

            String searchName = (String) items.get(realPosition % 8).get("title");
            Utility.search(context, searchName, -1, realPosition);
        });
    }


}
