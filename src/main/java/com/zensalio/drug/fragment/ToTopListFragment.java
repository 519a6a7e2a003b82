/*
 * Abstract list-fragment base that adds a scroll-to-top button over a pull-to-refresh list.
 * onCreate registers the fragment with ObserverManager for three events, and onDestroy removes it.
 * notify is empty here, so subclasses override it to react. onViewCreated makes the fragment the
 * scroll listener of listView, so onScroll decides when the button shows, and tapping it scrolls
 * back to the first row. initListFavoriteHeader builds a styled refresh header that subclasses can
 * attach.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGAMeiTuanRefreshViewHolder;

import com.pelroza.android.common.util.UIUtil;
import com.zensalio.drug.base.BaseListFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.ObserverManager;

public abstract class ToTopListFragment extends BaseListFragment implements AbsListView.OnScrollListener, ObserverManager.MRObserver {

    @BindView(R.id.top) ImageButton top;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment's lifetime, not to its view, so recreating the view
        // does not register the fragment twice.
        ObserverManager.getInstance().addObserver(EVENT_LOGIN_SUCCESS, this);
        ObserverManager.getInstance().addObserver(EVENT_FAVICON_STATE_CHANGE, this);
        ObserverManager.getInstance().addObserver(EVENT_DETAIL_CHANGE, this);
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain R.id.top, because the generated binder looks it up as a required
        // view and fails without it.
        return inflater.inflate(R.layout.common_refresh_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set after super.onViewCreated so that listView is available; without it, onScroll never
        // runs and the button never appears.
        listView.setOnScrollListener(this);
    }


    @OnClick(R.id.top)
    public void setTop() {
        // The scroll and redraw run as a posted Runnable instead of directly inside the click
        // callback.
        UIUtil.post(new Runnable() {

            @Override
            public void run() {
                listView.smoothScrollToPosition(0);
                listView.postInvalidate();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // The button shows once the last visible row is at least two screens down. With 10 rows
        // visible, last position 19 shows it and 15 hides it.
        int pos = view.getLastVisiblePosition();
        // top is null before binding or after unbinding, and scroll callbacks can still arrive
        // then.
        if (top != null) {
            top.setVisibility(pos >= visibleItemCount * 2 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void notify(String name, Object sender, Object data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // One removeObserver(this) call is used to undo the three registrations made in onCreate.
        ObserverManager.getInstance().removeObserver(this);
    }

    /**
     * Builds a new holder on each call and does not attach it; the caller hands it to a refresh
     * layout.
     */
    public BGAMeiTuanRefreshViewHolder initListFavoriteHeader() {
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGAMeiTuanRefreshViewHolder meiTuanRefreshViewHolder = new BGAMeiTuanRefreshViewHolder(UIUtil.getContext(), true);
        // 设置下拉刷新控件图片资源
        meiTuanRefreshViewHolder.setPullDownImageResource(R.drawable.bga_refresh_mt_change_to_release_refresh);
        // 设置释放刷新时动画图片资源
        meiTuanRefreshViewHolder.setChangeToReleaseRefreshAnimResId(R.drawable.bga_refresh_mt_refreshing);
        // 设置刷新过程中动画图片资源
        meiTuanRefreshViewHolder.setRefreshingAnimResId(R.drawable.bga_refresh_mt_refreshed);
        // 设置正在加载更多的文本
        meiTuanRefreshViewHolder.setLoadingMoreText(UIUtil.getString(R.string.loading));

        return meiTuanRefreshViewHolder;
    }

}
