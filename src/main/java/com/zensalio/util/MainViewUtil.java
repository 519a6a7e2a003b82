/*
 * Fills the main screen's ViewPager with two pages of indication entries, then attaches the circle
 * indicator. Each entry is a map holding "image" from indicationsIcon, inherited from Constant,
 * and "title" from the INDICATOR_ARRAY string array. The first page always takes entries 0 to 7,
 * so the array needs at least eight titles and indicationsIcon at least as many items as the
 * array. The second page takes the rest: twelve titles give pages of 8 and 4, and exactly eight
 * leave the second page empty.
 */
package com.zensalio.util;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.pelroza.android.common.util.UIUtil;
import com.example.customview.indicator.CircleIndicator;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.adapter.IndicationAdapter;
import com.zensalio.drug.en_pro.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *         主界面ViewPager初始化
 */
public class MainViewUtil implements Constant {

    public static void initViewPager(Context context, ViewPager vp, CircleIndicator ci) {
        ArrayList<ArrayList<HashMap<String, Object>>> datas = new ArrayList<>(2);
        final String[] indications = UIUtil.getStringArray(R.array.INDICATOR_ARRAY);

        int i;
        ArrayList<HashMap<String, Object>> page = new ArrayList<>(8);
        for (i = 0; i < 8; i++) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("image", indicationsIcon[i]);
            map.put("title", indications[i]);
            page.add(map);
        }
        datas.add(page);

        //添加指示器 剩余的几个
        page = new ArrayList<>(8);
        for (i = 8; i < indications.length; i++) {
            HashMap<String, Object> map = new HashMap<>(2);
            map.put("image", indicationsIcon[i]);
            map.put("title", indications[i]);
            page.add(map);
        }
        datas.add(page);

        // The adapter is set before setViewPager so the indicator finds the two pages already in
        // place.
        vp.setAdapter(new IndicationAdapter(context, datas.toArray()));
        ci.setViewPager(vp);
        ci.setPaddingBottom(3);
    }
}
