/*
 * Shows a paged list of bookmarked information items with pull-to-refresh and load-more, and lets
 * the user remove a bookmark. requestData fetches the page in currentPage for the current user
 * and, on the main thread, either replaces the adapter contents (page 0) or appends to them.
 * totalPage and currentPage are shared between the request callbacks, the refresh delegate and the
 * login event, so each reload starts from whatever page those left. Tapping a row opens its detail
 * page; tapping the favourite icon asks for confirmation, then removes the bookmark on the server
 * and from the list.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.api.requestmodel.ZiXunfavoListModel;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.zensalio.drug.adapter.LatestApprovalAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab2.NewsDetailActivity;
import com.zensalio.manager.UserManager;
import com.zensalio.util.RefreshUtil;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LatestApprovalFragment extends ToTopListFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {

    @BindView(R.id.rl_listview_refresh)
    BGARefreshLayout mRefreshLayout;

    /**
     * Page count reported by the server. It stays 1 until a response arrives, so load-more is
     * refused before the first page loads.
     */
    private int totalPage = 1;
    /**
     * Zero-based page index that is sent with each request and overwritten by the page number in
     * each response.
     */
    private int currentPage = 0;
    private LatestApprovalAdapter bookmarkAdapter;
    private UserModel userModel;

    public static LatestApprovalFragment newInstance() {

        Bundle args = new Bundle();

        LatestApprovalFragment fragment = new LatestApprovalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void requestData() {

        // Cancels any earlier subscription, so a refresh or login reload stops an older request
        // from delivering its page afterwards.
        unsubscribe();
        // With no logged-in user, null session and uid are sent rather than skipping the request.
        // userModel is also reused by the removal request in onClick.
        userModel = UserManager.getInstance().getUser();
        addSubscription(_zensalioApi
                .information_favorite((userModel!=null?userModel.session_name:null),(userModel!=null?userModel.user.uid:null), currentPage + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ZiXunfavoListModel>() {
                    @Override
                    public void onCompleted() {
                        RefreshUtil.endRefresh(mRefreshLayout);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A page that failed is asked for again on the next load-more.
                        if (currentPage > 0) currentPage--;
                        RefreshUtil.endRefresh(mRefreshLayout);
                    }

                    @Override
                    public void onNext(ZiXunfavoListModel ziXunfavoListModel) {
                        // The pager values from the server overwrite the local counters, so the
                        // next load-more counts on from the page actually returned.
                        totalPage = ziXunfavoListModel.pager.total;
                        currentPage = ziXunfavoListModel.pager.current;
                        // Page 0 means a fresh list, so old rows are dropped. Any later page is
                        // appended below the rows already shown.
                        if(currentPage == 0){
                            bookmarkAdapter.replaceAll(ziXunfavoListModel.bookmarkinformation);
                        }else{
                            bookmarkAdapter.addAll(ziXunfavoListModel.bookmarkinformation);
                        }
                    }
                }));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter gets this fragment as its click listener, which routes favourite-icon taps
        // to onClick.
        bookmarkAdapter = new LatestApprovalAdapter(activity, R.layout.zixun_favo_item,this);
        setListAdapter(bookmarkAdapter);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first page loads as soon as the view exists, without waiting for a pull.
        requestData();
    }

    @Override protected void prologicView() {
        mRefreshLayout.setRefreshViewHolder(initListFavoriteHeader());
        mRefreshLayout.setDelegate(this);
    }

    /**
     * The page is advanced before the check. For example, with totalPage 3 and currentPage 1, it
     * becomes 2 and page 2 is requested. On the next call it becomes 3, 3 >= 3 holds, and false
     * tells the layout that nothing more will load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        currentPage++;
        if(currentPage >= totalPage){
            return false;
        }
        requestData();
        return true;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh starts again from page 0, so onNext replaces the list instead of appending to
        // it.
        resetState();
        requestData();
    }

    private void resetState() {
        currentPage = 0;
        totalPage = 0;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        ZiXunfavoListModel.Bookmarkinformation item = bookmarkAdapter.getItem(position);
        // The detail URL is the item's request path with its information id appended directly,
        // with no separator added.
        String url = item.information.requestPath+item.information.informationId;
        NewsDetailActivity.actionStart(activity, url);
    }

    @Override
    public void onDestroyView() {
        // Stops any running refresh animation while the layout is still bound, before the parent
        // tears down the view.
        RefreshUtil.endRefresh(mRefreshLayout);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.img_favorites_zixun:
                // Ignore repeated taps within one second
                RxView.clicks(view)
                        .startWith((Void) null)
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(aVoid -> {
                            // The adapter is expected to have stored the row's bookmark item on
                            // the icon under IMAGE_TAG.
                            ZiXunfavoListModel.Bookmarkinformation bookmarkinformation = (ZiXunfavoListModel.Bookmarkinformation) view.getTag(R.id.IMAGE_TAG);
                            UIAlertDialog uiAlertDialog = new UIAlertDialog(activity).builder().setTitle(R.string.alert_title)
                                    .setMessage(R.string.remove_fav)
                                    .setPositiveButton(R.string.yes, v -> {
                                        // The bookmark request is sent with the item's information
                                        // id and the flag "0".
                                        addSubscription(ZensalioService.INSTANCE.getZensalioApi()
                                                .bookmark_information((userModel!=null?userModel.session_name:null),(userModel!=null?userModel.user.uid:null),
                                                        bookmarkinformation.information.informationId, "0")
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(bookmark_information -> {
                                                    // Only the response value "916" removes the item
                                                    // from the list. "915" and any other value leave the
                                                    // list unchanged.
                                                    switch (bookmark_information.user){
                                                        case "916":
                                                            UIUtil.runInMainThread(() -> bookmarkAdapter.remove(bookmarkinformation));
                                                            break;
                                                        case "915":
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                }, throwable -> UserManager.otherDeviceLoginDialog(activity)));
                                    })
                                    .setNegativeButton(R.string.cancel, null);
                            uiAlertDialog.show();
                        });
                break;
            default:break;
        }
    }

    @Override public void notify(String name, Object sender, Object data) {
        super.notify(name, sender, data);
        // After a login, the list reloads for the new user at the current page; the counters are
        // not reset first.
        if(name.equals(EVENT_LOGIN_SUCCESS)){
            requestData();
        }
    }
}
