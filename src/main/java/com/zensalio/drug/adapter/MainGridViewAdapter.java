/*
 * Shows drugs in a grid with a structure image and title, and opens a drug's detail screen on tap.
 * The tap handler sends a user who is not logged in to login when the drug's researchType is "1".
 * Otherwise it fetches the drug's details from the service and starts DrugDetailsActivity with the
 * first returned node. The adapter's context must be an Activity that extends RxAppCompatActivity,
 * since both paths cast it.
 */
package com.zensalio.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.DrugDetailModel;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.orhanobut.logger.Logger;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainGridViewAdapter extends QuickAdapter<DrugModel> {

    public MainGridViewAdapter(Context c, int resId, List<DrugModel> arraylist) {
        super(c, resId, arraylist);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DrugModel item) {

        // smiles is used as the image source; the base drawable covers both loading and failure.
        Glide.with(context)
                .load(item.smiles)
                .placeholder(R.drawable.base)
                .error(R.drawable.base)
                .dontAnimate()
                .into((ImageView) helper.getView(R.id.drug_icons));
        helper.setText(R.id.drug_text, item.title);

        // Rows whose smiles value is empty get no click handler, and lose one a recycled view had.
        if (!TextUtils.isEmpty(item.smiles)) {
            helper.getView().setOnClickListener(v -> onDetailClick(item));
        } else {
            helper.getView().setOnClickListener(null);
        }
    }


    private void onDetailClick(DrugModel drugModel) {


        UserManager userManager = UserManager.getInstance();

        if (drugModel.researchType.equals("1") && !userManager.isUserLogin()) {
            UserLoginActivity.actionStartForZaiyan(((Activity) context), drugModel);
        } else {

            UserModel userModel = UserManager.getInstance().getUser();
            // The uid is sent as a string when a user is stored, otherwise null. The request runs
            // on the io scheduler, delivers on the main thread and is tied to the activity
            // lifecycle through bindToLifecycle.
            ZensalioService.INSTANCE.getZensalioApi()
                    .drugtobean(drugModel.nid, userModel != null ? "" + userModel.user.uid : null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(((RxAppCompatActivity) context).bindToLifecycle())
                    .subscribe((DrugDetailModel drugDetailModel) -> {

                        DrugDetailsActivity.actionStartForResult(((Activity) context), drugDetailModel.nodes.get(0).node, false);
                    }, throwable -> {
                        // Failures are only logged, and the user sees no message.
                        Logger.d(throwable.toString());
                    });
        }

    }

}
