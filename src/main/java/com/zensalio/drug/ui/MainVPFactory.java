package com.zensalio.drug.ui;

import android.support.v4.app.Fragment;

import com.zensalio.drug.ui.tab1.MainSearchFragment;
import com.zensalio.drug.ui.tab2.NewsFragment;
import com.zensalio.drug.ui.tab3.SettingCenterFragment;

public class MainVPFactory {

    public static final int TAB_HOME = 0;

    public static final int TAB_NEWS = 1;

    public static final int TAB_ME = 2;

    /**
     * Each call builds a new fragment. Only TAB_HOME, TAB_NEWS and TAB_ME are mapped; any other
     * index returns null, which callers must handle.
     */
    public static Fragment getInstance(int index) {
        Fragment ret = null;
            switch (index) {
                case TAB_HOME:
                    ret = MainSearchFragment.newInstance();
                    break;
                case TAB_NEWS:
                    ret = NewsFragment.newInstance();
                    break;
                case TAB_ME:
                    ret = SettingCenterFragment.newInstance();
                    break;
            }
        return ret;
    }

}
