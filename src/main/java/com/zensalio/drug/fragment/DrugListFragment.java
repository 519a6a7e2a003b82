/*
 * Shows a list of drug items inside a pull-to-refresh layout and reacts to favourite, login and
 * detail events. The adapter is built in onCreate with this fragment as its item-click listener,
 * so favoriteClicked and onItemClick both record the tapped model in _clickModel, which notify
 * reads later. favoriteClicked also sets favoritePending when no user is logged in, so a later
 * login event can finish the bookmark. onItemClick fetches the full drug from the API, opens its
 * detail screen and marks the drug's red dot as seen in the local database.
 */
package com.zensalio.drug.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.activeandroid.query.Update;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.joanzapata.android.QuickAdapter;
import com.orhanobut.logger.Logger;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.adapter.DrugListItemAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.interfaces.ListItemClickListener;
import com.zensalio.manager.UserManager;
import com.zensalio.model.DrugRedDot;
import com.zensalio.util.RefreshUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugListFragment extends ToTopListFragment implements ListItemClickListener {

  public int mType;
  public QuickAdapter listItemAdapter;
  @BindView(R.id.rl_listview_refresh) BGARefreshLayout mRefreshLayout;
  private DrugModel _clickModel;
  private boolean favoritePending;

  public static DrugListFragment newInstance(Bundle bundle) {
    DrugListFragment drugListFragment = new DrugListFragment();
    drugListFragment.setArguments(bundle);
    return drugListFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    // Without arguments mType keeps its default of 0.
    if (bundle != null && bundle.size() > 0) {
      mType = bundle.getInt(listType);
    }
    listItemAdapter = new DrugListItemAdapter(activity, R.layout.item_drug_base, this);
    setListAdapter(listItemAdapter);
  }

  @Override protected void prologicView() {
    mRefreshLayout.setRefreshViewHolder(initListFavoriteHeader());
    // The hosting activity must implement BGARefreshLayoutDelegate; refresh callbacks go to it,
    // not to this fragment.
    mRefreshLayout.setDelegate(((BGARefreshLayout.BGARefreshLayoutDelegate) activity));
  }

  @Override
  public void notify(String type, Object sender, Object data) {
    super.notify(type, sender, data);
    // Events this fragment sent itself are ignored.
    if (this.equals(sender)) return;

    // A login event (sender 0) bookmarks _clickModel only in the list whose heart led to the login.
    if (type.equals(EVENT_LOGIN_SUCCESS) && sender instanceof Integer && ((Integer) sender) == favoriteFromList && favoritePending) {
      //登陆成功,收藏
      favoritePending = false;
      // favoritePending is cleared before bookmarking, so a second login event does not bookmark
      // the same model again.
      FavoriteUtil.bookMark(activity, _clickModel);
    } else if (type.equals(EVENT_FAVICON_STATE_CHANGE) && sender.equals(activity)) {
      // 改变现在的，登陆回来的
      ((DrugListItemAdapter) getListAdapter()).changeModel(_clickModel.nid);
      // The success message shows only when the model's favorite flag is "1" after the change.
      if (_clickModel.favorite.equals("1")) FavoriteUtil.showFavoriteSuccess(activity);
    } else if (type.equals(EVENT_DETAIL_CHANGE)) {
      // 改变别的
      ((DrugListItemAdapter) getListAdapter()).changeModel((String) data);
    }
  }

  @Override public void favoriteClicked(Activity activity, View v, DrugModel model) {
    _clickModel = model;
    // Set only while logged out, so notify bookmarks this model once a matching login event
    // arrives; a logged-in click clears it.
    favoritePending = !UserManager.getInstance().isUserLogin();
    FavoriteUtil.favoriteClicked(activity, v, model);
  }

  @Override public void onItemClick(Activity activity, View v, DrugModel model) {
    _clickModel = model;
    UserModel user = UserManager.getInstance().getUser();
    // The user's uid is sent only when a user is logged in; otherwise null is passed.
    addSubscription(_zensalioApi.drugtobean(model.nid, user != null ? user.user.uid + "" : null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(detailModel -> {
              // The tapped model is replaced by the first node of the response, so later notify
              // calls work on the full model.
              _clickModel = detailModel.nodes.get(0).node;
              DrugDetailsActivity.actionStartForResult(activity, _clickModel);
              // For listType 9 the list closes once the detail is started.
              if (mType == typeSimilar) activity.finish();
            },
            throwable -> {
              Logger.d(throwable.toString());
            }));
    // Runs at once on the calling thread, not after the request, setting isNew to false for every
    // DrugRedDot row with this drug id.
    new Update(DrugRedDot.class).set("isNew = ?", false)
        .where("drugId = ?", model.nid)
        .execute();
  }

  @Override public void onDestroyView() {
    // Any running refresh is ended before the views are released.
    RefreshUtil.endRefresh(mRefreshLayout);
    super.onDestroyView();
  }
}
