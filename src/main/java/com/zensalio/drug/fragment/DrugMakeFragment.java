/*
 * Loads the preparation pages of one drug and shows them in a swipeable pager with a circle
 * indicator. newInstance puts the drug model in the arguments, onCreate reads it back, and
 * onViewCreated requests the routes for its nid. On success operateSuccess turns each returned
 * user entry into one page of image and web URLs and initListener sets up the adapter, indicator
 * and landscape button; on error the loader is hidden and the empty layout shown. Page callbacks
 * keep selectPos in step with the pager, and several lifecycle hooks scroll the current page back
 * to its top.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.pelroza.android.api.requestmodel.DrugMakeModel;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.example.customview.indicator.CircleIndicator;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.adapter.DrugMakeAdapter;
import com.zensalio.drug.adapter.DrugMakeData;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugMakeFragment extends BaseFragment implements CircleIndicator.PageChangeListener, Constant {
  @BindView(R.id.drugmake_viewpager) ViewPager drugmake_viewpager;
  @BindView(R.id.drugmake_indicator) CircleIndicator drugmake_indicator;
  @BindView(R.id.changelandspace) ImageView changelandspace;
  @BindView(R.id.nodrugmake_layout) LinearLayout nodrugmake_layout;
  @BindView(R.id.loading_progress) ProgressBar loading_progress;
  private DrugMakeAdapter mPagerAdapter;
  private DrugModel drugModel;
  private int selectPos;

  public static Fragment newInstance(DrugModel drugModel) {
    DrugMakeFragment drugMakeFragment = new DrugMakeFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("_drugModel", drugModel);
    drugMakeFragment.setArguments(bundle);
    return drugMakeFragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The model comes from the arguments set by newInstance; its nid is the key for the route
    // request.
    drugModel = (DrugModel) getArguments().getSerializable("_drugModel");
  }

  @Override
  public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_drugmake_layout, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view,savedInstanceState);
    // The request starts only after the views exist, because both of its callbacks change them.
    getDrugMakeDetail(drugModel);
  }

  private void initListener(DrugMakeData[] datas) {
    // Only the first result creates the adapter and attaches it to the pager; a later call reuses
    // it and only notifies it.
    if (mPagerAdapter == null) {
      mPagerAdapter = new DrugMakeAdapter(activity, datas);
      // The hosting activity must implement DrugMakeAdapter.WebUrlClick, or this cast throws.
      mPagerAdapter.setWebUrlClick((DrugMakeAdapter.WebUrlClick) activity);
      drugmake_viewpager.setAdapter(mPagerAdapter);
    } else {
      mPagerAdapter.notifyDataSetChanged();
    }
    invisibleProgressBar();
    drugmake_indicator.setViewPager(drugmake_viewpager);
    drugmake_indicator.setOnPageChangeListener(this);
    changelandspace.setVisibility(View.VISIBLE);
    changelandspace.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Uses selectPos, the page last reported by onPageSelected, which is 0 until a page is
        // selected.
        mPagerAdapter.changeToLand(selectPos);
      }
    });
  }

  final void operateSuccess(DrugMakeModel drugMakeModel) {
    List<DrugMakeModel.User> userList = drugMakeModel.user;
    // Each user entry becomes one page: three entries give three DrugMakeData items with trimmed
    // image and web URLs, and an offscreen limit of 3, so every page stays loaded.
    int imageSize = userList.size();
    DrugMakeData[] makeDatas = new DrugMakeData[imageSize];
    for (int i = 0; i < imageSize; i++) {
      String key_phoneImg = userList.get(i).route.phoneImg.trim();
      String key_makeUrl = userList.get(i).route.routeLiterature.trim();
      DrugMakeData drugMakeData = new DrugMakeData();
      drugMakeData.webUrl = key_makeUrl;
      drugMakeData.imageUrl = key_phoneImg;
      makeDatas[i] = drugMakeData;
    }
    drugmake_viewpager.setOffscreenPageLimit(userList.size());
    initListener(makeDatas);
  }

  private void invisibleProgressBar() {
    // Hides the loader only while it is shown, so both the success and the error path can call it.
    if (loading_progress.isShown()) loading_progress.setVisibility(View.GONE);
  }

  protected void getDrugMakeDetail(DrugModel _drugModel) {
    addSubscription(_zensalioApi.phoneRoute(_drugModel.nid)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(drugMakeModel -> {
              operateSuccess(drugMakeModel);
            },
            throwable -> {
              // On any request error the empty layout is shown in place of the pages.
              invisibleProgressBar();
              nodrugmake_layout.setVisibility(View.VISIBLE);
            }));
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The current page's WebView loses focus while pages are being swiped.
    mPagerAdapter.getCurrentWebView().setFocusable(false);
  }

  @Override public void onPageSelected(int position) {
    selectPos = position;
    mPagerAdapter.getCurrentRootView().smoothScrollTo(0, 0);
    // Focus is given back to the new page's WebView 1000 ms after it is selected.
    mPagerAdapter.getCurrentWebView().postDelayed(new Runnable() {
      @Override public void run() {
        mPagerAdapter.getCurrentWebView().setFocusableInTouchMode(true);
        mPagerAdapter.getCurrentWebView().setFocusable(true);
      }
    }, 1000);
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onStart() {
    super.onStart();
    // Returns the current page to its top when the fragment starts again; skipped until the first
    // result has created the adapter.
    if (mPagerAdapter != null && mPagerAdapter.getCurrentRootView() != null) {
      mPagerAdapter.getCurrentRootView().smoothScrollTo(0, 0);
    }
  }

  @Override public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // Only when the fragment becomes visible is the current page scrolled to the top; before the
    // first result there is no adapter, so nothing happens.
    if (isVisibleToUser) {
      if (mPagerAdapter != null && mPagerAdapter.getCurrentRootView() != null) {
        mPagerAdapter.getCurrentRootView().smoothScrollTo(0, 0);
      }
    }
  }

  public DrugMakeAdapter getAdapter() {
    return mPagerAdapter;
  }
}
