/*
 * Click callback for list rows, with separate methods for the favorite control and the row, each
 * given the activity, view and drug.
 */
package com.zensalio.interfaces;

import android.app.Activity;
import android.view.View;

import com.pelroza.android.api.requestmodel.DrugModel;

/**
 * recyclerview Caozuo
 */
public interface ListItemClickListener {

    void favoriteClicked(Activity activity,View view,DrugModel drugModel);
    void onItemClick(Activity activity,View view, DrugModel drugModel);

}
