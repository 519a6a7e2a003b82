/*
 * Shows one drug's list of ZaZhiModel.User entries, fetched from the API by the drug's nid. The
 * drug model reaches the fragment through the arguments Bundle built by newInstance. onCreate
 * reads it back and attaches the adapter, and onViewCreated adjusts the shared layout and starts
 * the request. The subscriber's onNext then fills the adapter on the main thread.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.ZaZhiModel;
import com.zensalio.drug.adapter.ZaZhiAdapter;
import com.zensalio.drug.base.BaseListFragment;
import com.zensalio.drug.en_pro.R;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugZaZhiFragment extends BaseListFragment {

    private BGAAdapterViewAdapter<ZaZhiModel.User> adapterViewAdapter;
    private DrugModel _drugModel;
    private LinearLayout one;

    /**
     * Stores the model under the key "_drugModel", which onCreate reads back. The model therefore
     * has to be Serializable.
     */
    public static Fragment newInstance(DrugModel drugModel) {
        DrugZaZhiFragment drugZaZhiFragment = new DrugZaZhiFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("_drugModel", drugModel);
        drugZaZhiFragment.setArguments(bundle);
        return drugZaZhiFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; if it was not, getArguments() has no
        // Bundle to read.
        _drugModel = (DrugModel) getArguments().getSerializable("_drugModel");

        // The adapter is attached here, before any view exists, so it is in place by the time
        // getDrugZaZhi's onNext calls setDatas. The typed field keeps the reference that setDatas
        // needs.
        setListAdapter(adapterViewAdapter = new ZaZhiAdapter(activity, R.layout.activity_zizhi_detail_item));

    }

    private void getDrugZaZhi(DrugModel drugModel) {
        // The network call runs on the io scheduler, and results are delivered on the main thread
        // because the adapter touches views. Registering through addSubscription lets the base
        // class cancel the request. Errors and completion are ignored, so a failed request leaves
        // the list as it was.
        addSubscription(_zensalioApi.phoneImpurity(drugModel.nid).subscribeOn
                (Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe
                (new Subscriber<ZaZhiModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ZaZhiModel zaZhiModel) {
                        // Replaces the whole list with the response's user entries rather than
                        // appending to it.
                        adapterViewAdapter.setDatas(zaZhiModel.user);
                    }
                }));
    }

    @Override
    protected void prologicView() {

    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Reuses the activity_goumai_details layout that GouMaiDetailFragment also inflates. That
        // is why onViewCreated hides app_navbar and shows the "one" block, which the other
        // fragment hides.
        return inflater.inflate(R.layout.activity_goumai_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.app_navbar).setVisibility(View.GONE);
        one = (LinearLayout) view.findViewById(R.id.one);
        one.setVisibility(View.VISIBLE);
        // Requested with each view, since BaseListFragment.onDestroyView cancels the request (for
        // example while a far tab is shown).
        getDrugZaZhi(_drugModel);
    }
}
