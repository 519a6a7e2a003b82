/*
 * Home search screen with a banner carousel, three drug grids, an evaluation panel with two report
 * images, a scrolling notice and a badge counting new drugs. On view creation it wires click tags
 * through AQuery. It fills every section with placeholders and starts network requests whose
 * results arrive on the main thread and replace them; failures fall back to the same null paths.
 * onStart fetches the server's drug id list on an io thread and reconciles it with the DrugRedDot
 * table. It then recounts rows flagged new on the main thread to update the badge and the shared
 * new-drug id lists.
 */
package com.zensalio.drug.ui.tab1;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.androidquery.AQuery;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.DrugTypeModel;
import com.pelroza.android.api.requestmodel.MBannerModel;
import com.pelroza.android.api.requestmodel.PhoneDrugModel;
import com.pelroza.android.api.requestmodel.PhoneEvaluationAnalysis;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.manager.ThreadManager;
import com.pelroza.android.common.util.DateUtil;
import com.pelroza.android.common.util.SPUtil;
import com.pelroza.android.common.util.UIUtil;
import com.example.customview.BadgeView;
import com.example.customview.indicator.CircleIndicator;
import com.example.customview.marqueue.MarqueeTextView;
import com.example.customview.overscroll.OverScrollView;
import com.zensalio.drug.activity.MultiAutoActivity;
import com.zensalio.drug.adapter.DrugListItemAdapter;
import com.zensalio.drug.adapter.MainGridViewAdapter;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.PicLooperView;
import com.zensalio.interfaces.BackHandledInterface;
import com.zensalio.manager.NewsManager;
import com.zensalio.manager.NoticeManager;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.model.DrugRedDot;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.ActivityUtil;
import com.zensalio.util.LanguageUtil;
import com.zensalio.util.MainViewUtil;
import com.zensalio.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered in onCreate as the host activity's back handler; canGoBack always reports false to
 * it.
 */
