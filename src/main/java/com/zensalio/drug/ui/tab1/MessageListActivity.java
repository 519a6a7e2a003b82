/*
 * Shows a paged list of messages with pull-down refresh and pull-up loading. onCreate binds the
 * views, sets up the refresh holder and adapter, and then requests the first page.
 * requestMessageList sends currentPage to the API on the io scheduler and drops unsuccessful empty
 * responses. On the main thread it replaces the rows for page 0 or appends them otherwise, taking
 * totalPage and currentPage from the response's pager. The refresh callbacks reset or advance
 * currentPage before each request, and each request stops the refresh animation when it completes
 * or fails.
 */
package com.zensalio.drug.ui.tab1;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelroza.android.api.requestmodel.MessageBean;
import com.pelroza.android.common.util.DateUtil;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.common.util.UIUtil;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.util.RefreshUtil;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <p>描述：消息列表
 */
public class MessageListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.app_navbar) CommonNavBarView navigationBar;
    @BindView(R.id.list) ListView list;

    BGAAdapterViewAdapter<MessageBean.Node> adapter;
    @BindView(R.id.rl_listview_refresh) BGARefreshLayout mRefreshLayout;
    /**
     * Taken from pager.total and 0 until the first response, so an early pull-up returns false:
     * currentPage becomes 1, and 1 >= 0.
     */
    private int totalPage;
    /**
     * Zero-based page sent to the API; page 0 replaces the list instead of appending to it.
     */
    private int currentPage=0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list_layout);
        // Must follow setContentView so the required views can be found; initViews uses the bound
        // fields right after.
        ButterKnife.bind(this);
        initViews();
        requestMessageList();
    }

    private void initViews() {
        navigationBar.setCenterTitle(getResources().getString(R.string.message));
        navigationBar.setLeftback(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }

        });
        BGANormalRefreshViewHolder refreshViewHolder =new BGANormalRefreshViewHolder(UIUtil.getContext(), true);
        refreshViewHolder.setPullDownRefreshText(UIUtil.getString(R.string.pull));
        refreshViewHolder.setReleaseRefreshText(UIUtil.getString(R.string.release));
        refreshViewHolder.setRefreshingText(UIUtil.getString(R.string.loading));
        refreshViewHolder.setLoadingMoreText(UIUtil.getString(R.string.loading));

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setDelegate(this);

        // The adapter is kept in a field so onNext can set or append rows.
        list.setAdapter(adapter = new MessageAdapter(this, R.layout.message_list_item));

    }

    private void requestMessageList() {

        // Uses the stored "releaseTime" value, falling back to the current date when none is
        // stored.
        String releaseTime= (String) SPUtil.get(this,"releaseTime", DateUtil.getCurrentDate());
        // The page goes out as a string, so page 2 sends "2".
        addSubscription(_zensalioApi.phone_notice_en("0",releaseTime,currentPage+"","20").subscribeOn(Schedulers.io())
                .compose(this.<MessageBean>bindToLifecycle()) // 管理生命周期, 防止内存泄漏
                .filter(new Func1<MessageBean, Boolean>() {
                    @Override public Boolean call(MessageBean messageBean) {
                        // A response passes when success is true or total is above 0. With success
                        // false and total 0, it is dropped, onNext never runs, and onCompleted
                        // takes the page back.
                        return messageBean.success || messageBean.total>0;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<MessageBean>() {
                    // A page that failed or was filtered out is not counted, so the next pull-up
                    // asks for it again.
                    boolean arrived;

                    @Override public void onCompleted() {
                        if (!arrived && currentPage > 0) currentPage--;
                        // Ending the refresh on both completion and error keeps the header or
                        // footer from spinning forever.
                        RefreshUtil.endRefresh(mRefreshLayout);
                    }

                    @Override public void onError(Throwable e) {
                        // This path does not check arrived, so the page is taken back even if rows
                        // were delivered before the error.
                        if (currentPage > 0) currentPage--;
                        RefreshUtil.endRefresh(mRefreshLayout);
                    }

                    @Override public void onNext(MessageBean messageBean) {
                        arrived = true;
                        List<MessageBean.Node> phonenoticeen =messageBean.phonenoticeen;
                        totalPage=messageBean.pager.total;
                        // The server's page number overwrites the locally advanced one, so later
                        // increments start from what the server reports.
                        currentPage=messageBean.pager.current;

                        // After resetState this is 0, so a pull-down refresh discards the old rows
                        // instead of appending to them.
                        if (currentPage ==0 ) {
                            adapter.setDatas(phonenoticeen);
                        } else {
                            adapter.addMoreDatas(phonenoticeen);
                        }
                    }
                }));
    }



    /**
     * 当开始下拉刷新时，会回调该方法
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting first makes the request ask for page 0 and lets the result replace the list.
        resetState();
        requestMessageList();
    }

    private void resetState() {
        currentPage = 0;
        totalPage = 0;
    }

    /**
     * 当开始上拉加载更多时，会回调该方法
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Incremented before the check: with totalPage 3, going from 1 to 2 requests page 2, while
        // going from 2 to 3 returns false without a request. A requested page that does not
        // arrive is taken back off.
        currentPage += 1;
        if (currentPage >= totalPage) {
            return false;
        }
        requestMessageList();
        return true;
    }

}
