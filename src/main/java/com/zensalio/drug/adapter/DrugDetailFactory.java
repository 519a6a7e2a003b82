/*
 * Picks the fragment for a page title by comparing the title with the first three entries of a
 * string-array resource, which is loaded once into a static array when the class initializes.
 */
package com.zensalio.drug.adapter;

import android.support.v4.app.Fragment;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.common.util.UIUtil;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.DrugDetailFragment;
import com.zensalio.drug.fragment.DrugMakeFragment;
import com.zensalio.drug.fragment.DrugZaZhiFragment;

public class DrugDetailFactory {

    public static final String[] mArrays = UIUtil.getStringArray(R.array.DRUG_MAKE_ARRAY);

    /**
     * A title equal to entry 0, 1 or 2 gives the detail, make or ZaZhi fragment for the model; any
     * other title leaves the result null.
     */
    public static Fragment getFragment(DrugModel drugModel, String title) {
        Fragment fragment = null;
        if (title.equals(mArrays[0])) {
            fragment = DrugDetailFragment.newInstance(drugModel);
        } else if (title.equals(mArrays[1])) {
            fragment = DrugMakeFragment.newInstance(drugModel);
        } else if (title.equals(mArrays[2])) {
            fragment = DrugZaZhiFragment.newInstance(drugModel);
        }
        return fragment;
    }
}
