package com.zensalio.drug.ui.tab2;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelroza.android.api.requestmodel.NewsModel;
import com.pelroza.android.common.util.LogUtil;
import com.example.customview.indicator.TabIndicator;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.manager.ObserverManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends BaseFragment implements ObserverManager.MRObserver {

    private TabIndicator newsTabBars;
    private ViewPager newsVP;
    private TextView noDataHint;
    public CommonNavBarView commonNavBarView;

    /**
     * Stays true until the first tab build succeeds; because it is set in onCreate rather than
     * onViewCreated, its value survives view recreation.
     */
    private boolean firstRequest;
    /**
     * Keys are indexes into the response list, so entries without appNavs leave gaps: for entries
     * 0, 1 and 2 where entry 1 has no appNavs, the keys are 0 and 2.
     */
    private SparseArray<NewsModel.User.AppNavs.AppNavsInfo> newsUrls;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstRequest = true;
    }

    @Override public View initFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.news_fragment_layout, container, false);
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        commonNavBarView = (CommonNavBarView) view.findViewById(R.id.app_navbar);
        newsTabBars = (TabIndicator) view.findViewById(R.id.it_news);
        newsVP = (ViewPager) view.findViewById(R.id.vp_news);
        noDataHint = (TextView) view.findViewById(R.id.tv_no_data);

        // The hint is made visible only by a failed request, and tapping it retries the fetch.
        noDataHint.setOnClickListener(v -> {
            requestData();
        });

        //第一次进入请求数据，否则直接用已有数据建立标签页
        if (firstRequest) {
            requestData();
        } else {
            initTab();
        }
    }

    private void initTab(){
        hideDataHintView();

        NewsAdapter newsAdapter = new NewsAdapter(getChildFragmentManager(), newsUrls);
        newsVP.setAdapter(newsAdapter);
        newsTabBars.setViewPager(newsVP);

        firstRequest = false;
    }


    private void hideDataHintView(){
        // The hint is set to INVISIBLE rather than GONE, so it keeps its layout space; the isShown
        // check skips the call when the hint or a parent is already hidden.
        if(noDataHint.isShown())
        noDataHint.setVisibility(View.INVISIBLE);
    }

    private void requestData() {
        addSubscription(_zensalioApi.drugNewsInfo()
                .map(newsModel -> {
                    SparseArray<NewsModel.User.AppNavs.AppNavsInfo> newsUrlList = new SparseArray<>();
                    for (int i = 0; i < newsModel.user.appNavs.size(); i++) {
                        //补全 url 的 http:// 前缀
                        if (newsModel.user.appNavs.get(i).appNavs != null
                                && !newsModel.user.appNavs.get(i).appNavs.navUrl.startsWith("http://")
                                && !newsModel.user.appNavs.get(i).appNavs.navUrl.startsWith("https://")) {
                            newsModel.user.appNavs.get(i).appNavs.navUrl = "http://" + newsModel.user.appNavs.get(i).appNavs.navUrl;
                        }

                        if (newsModel.user.appNavs.get(i).appNavs != null) {
                            newsUrlList.put(i, newsModel.user.appNavs.get(i).appNavs);
                        }
                    }
                    return newsUrlList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(navsInfos -> {
                    // An empty list builds no pager at all and only hides the hint, so any tabs
                    // built earlier stay as they were.
                    if (navsInfos == null || navsInfos.size() < 1) {
                        hideDataHintView();
                    } else {
                        newsUrls = navsInfos;
                        initTab();
                    }
                }, throwable -> {
                    // The error is logged, and the hint becomes visible so the user can tap it to
                    // retry.
                    LogUtil.e("requestData: " + throwable.toString());

                    noDataHint.setVisibility(View.VISIBLE);
                }));
    }

    @Override public void onConnected(boolean connected) {
        super.onConnected(connected);

        if (connected) {
            // Regaining a connection refetches, and on success the adapter is rebuilt even if tabs
            // already exist.
            requestData();
        }
    }

}
