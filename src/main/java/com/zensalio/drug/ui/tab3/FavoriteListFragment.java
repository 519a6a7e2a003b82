/*
 * Shows the user's favorited drugs as a paged list with pull-to-refresh and load-more, and keeps
 * the adapter in step with login, favorite and detail events. requestData is the only fetch path.
 * It sends currentPage, and each response writes totalPage and currentPage back from the server's
 * pager. So a refresh must reset the counters before calling it, and load-more must advance
 * currentPage first. _clickModel holds the drug last clicked or favorited, and the later notify
 * events act on it.
 */
package com.zensalio.drug.ui.tab3;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelroza.android.api.GsonUtil;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.Drugbean;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.UIAlertDialog;
import com.orhanobut.logger.Logger;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.adapter.DrugListItemAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.FavoriteUtil;
import com.zensalio.drug.fragment.ToTopListFragment;
import com.zensalio.interfaces.ListItemClickListener;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.util.RefreshUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 收藏的药品列表
 */
public class FavoriteListFragment extends ToTopListFragment
    implements ListItemClickListener, ObserverManager.MRObserver, BGARefreshLayout.BGARefreshLayoutDelegate {

  private int totalPage = 1;// 初始设为1,方便最初进入不调用上拉加载;
  private int currentPage = 0; // 当前页

  public DrugListItemAdapter listItemAdapter;// 查询药品adapter

  @BindView(R.id.rl_listview_refresh) BGARefreshLayout mRefreshLayout;

  private UserModel userModel;

  public static FavoriteListFragment newInstance() {
    Bundle args = new Bundle();
    FavoriteListFragment fragment = new FavoriteListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The adapter is built in onCreate, before any view exists, and gets this fragment as its
    // click and favorite listener.
    listItemAdapter = new DrugListItemAdapter(activity, R.layout.item_drug_base, this);
    setListAdapter(listItemAdapter);
    // Registers for cancel-favorite events so notify can drop an unfavorited drug from the list.
    ObserverManager.getInstance().addObserver(EVENT_CANCEL_FAVORITE,this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The first load runs with currentPage 0, so onNext replaces the whole list.
    requestData();
  }

  @Override protected void prologicView() {
    mRefreshLayout.setRefreshViewHolder(initListFavoriteHeader());
    // With this fragment as delegate, pull and load-more gestures arrive in the two
    // BGARefreshLayout callbacks below.
    mRefreshLayout.setDelegate(this);
  }

  @Override public void notify(String messageName, Object fromData, Object extra) {
    super.notify(messageName, fromData, extra);
    // Events this fragment raised itself are ignored.
    if (equals(fromData)) return;
    if (messageName.equals(EVENT_LOGIN_SUCCESS)) {
      // A login begun from this list's favorite button ends by bookmarking the pending
      // _clickModel; any other login reloads the list.
      if (fromData instanceof Integer && ((Integer) fromData ).intValue() == favoriteFromFavoriteList) {
        FavoriteUtil.bookMark(activity, _clickModel);
      } else {
        requestData();
      }
    } else if (messageName.equals(EVENT_FAVICON_STATE_CHANGE) && fromData.equals(activity)) {
      // FavoriteUtil updates _clickModel first, then the drug is removed on the main thread.
      FavoriteUtil.changeModel(_clickModel);
      UIUtil.runInMainThread(()->{
          ((DrugListItemAdapter) getListAdapter()).remove(_clickModel);
      });
    } else if (messageName.equals(EVENT_DETAIL_CHANGE)) {
        ((DrugListItemAdapter) getListAdapter()).changeModel((String) extra);
    }else if (messageName.equals(EVENT_CANCEL_FAVORITE)){
      // Posted: this may arrive while DrugListItemAdapter.changeModel loops over the list.
      UIUtil.post(() -> ((DrugListItemAdapter) getListAdapter()).remove((DrugModel) extra));
    }
  }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Both counters go to 0, so the reload is page 0 and replaces the list, and the response's
        // pager sets the real page count.
        resetState();
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // currentPage is advanced before the check. For example, with total 2, current 0 becomes 1
        // and page 1 is fetched. Next time it becomes 2, equals total, and false tells the layout
        // there is nothing more to load.
        currentPage++;
        if (currentPage >= totalPage) {
            return false;
        } else {
            requestData();
        }
        return true;
    }

    private void resetState() {
        currentPage = 0;
        totalPage = 0;
    }

    private DrugModel _clickModel;
    @Override public void onItemClick(final Activity activity, View v, final DrugModel itemModel) {
        UserModel userModel = UserManager.getInstance().getUser();
        // Fetches the clicked drug's full record by nid, sending the uid as a string when someone
        // is logged in. The first node opens the details screen and becomes _clickModel; failures
        // are only logged.
        addSubscription(_zensalioApi.drugtobean(itemModel.nid, userModel != null ? ""+userModel.user.uid : null )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    _clickModel = bean.nodes.get(0).node;
                    DrugDetailsActivity.actionStartForResult(activity, _clickModel);
                }, throwable -> Logger.d(throwable.toString())));
  }

  @Override public void favoriteClicked(final Activity activity, View v, final DrugModel itemModel) {
      // Remembered so the login and favicon events in notify can act on this drug.
      _clickModel = itemModel;
     FavoriteUtil.favoriteClicked(activity,v,itemModel);
  }

  private void requestData() {
    unsubscribe();
    userModel = UserManager.getInstance().getUser();
    // Logged out (the session was taken elsewhere), it asks without a user and the server's 905
    // brings up the login prompt again.
    addSubscription(_zensalioApi.favorite(userModel != null ? userModel.user.uid : null,
        userModel != null ? userModel.session_name : null, currentPage + "")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(s -> {
          try {
            // A body that isn't JSON or has no nodes value is dropped the same way as the 905
            // case. No onNext follows, but onCompleted still ends the refresh.
            if (new JSONObject(s).getString("nodes").equals("905")) {
              UserManager.otherDeviceLoginDialog(activity);
              return false;
            }
          } catch (JSONException e) {
            e.printStackTrace();
            return false;
          }
          return true;
        })
        .observeOn(Schedulers.io())
        .flatMap(s -> {
          // Parsing runs on the io scheduler. The pager's total and current overwrite the local
          // counters, so later load-more checks use the server's numbers.
          Drugbean drugbean = GsonUtil.parseJson(s, Drugbean.class);
          totalPage = drugbean.pager.total;
          currentPage = drugbean.pager.current;
          List<DrugModel> result = new ArrayList<>();
          // Only the inner node of each entry is kept, in server order.
          for (Drugbean.Nodes nodes : drugbean.nodes) {
            result.add(nodes.node);
          }
          return Observable.just(result);
        })
        .observeOn(AndroidSchedulers.mainThread())
        .filter(drugModels -> {
          boolean hasData = drugModels != null && drugModels.size() > 0;
          // An empty first page shows the no-favorites dialog and clears the list in onNext; an
          // empty later page adds nothing.
          if (!hasData && currentPage == 0) noFavoriteDialogTips();
          return hasData || currentPage == 0;
        })
        .subscribe(new Subscriber<List<DrugModel>>() {
          @Override public void onCompleted() {
            // Runs after a delivered page and also after a reply dropped by either filter, so the
            // spinner always stops on success.
            RefreshUtil.endRefresh(mRefreshLayout);
          }

          @Override public void onError(Throwable e) {
            // A page that failed is asked for again on the next load-more.
            if (currentPage > 0) currentPage--;
            RefreshUtil.endRefresh(mRefreshLayout);
          }

          @Override public void onNext(List<DrugModel> drugModels) {
            // Reads currentPage as just set from the pager: page 0 replaces the adapter's content,
            // and later pages append to it.
            if (currentPage == 0) {
              listItemAdapter.replaceAll(drugModels);
            } else {
              listItemAdapter.addAll(drugModels);
            }
          }
        }));
  }

    private void noFavoriteDialogTips() {
        // Shown only for an empty first page; the title and message come from string resources.
        UIAlertDialog netDialog = new UIAlertDialog(activity).builder()
                .setTitle(R.string.activirty_favorites_nodata_title)
                .setMessage(R.string.activirty_favorites_nodata_message);
        netDialog.setPositiveButton(R.string.yes, null);
        netDialog.show();
    }

  @Override public void onDestroyView() {
    // Stops any running refresh animation while the layout is still attached, before the parent
    // tears down the view.
    RefreshUtil.endRefresh(mRefreshLayout);
    super.onDestroyView();
  }
}