public class MainSearchFragment extends BaseFragment implements View.OnClickListener, ObserverManager.MRObserver,
    BackHandledInterface.CanGoBack {
  /**
   * These fields are filled by the generated view binder and are null before the view exists and
   * after unbinding, which is why the setters check them first.
   */
  @BindView(R.id.slideshowView) PicLooperView mLooperView;
  @BindView(R.id.rl_zixun_xinyao_zhuanli) RelativeLayout rl_zixun_xinyao_zhuanli;
  @BindView(R.id.gv_drugTypes3) GridView gv_drugTypes3;
  @BindView(R.id.gv_drugTypes2) GridView gv_drugTypes2;
  @BindView(R.id.gv_drugTypes1) GridView gv_drugTypes1;
  @BindView(R.id.mainsearch_maqueue_text) MarqueeTextView textView;
  @BindView(R.id.indication_vp) ViewPager indication_vp;
  @BindView(R.id.pagerindicator) CircleIndicator pageIndexor;
  @BindView(R.id.overscrollview) OverScrollView overscrollview;

  /**
   * Holds up to 20 ids of drugs flagged new. configRedDot rebuilds it, and the show-all click
   * passes it on to the search.
   */
  private List<String> newDrugDotLists = new ArrayList<>(20);
  /**
   * These are keys inside each per-type SparseArray built by setEval: WHETHER and WHETHER_CN hold
   * the force flag stored with the non-Chinese and Chinese address, and ADDRESS and ADDRESS_CN
   * hold the addresses themselves.
   */
  private static final int WHETHER = 1;
  private static final int WHETHER_CN = 2;
  private static final int ADDRESS = 3;
  private static final int ADDRESS_CN = 4;
  private LinearLayout message_layout;
  private ImageView newdrug_valuation, patent_analysis;

  public static MainSearchFragment newInstance() {
    Bundle args = new Bundle();
    MainSearchFragment fragment = new MainSearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A view tagged with an Integer is a search shortcut whose tag is the search type. type_ZaiYan
   * needs a logged-in user and otherwise opens the login screen; typeAll also passes the current
   * new-drug ids. Other views are dispatched by id, and the two report images carry as their tag
   * the URL string stored by setEval.
   */
  @Override public void onClick(View view) {
    Object tag = view.getTag();
    if (tag instanceof Integer) {
      int type = (Integer) tag;

      if (type == type_ZaiYan) {
        UserManager userManager = UserManager.getInstance();
        if (userManager.isUserLogin()) {
          Utility.search(activity, type, "", 0, -1);
        } else {
          UserLoginActivity.actionStartForZaiyan(activity, null);
        }
      } else if (type == typeAll) {
        Utility.search(activity, type, "", -1, -1, newDrugDotLists);
      } else {
        Utility.search(activity, type, "", -1, -1);
      }
      return;
    }

    switch (view.getId()) {
      case R.id.newdrug_valuation:
        // The tag stays null until setEval stores an address, in which case null is passed on.
        Utility.toWebUrl(activity, (String) tag);
        break;

      case R.id.patent_analysis:
        Utility.toWebUrl(activity, (String) tag);
        break;
      case R.id.close:
        showMarquee(false);

        // The notice id was put on the marquee's tag by getMessage. Storing noticeType 2 changes
        // the type requestMessage sends on later launches from its default of 1.
        String noticeId = (String) textView.getTag();
        SPUtil.put(activity, "noticeType", 2);
        SPUtil.put(activity, "noticeId", noticeId);
        break;
      case R.id.message_layout:
        ActivityUtil.startActivity(activity, MessageListActivity.class);

        // Opening the message list also records the notice id, but unlike closing it leaves the
        // marquee visible and the stored noticeType unchanged.
        String noticeId2 = (String) textView.getTag();
        SPUtil.put(activity, "noticeId", noticeId2);
        break;
    }
  }

  private void showMarquee(boolean show) {
    message_layout.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  @Override public boolean canGoBack() {
    return false;
  }

  /**
   * With setRetainInstance the instance survives configuration changes, so the notice is requested
   * once per fragment rather than once per view. The cast requires the host activity to implement
   * BackHandledInterface.
   */
  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRetainInstance(true);
    ((BackHandledInterface) activity).setCanGoBack(this);
    requestMessage();
  }

  @Override public View initFragmentView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main_search_in_layout, container, false);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Added with each view, since BaseFragment.onDestroyView drops it.
    ObserverManager.getInstance().addObserver(EVENT_FAVICON_STATE_CHANGE, this);
    // aq is rooted at fragmentRootView, so every aq.id lookup here and in initHeader searches this
    // fragment's layout; it has to exist before initHeader runs.
    aq = new AQuery(activity, fragmentRootView);
    initHeader();
    MainViewUtil.initViewPager(activity, indication_vp, pageIndexor);
    // Each section's list link and its "more" link carry the same type tag, so both reach the same
    // onClick branch.
    aq.id(R.id.to_mabs_list).tag(typeMabsWithOutClinical).clicked(this);
    aq.id(R.id.shenwu_more).tag(typeMabsWithOutClinical).clicked(this);
    aq.id(R.id.to_nces_list).tag(typeNcesWithOutClinical).clicked(this);
    aq.id(R.id.huayao_more).tag(typeNcesWithOutClinical).clicked(this);
    aq.id(R.id.linchuang_list).tag(type_ZaiYan).clicked(this);
    aq.id(R.id.zaiyan_more).tag(type_ZaiYan).clicked(this);
    // The two report images and message_layout are kept in fields because setEval and showMarquee
    // change them later.
    newdrug_valuation = (ImageView) aq.id(R.id.newdrug_valuation).clicked(this).getView();
    patent_analysis = (ImageView) aq.id(R.id.patent_analysis).clicked(this).getView();
    aq.id(R.id.close).clicked(this);
    message_layout = (LinearLayout) aq.id(R.id.message_layout).clicked(this).getView();

    // Responses are delivered on the main thread only after this method returns. So setData's
    // placeholders (six empty cards per grid, an empty banner, a hidden panel) show until each
    // response replaces them.
    requestData();
    setData();
  }

  private void setData() {
    setBannerData(null);
    setDrugGridView(null);
    setEval(null);
  }

  public void requestData() {
    requestBannerData();
    requestPhoneDrug();
    requestPhoneEval();
  }

  private void requestMessage() {
    // releaseTime defaults to today's date and noticeType to 1 until the close button stores 2.
    String releaseTime = (String) SPUtil.get(activity, "releaseTime", DateUtil.getCurrentDate());
    int noticeType = (int) SPUtil.get(activity, "noticeType", 1);

    getMessage(noticeType, releaseTime);
  }

  /**
   * Shows a notice only if its id is greater than the stored "noticeId" (default -100, so the first
   * notice is shown). Closing or opening the notice stores its id, which hides that notice on later
   * launches.
   */
  private void getMessage(int noticeType, String releaseTime) {
    // The request runs on an io thread and its result is handled on the main thread. Only the
    // first notice in the response is read, and the textView check skips the update if the view is
    // gone by then.
    addSubscription(_zensalioApi.phone_notice_en(noticeType + "", releaseTime, null, null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(messageBean -> {

          String noticeTittle = messageBean.phonenoticeen.get(0).noticeEn.noticeTittle;
          String noticeId = messageBean.phonenoticeen.get(0).noticeEn.noticeId;
          String spId = (String) SPUtil.get(activity, "noticeId", "-100");
          // Ids are compared as numbers, not text: with "9" stored, notice "10" is shown because
          // 10 > 9, even though "10" sorts before "9" as a string.
          if (!TextUtils.isEmpty(noticeTittle) && textView != null && Long.parseLong(noticeId) > Long.parseLong(spId)) {
            textView.setText(getResources().getString(R.string.mainsearch_prex) + noticeTittle);
            textView.setTag(noticeId);

            // The whole response is kept in NoticeManager, so it can be read outside this
            // fragment.
            NoticeManager.getInstance().setMessageBean(messageBean);

            showMarquee(true);
          }
        }, (e) -> {
          // An error leaves the notice hidden.
          showMarquee(false);
        }));
  }

  private void requestPhoneEval() {
    UserModel userModel = UserManager.getInstance().getUser();
    // The uid is sent when a user is logged in and null otherwise. On error the panel is hidden,
    // the same as for a null response.
    addSubscription(_zensalioApi.phoneevaluation(userModel != null ? userModel.user.uid : null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(phoneEvaluationAnalysis -> setEval(phoneEvaluationAnalysis), e -> {
          setEval(null);
        }));
  }

  private void requestPhoneDrug() {
    UserModel userModel = UserManager.getInstance().getUser();
    // Like the other content requests, this sends the uid when logged in. On error each grid falls
    // back to six placeholder cards.
    addSubscription(_zensalioApi.phonedrug(userModel != null ? userModel.user.uid : null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(phoneDrugModel -> setDrugGridView(phoneDrugModel), e -> {
          setDrugGridView(null);
        }));
  }

  /**
   * This is also called from notify on a pool thread. The subscription moves the work to io and
   * delivers on the main thread, so setBannerData still runs on the UI thread.
   */
  final void requestBannerData() {
    UserModel userModel = UserManager.getInstance().getUser();
    addSubscription(_zensalioApi.banner(userModel != null ? userModel.user.uid : null)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(mBannerModel -> setBannerData(mBannerModel), e -> {
          // A failed request clears the carousel.
          setBannerData(null);
        }));
  }

  /**
   * Groups the response entries by type into maps of addresses and force flags, then passes type
   * 3's addresses to NewsManager. Types 1 and 2 decide the panel: it shows only when both types
   * exist and type 1's force flag for the current language is non-zero.
   */
  final void setEval(PhoneEvaluationAnalysis phoneEvaluationAnalysis) {
    if (rl_zixun_xinyao_zhuanli == null) return;
    if (phoneEvaluationAnalysis == null) {
      rl_zixun_xinyao_zhuanli.setVisibility(View.GONE);
    } else {
      // The outer key is the entry type and the inner keys are the ADDRESS and WHETHER constants.
      // A later entry of the same type adds to or overwrites the keys of an earlier one.
      SparseArray<SparseArray<Object>> mNewDrugEval = new SparseArray<>();
      List<PhoneEvaluationAnalysis.User> user = phoneEvaluationAnalysis.user;
      for (int i = 0; i < user.size(); i++) {
        PhoneEvaluationAnalysis.User.PhoneEvaluation phoneEval = user.get(i).phoneEvaluation;
        String address = phoneEval.downloadAddress;
        String addressCn = phoneEval.downloadAddressCn;
        int type = phoneEval.type;
        int whetherForce = phoneEval.whetherForce;
        SparseArray<Object> evalByKey = mNewDrugEval.get(type);
        if (evalByKey == null) evalByKey = new SparseArray<>();
        if (!TextUtils.isEmpty(address)) evalByKey.put(ADDRESS, address);
        if (!TextUtils.isEmpty(addressCn)) evalByKey.put(ADDRESS_CN, addressCn);
        // A force flag of -1 is never stored, and a flag is stored only next to a non-empty
        // address for the same language, so a missing flag reads as 0 below.
        if (-1 != whetherForce && !TextUtils.isEmpty(address)) evalByKey.put(WHETHER, whetherForce);
        if (-1 != whetherForce && !TextUtils.isEmpty(addressCn)) evalByKey.put(WHETHER_CN, whetherForce);
        mNewDrugEval.put(type, evalByKey);
      }

      // Type 3's URLs are published only when exactly three distinct types were seen.
      if (mNewDrugEval.size() == 3) {
        NewsManager newsManager = NewsManager.getInstance();
        SparseArray<Object> type3Eval = mNewDrugEval.get(3);
        if (type3Eval.indexOfKey(ADDRESS) >= 0) {
          newsManager.setEnUrl((String) type3Eval.get(ADDRESS));
        }

        if (type3Eval.indexOfKey(ADDRESS_CN) >= 0) {
          newsManager.setCnUrl((String) type3Eval.get(ADDRESS_CN));
        }
      }

      //判断language，判断是否强制，然后动态改变
      SparseArray<Object> type1Eval = null;
      SparseArray<Object> type2Eval = null;

      if (mNewDrugEval.indexOfKey(1) >= 0) type1Eval = mNewDrugEval.get(1);
      if (mNewDrugEval.indexOfKey(2) >= 0) type2Eval = mNewDrugEval.get(2);

      // Both entries are needed: type 2 gives the valuation image's URL, and type 1 gives the
      // patent image's URL and the force flag.
      if (type1Eval == null || type2Eval == null) {
        rl_zixun_xinyao_zhuanli.setVisibility(View.GONE);
        return;
      }

      // The saved "L" setting overrides the device language, and any value other than "cn"
      // (ignoring case) uses the non-Chinese keys.
      String language = (String) SPUtil.get(activity, "L", LanguageUtil.getCurrentLanguage());
      if (language.equalsIgnoreCase("cn")) {
        int whetherForce = 0;
        if (type1Eval.indexOfKey(WHETHER_CN) >= 0) whetherForce = (int) type1Eval.get(WHETHER_CN);
        if (whetherForce == 0) {
          rl_zixun_xinyao_zhuanli.setVisibility(View.GONE);
        } else {
          rl_zixun_xinyao_zhuanli.setVisibility(View.VISIBLE);
          // If an address is missing, the image keeps whatever tag it had before.
          if (type2Eval.indexOfKey(ADDRESS_CN) >= 0) newdrug_valuation.setTag(type2Eval.get(ADDRESS_CN));
          if (type1Eval.indexOfKey(ADDRESS_CN) >= 0) patent_analysis.setTag(type1Eval.get(ADDRESS_CN));
        }
      } else {
        int whetherForce = 0;
        // Example: type 1 with address "a" and whetherForce 1, type 2 with address "b", language
        // "en". WHETHER is 1, so the panel shows, newdrug_valuation gets tag "b" and
        // patent_analysis gets tag "a". With whetherForce -1 no flag is stored, it reads as 0 and
        // the panel stays hidden.
        if (type1Eval.indexOfKey(WHETHER) >= 0) whetherForce = (int) type1Eval.get(WHETHER);
        if (whetherForce == 0) {
          rl_zixun_xinyao_zhuanli.setVisibility(View.GONE);
        } else {
          rl_zixun_xinyao_zhuanli.setVisibility(View.VISIBLE);
          if (type2Eval.indexOfKey(ADDRESS) >= 0) newdrug_valuation.setTag(type2Eval.get(ADDRESS));
          if (type1Eval.indexOfKey(ADDRESS) >= 0) patent_analysis.setTag(type1Eval.get(ADDRESS));
        }
      }
    }
  }

  /**
   * Each grid setter returns early when its view is null, so this may run before the view exists
   * or after it is gone.
   */
  final void setDrugGridView(PhoneDrugModel phoneDrugModel) {
    setZaiYan(phoneDrugModel);
    setMABs(phoneDrugModel);
    setNCEs(phoneDrugModel);
  }

  /**
   * A null model shows six empty DrugModel placeholders, while a model whose biology list is null
   * or empty shows an empty grid. A new adapter replaces the old one on every call.
   */
  private void setMABs(PhoneDrugModel pdm) {
    if (gv_drugTypes3 == null) return;
    List<DrugModel> mDatas = new ArrayList<>();
    if (pdm != null) {
      List<PhoneDrugModel.User.Biology> list = pdm.user.biology;
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          mDatas.add(list.get(i).detail);
        }
      }
    } else {
      for (int i = 0; i < 6; i++) {
        mDatas.add(new DrugModel());
      }
    }
    gv_drugTypes3.setAdapter(new MainGridViewAdapter(activity, R.layout.item_fragment_gridview_show, mDatas));
  }

  /**
   * Works like setMABs, using the chemistry list for gv_drugTypes2.
   */
  private void setNCEs(PhoneDrugModel pdm) {
    if (gv_drugTypes2 == null) return;
    List<DrugModel> mDatas = new ArrayList<>();
    if (pdm != null) {
      List<PhoneDrugModel.User.Chemistry> list = pdm.user.chemistry;
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          mDatas.add(list.get(i).detail);
        }
      }
    } else {
      for (int i = 0; i < 6; i++) {
        mDatas.add(new DrugModel());
      }
    }
    gv_drugTypes2.setAdapter(new MainGridViewAdapter(activity, R.layout.item_fragment_gridview_show, mDatas));
  }

  /**
   * Works like setMABs, using the clinical list for gv_drugTypes1.
   */
  private void setZaiYan(PhoneDrugModel pdm) {
    if (gv_drugTypes1 == null) return;
    List<DrugModel> mDatas = new ArrayList<>();
    if (pdm != null) {
      List<PhoneDrugModel.User.Clinical> list = pdm.user.clinical;
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          mDatas.add(list.get(i).detail);
        }
      }
    } else {
      for (int i = 0; i < 6; i++) {
        mDatas.add(new DrugModel());
      }
    }
    gv_drugTypes1.setAdapter(new MainGridViewAdapter(activity, R.layout.item_fragment_gridview_show, mDatas));
  }

  @Override public void onStart() {
    super.onStart();
    // This first redraws the badge from rows already saved, before the fresh id list arrives.
    configRedDot();

    // Subscription and delivery both stay on io, so dbSaveDrugIds does its database work off the
    // main thread. An error leaves the table unchanged.
    addSubscription(_zensalioApi.getdrugtype().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
        .subscribe(typeModel -> dbSaveDrugIds(typeModel), throwable -> {
          throwable.toString();
        }));
  }

  /**
   * aq is created in onViewCreated. showAllBtn and showAllRedDot are set in initHeader and used by
   * setRedDot for the new-drug badge.
   */
  private AQuery aq;
  private ImageView showAllBtn;
  private BadgeView showAllRedDot;

  private void initHeader() {
    overscrollview.setOverScrollOffsetY(350);

    RelativeLayout header = (RelativeLayout) View.inflate(activity, R.layout.main_header_layout, null);

    // The header layout is inflated without a parent and handed to the overscroll view as its
    // header.
    overscrollview.setOverscrollHeaderView(header);

    aq.id(R.id.search_page_searchbar).clicked(v -> {
      ActivityUtil.startActivity(activity, MultiAutoActivity.class);
    });

    // The three category images use typeNces and typeMabs, while the section links in
    // onViewCreated use the WithOutClinical variants. type_ZaiYan is shared and needs a login
    // either way.
    aq.id(R.id.main_search_linchuang_image).tag(type_ZaiYan).clicked(this);
    aq.id(R.id.main_search_nces_image).tag(typeNces).clicked(this);
    aq.id(R.id.main_search_mabs_image).tag(typeMabs).clicked(this);

    showAllBtn = (ImageView) aq.id(R.id.main_search_showall_image).tag(typeAll).clicked(this).getView();
    // The badge is created once per view and attached to showAllBtn in setRedDot.
    showAllRedDot = new BadgeView(activity);
  }

  /**
   * Runs on an io thread. When the table is empty, every server id is saved with isNew false, so
   * nothing is badged. On later runs the stored ids are compared with the server ids through
   * Utility.getMapForTwoList, which yields two lists for compareAndSaveToConfigRedDot: ids to
   * delete and ids to insert as new.
   */
  protected void dbSaveDrugIds(DrugTypeModel typeModel) {
    List<DrugTypeModel.DrugId.TypeAndId> typeIdsList = typeModel.drugid.drug;
    int serverSize = typeIdsList.size();
    // An empty server list leaves the table untouched.
    if (serverSize == 0) return;

    List<String> server_drugids = new ArrayList<>();
    Map<String, String> id_type = new HashMap<>();
    Map<String, String> id_hstype = new HashMap<>();

    for (DrugTypeModel.DrugId.TypeAndId typeAndId : typeIdsList) {
      server_drugids.add(typeAndId.nid);
      id_hstype.put(typeAndId.nid, typeAndId.hstype);
      id_type.put(typeAndId.nid, typeAndId.type);
    }

    List<DrugRedDot> savedRedDots = new Select().from(DrugRedDot.class).execute();
    int loadSize = savedRedDots.size();
    if (loadSize == 0) {
      // The first import uses a single transaction. endTransaction in finally closes it even if a
      // save throws, and nothing is committed unless setTransactionSuccessful was reached.
      ActiveAndroid.beginTransaction();
      try {
        for (int i = 0; i < serverSize; i++) {
          String drugId = server_drugids.get(i);
          DrugRedDot drugRedDot = new DrugRedDot(drugId, false, id_hstype.get(drugId), id_type.get(drugId));
          drugRedDot.save();
        }
        ActiveAndroid.setTransactionSuccessful();
      } finally {
        ActiveAndroid.endTransaction();
      }
    } else {
      List<String> db_drugids = new ArrayList<>();
      for (DrugRedDot drugRedDot : savedRedDots) {
        db_drugids.add(drugRedDot.drugId);
      }

      Map<String, Integer> forTwoList = Utility.getMapForTwoList(db_drugids, server_drugids);

      // When the server has more ids than the table, entries marked 0 go to the delete list and
      // entries marked 1 to the insert list.
      if (loadSize < serverSize) {
        List<String> newInDb = new ArrayList<>();
        List<String> newInServer = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : forTwoList.entrySet()) {
          int value = entry.getValue();
          if (value == 0) {
            newInDb.add(entry.getKey());
          } else if (value == 1) {
            newInServer.add(entry.getKey());
          }
        }

        compareAndSaveToConfigRedDot(id_type, id_hstype, newInDb, newInServer);
      } else if (loadSize > serverSize) {
        List<String> newInDb = new ArrayList<>();
        List<String> newInServer = new ArrayList<>();

        for (Map.Entry<String, Integer> entry : forTwoList.entrySet()) {
          int value = entry.getValue();
          if (value == 1) {
            newInDb.add(entry.getKey());
          } else if (value == 0) {
            newInServer.add(entry.getKey());
          }
        }

        compareAndSaveToConfigRedDot(id_type, id_hstype, newInDb, newInServer);
      } else {
        // With equal counts nothing changes unless Utility.compare reports a difference; in that
        // case the same mapping as the first branch is used.
        if (!Utility.compare(db_drugids, server_drugids)) {
          List<String> newInDb = new ArrayList<>();
          List<String> newInServer = new ArrayList<>();
          for (Map.Entry<String, Integer> entry : forTwoList.entrySet()) {
            int value = entry.getValue();
            if (value == 0) {
              newInDb.add(entry.getKey());
            } else if (value == 1) {
              newInServer.add(entry.getKey());
            }
          }
          compareAndSaveToConfigRedDot(id_type, id_hstype, newInDb, newInServer);
        }
      }
    }
  }

  /**
   * Deletes each id in newInDb and saves each id in newInServer as a DrugRedDot with isNew true,
   * so every inserted id adds one to the badge count. It then recounts on the main thread.
   */
  private void compareAndSaveToConfigRedDot(Map<String, String> id_type, Map<String, String> id_hstype,
      List<String> newInDb, List<String> newInServer) {

    if (newInDb.size() > 0) {
      for (int i = 0; i < newInDb.size(); i++) {
        // The deletes run one at a time, outside the transaction that follows.
        new Delete().from(DrugRedDot.class).where("drugId=?", newInDb.get(i)).execute();
      }
    }

    ActiveAndroid.beginTransaction();
    try {
      if (newInServer.size() > 0) {
        for (int i = 0; i < newInServer.size(); i++) {
          String drugId = newInServer.get(i);
          DrugRedDot drugRedDot = new DrugRedDot(drugId, true, id_hstype.get(drugId), id_type.get(drugId));
          drugRedDot.save();
        }
      }
      ActiveAndroid.setTransactionSuccessful();
    } finally {
      ActiveAndroid.endTransaction();
    }

    // This method runs on the io thread and configRedDot updates a view, so the recount is posted
    // to the main thread.
    UIUtil.runInMainThread(() -> {
      configRedDot();
    });
  }

  /**
   * Only the first node's android list is shown, with a duration of 5.0, and a null model clears
   * the carousel.
   */
  final void setBannerData(MBannerModel mBannerModel) {
    if (mLooperView == null) return;
    if (mBannerModel != null) {
      List<MBannerModel.Nodes.Android> android = mBannerModel.nodes.get(0).android;
      mLooperView.setData(android);
      mLooperView.setDuration(5.0);
    } else {
      mLooperView.setData(null);
    }
  }

  /**
   * Events sent by this fragment itself are ignored. A favicon state change refetches the banner
   * from a short-pool thread.
   */
  @Override public void notify(String name, Object sender, Object data) {
    if (sender == this) return;

    if (name.equals(EVENT_FAVICON_STATE_CHANGE)) {
      ThreadManager.getShortPool().execute(() -> {
        requestBannerData();
      });
    }
  }

  /**
   * Reads every row flagged isNew and rebuilds two lists: DrugListItemAdapter.newDrugIds gets
   * every id and newDrugDotLists only the first 20. Example: 25 new rows give a badge of 25, 25
   * shared ids and 20 ids for the show-all search. Any exception is swallowed and leaves the lists
   * filled only up to that point.
   */
  final void configRedDot() {
    try {
      List<DrugRedDot> newRedDots =
          new Select().from(DrugRedDot.class).where("isNew=?", true).execute();
      newDrugDotLists.clear();
      DrugListItemAdapter.newDrugIds.clear();
      int size = newRedDots.size();
      // The badge is set before the early return, so a count of 0 is applied as well.
      setRedDot(showAllBtn, showAllRedDot, size);
      if (0 == size) return;
      for (int i = 0; i < size; i++) {
        String drugId = newRedDots.get(i).drugId;
        DrugListItemAdapter.newDrugIds.add(drugId);
        if (i < 20) newDrugDotLists.add(drugId);
      }
    } catch (Exception ignored) {
    }
  }

  /**
   * Does nothing until initHeader has set the button; after that it sets the count and attaches
   * the badge to the button.
   */
  private void setRedDot(ImageView btn, BadgeView dot, int size) {
    if (btn == null) return;
    dot.setBadgeCount(size);
    dot.setTargetView(btn);
    btn.invalidate();
  }

  /**
   * Regaining a connection reruns the three content requests, while the notice is requested only
   * in onCreate.
   */
  @Override public void onConnected(boolean connected) {
    super.onConnected(connected);
    if (connected) requestData();
  }
}
