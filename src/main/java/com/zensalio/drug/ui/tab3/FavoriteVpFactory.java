/*
 * Maps a favorites tab position to a new fragment: the drug tab gets a FavoriteListFragment and
 * the news tab a LatestApprovalFragment. Any other position leaves the result null.
 */
package com.zensalio.drug.ui.tab3;

import android.support.v4.app.Fragment;

import com.zensalio.drug.fragment.LatestApprovalFragment;

public class FavoriteVpFactory {
    public static final int TAB_DRUG = 0;
    public static final int TAB_NEWS = 1;

    public static Fragment getInstance(int position) {
        Fragment fragment = null;
        switch (position) {
            case TAB_DRUG:
                fragment = FavoriteListFragment.newInstance();
                break;
            case TAB_NEWS:
                fragment = LatestApprovalFragment.newInstance();
        }
        return fragment;
    }
}
