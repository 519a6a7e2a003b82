/*
 * Pager adapter with one page per title. getCount returns the title array's length, so the array
 * must be non-null. getItem takes each page from FavoriteVpFactory by its position.
 */
package com.zensalio.drug.ui.tab3;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class NewMsgAdapter extends FragmentPagerAdapter {
    private String []list_title;
    public NewMsgAdapter(FragmentManager fm,String []list_title) {
        super(fm);
        this.list_title=list_title;
    }

    @Override
    public Fragment getItem(int position) {
        return FavoriteVpFactory.getInstance(position);
    }

    @Override
    public int getCount() {
        return list_title.length;
    }
}
