/*
 * Stops a BGARefreshLayout's pull-down refresh and pull-up load-more together, whichever one is
 * running.
 */
package com.zensalio.util;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

/**
 *         下拉刷新和上拉加载工具
 */
public class RefreshUtil {
    public static void endRefresh(BGARefreshLayout mRefreshLayout) {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }
}
