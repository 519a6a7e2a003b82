/*
 * Shows a paged drug list fetched from one of several API endpoints, chosen by the request type in
 * the intent bundle, with a sort popup and a row of filter tabs above the list. onCreate reads the
 * bundle, installs the list fragment, sets up the nav bar and tabs, and calls loadData, whose
 * reply reaches doOperator on the main thread. The first page's reply sets the title count and the
 * page total, and on the first non-empty reply it also builds the filter tabs from the reply's
 * filter data; later pages are appended. Sort choices, filter confirmations and load-more all
 * change the shared paging and params fields and call loadData again; sort and filter changes
 * restart at page 0.
 */
package com.zensalio.drug.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.DpUtil;
import com.pelroza.android.common.util.SystemUtil;
import com.pelroza.android.common.util.UIUtil;
import com.joanzapata.android.QuickAdapter;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.adapter.DrugListItemAdapter;
import com.zensalio.drug.adapter.SearchbarFilterItemAdapter;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.DrugListFragment;
import com.zensalio.drug.fragment.FliterListFragment;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.widget.BufferProgressDialog;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.drug.widget.viewpager.PageIndicator;
import com.zensalio.manager.UserManager;
import com.zensalio.model.FliterModel;
import com.zensalio.model.JsonParser;
import com.zensalio.util.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyFliterListActivity extends BaseActivity implements PageIndicator.ItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Page count assumed until a reply reports more. Pages are numbered from 0, so
     * DEFAULT_TOTALPAGE_NUM - 1 (0) is also the first page's index in getListContent.
     */
    public static final int DEFAULT_TOTALPAGE_NUM = 1;

    /**
     * The request builders send the literal "20" as count and do not read this constant.
     */
    public static final int DEFAULT_PAGE_DRUG_SIZE = 20;

    CommonNavBarView navigationBar;

    public BufferProgressDialog _progressDialog;

    public SearchbarFilterItemAdapter _sortOrderAdapter;

    public PopupWindow _sortOrderPopWindow;

    /**
     * Filter options parsed from the first non-empty reply. initSortData only fills it while it is
     * null, so the tabs are built once per screen.
     */
    public FliterModel fliterModel;

    /**
     * Result count from the latest first-page reply. A reply whose "total" can't be read keeps the
     * previous value.
     */
    private int totalNum;

    private PageIndicator tabs;

    private FrameLayout fliter_container;

    private ListFragment contentFragment;

    private ListFragment sortFragment;

    /**
     * Arguments of the filter fragment. initSortList puts the tab data under "list", and openDown
     * puts the opened tab's title under "title".
     */
    private Bundle bundle = new Bundle();

    /**
     * Arguments of the list fragment. loadData adds the list type for similar-drug searches.
     */
    private Bundle contentArgs = new Bundle();

    /**
     * Tab titles in display order. The same strings are the keys setTitles looks up in
     * mCheckDatas.
     */
    private List<String> title = new ArrayList<>();

    /**
     * Countries outside the five fixed choices, collected by doTranslate. The "Others" choice
     * expands to these in resetParams.
     */
    private List<String> otherCountries = new ArrayList<>();

    public ThreadLocal<ArrayList<String>> sortArrayList = new ThreadLocal<>();

    /**
     * Checked filter values keyed by tab or option title. Used to relabel tabs and handed to the
     * filter fragment on each opening.
     */
    private HashMap<String, ArrayList<String>> mCheckDatas;

    /**
     * Filter values built by resetParams. Both request builders merge them last, so they override
     * any base key of the same name.
     */
    private Map<String, String> params;

    public View rootView;

    private String[] searchCategoryArray;

    /**
     * Holds the tab data map at index 0. openDown appends mCheckDatas after it on each opening.
     */
    private ArrayList bundleList;

    /**
     * Picks both the endpoint in loadData and the title in setNavandTop.
     */
    public int _currentRequestType = typeNormal;

    public String _searchKeyword = "";

    public int _searchType = 0;

    public int _searchOrderBy = 0;

    public int _totalPage = DEFAULT_TOTALPAGE_NUM;

    /**
     * Zero-based page index sent as "page". Load-more advances it, a failed reply steps it back,
     * and resetDrugListState returns it to 0.
     */
    public int _curPage = 0;

    /**
     * -1 means a keyword search. Any other value indexes Constant.INDICATIONEN_SEARCH, and that
     * entry is sent as "indicationone".
     */
    private int position = -1;

    /**
     * Counter sent as "isFirst". Pull-to-refresh, load-more and each applied filter raise it.
     */
    public int isOnce = 0;

    /**
     * Non-zero makes the back key go to the main screen through Utility.toMainAndFinish.
     */
    private int tag;

    /**
     * When non-empty, sent as "newdrug" with every search-endpoint request.
     */
    private String newDrugString;

    /**
     * Both fragments are created with the field bundles before onCreate runs. Those bundles are
     * filled in later by initSortList, openDown and loadData.
     */
    public MyFliterListActivity() {
        super();
        contentFragment = DrugListFragment.newInstance(contentArgs);
        sortFragment = FliterListFragment.newInstance(bundle);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchCategoryArray = Constant.INDICATIONEN_SEARCH;
        // This local bundle shadows the filter fragment's field bundle; it holds only the launch
        // extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            if (bundle.containsKey(ITEM_TYPE)) {
                _currentRequestType = bundle.getInt(ITEM_TYPE);
            }

            if (bundle.containsKey(NAME)) {
                _searchKeyword = bundle.getString(NAME);
            }

            if (bundle.containsKey(TYPE)) {
                _searchType = bundle.getInt(TYPE);
            }

            if (bundle.containsKey(ORDER)) {
                _searchOrderBy = bundle.getInt(ORDER);
            }

            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }

            if (isOnce == 0) {
                if (bundle.containsKey("newdrug")) {
                    newDrugString = bundle.getString("newdrug");
                }
            }

            // Read only when the "bundle" extra exists; otherwise tag stays 0.
            tag = getIntent().getIntExtra("tag", 0);
        }

        rootView = View.inflate(this, R.layout.activity_druglist_layout_shaixuan, null);
        setContentView(rootView);

        getSupportFragmentManager().beginTransaction().replace(R.id.id_list_holder, contentFragment).commit();

        // Must run before the first reply arrives: doOperator reads the nav bar title, and the
        // sort popup needs the adapter built here.
        setNavandTop();

        // Both maps must exist before loadData and before any tab is opened, because the request
        // builders, resetParams and openDown use them.
        params = new HashMap<>();
        mCheckDatas = new HashMap<>();
        initView();
        loadData();
    }

    /**
     * Each known request type gets a fixed title and the sort icon. Any other type shows the
     * search keyword, and only when position is -1 a close item that returns to MainActivity.
     */
    public void setNavandTop() {
        navigationBar = (CommonNavBarView) findViewById(R.id.app_navbar);
        ImageView rightfav = navigationBar.getNavBarRightFavItem();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rightfav.getLayoutParams();
        params1.height = params1.width = DpUtil.dip2px(this, 25);
        rightfav.setImageResource(R.drawable.search);
        // The favourites slot is reused as a search button that opens MultiAutoActivity.
        rightfav.setOnClickListener(view -> MultiAutoActivity.actionStart(this));
        if (_currentRequestType == typeAll_Search) {
            navigationBar.setCenterTitle(getResources().getString(R.string.no_search_showall_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == typeAll) {
            navigationBar.setCenterTitle(getResources().getString(R.string.no_search_showall_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == typeMabs) {
            navigationBar.setCenterTitle(getResources().getString(R.string.search_showmabs_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == typeMabsWithOutClinical) {
            navigationBar.setCenterTitle(getResources().getString(R.string.search_Approvedmabs_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == typeNces) {
            navigationBar.setCenterTitle(getResources().getString(R.string.search_shownces_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == typeNcesWithOutClinical) {
            navigationBar.setCenterTitle(getResources().getString(R.string.search_Approvednces_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else if (_currentRequestType == type_ZaiYan) {
            navigationBar.setCenterTitle(getResources().getString(R.string.search_linchuang_text));
            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        } else {
            navigationBar.setCenterTitle(_searchKeyword);
            if (position == -1) {
                navigationBar.setWithLeftImageLeftText(getResources().getString(R.string.tabbar_close), view -> {
                    Intent intent = new Intent();
                    intent.setClass(MyFliterListActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                });
            }

            ImageView rightItem = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem.getLayoutParams();
            params.height = params.width = DpUtil.dip2px(this, 25);
            rightItem.setImageResource(R.drawable.product_icon_sort);
        }

        // The sort option labels come from resources. A label's index is the order value that gets
        // sent, so the array's order must match the server's order codes.
        String[] sortArray = getResources().getStringArray(R.array.DRUG_SORT_ARRAY);
        sortArrayList.set(new ArrayList<>(Arrays.asList(sortArray)));
        _sortOrderAdapter = new SearchbarFilterItemAdapter(this, sortArrayList.get());
    }

    /**
     * Builds a new popup on every call; v is not used.
     */
    public void showSortPopupWindow(View v) {
        getPopupWindow();

        if (_sortOrderPopWindow != null) {
            _sortOrderPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Full-screen, focusable popup with a transparent background. The adapter is marked with the
     * current _searchOrderBy so the active sort shows as selected.
     */
    private void getPopupWindow() {
        View view = View.inflate(this, R.layout.main_searchbar_filter_view, null);
        ListView listView = (ListView) view.findViewById(R.id.searchbar_filter_listview);
        listView.setAdapter(_sortOrderAdapter);
        _sortOrderAdapter.setSelectedPosition(_searchOrderBy);
        listView.setOnItemClickListener(new SearchFiltrItemClickListener());

        _sortOrderPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        _sortOrderPopWindow.setBackgroundDrawable(dw);
        _sortOrderPopWindow.setAnimationStyle(R.style.sort_popupwindow_style);
        // A tap anywhere outside the list rows hits the backdrop view and closes the popup without
        // changing the sort.
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                _sortOrderPopWindow.dismiss();
            }
        });
    }

    /**
     * Pull-to-refresh sends no request. It only bumps isOnce and closes the header after 3000 ms.
     * This assumes the list view's direct parent is the BGARefreshLayout. The screen is the token
     * of its posts, so BaseActivity.onDestroy removes them and no other screen's.
     */
    @Override public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isOnce++;
        UIUtil.getMainThreadHandler().postAtTime(new Runnable() {
            @Override public void run() {
                ((BGARefreshLayout) contentFragment.getListView().getParent()).endRefreshing();
            }
        }, this, SystemClock.uptimeMillis() + 3000);
    }

    /**
     * The page is advanced before the check. Example with _totalPage 3: calls move _curPage 0→1
     * and 1→2 and load each page, while 2→3 returns false and leaves _curPage at 3. With
     * _totalPage still 1 it returns false at once.
     */
    @Override public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        _curPage++;
        isOnce++;
        boolean hasMore = true;
        if (_totalPage > 1 && _curPage < _totalPage) {

            loadData();
            // Posted with the current uptime, so the footer closes on the next main-loop pass,
            // before the reply arrives. The screen is the token, as in the refresh handler.
            UIUtil.getMainThreadHandler().postAtTime(new Runnable() {
                @Override public void run() {
                    ((BGARefreshLayout) contentFragment.getListView().getParent()).endLoadingMore();
                }
            }, this, SystemClock.uptimeMillis());
            hasMore = true;
        } else {
            hasMore = false;
        }
        return hasMore;
    }

    /**
     * Opens the sort popup; v is only passed along.
     */
    public void navgationItemClicked(View v) {
        showSortPopupWindow(v);
    }

    /**
     * A tap on the dimmed container area closes the open filter panel.
     */
    private void initView() {
        tabs = (PageIndicator) findViewById(R.id.tabs);
        fliter_container = (FrameLayout) findViewById(R.id.fliter_container);
        tabs.setItemClickListener(this);
        fliter_container.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                closeDown();
            }
        });

    }

    /**
     * Sends one request for the current page, order and filter params.
     */
    public void loadData() {
        // A new dialog is created per request; destroyDialog releases it once a response is
        // handled.
        _progressDialog = new BufferProgressDialog(this);

        // Types 0, 1 and 3 use the search endpoint. Types 2, 5, 6, 7 and 8 use the list endpoint
        // with fixed drug_type/hstype values. Type 9 uses the similar-drug search. Any other type
        // sends nothing. A failed request goes to doOperator as null, like a reply that fails the
        // check.
        if (_currentRequestType == typeAll
                || _currentRequestType == typeAll_Search
                || _currentRequestType == typeNormal) {

            addSubscription(_zensalioApi.drugtosearch(makePostParamsForSearch(params)).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));

        } else if (_currentRequestType == typeMabs) {
            addSubscription(_zensalioApi.drugtolist(generateGetAllParams("2", "1", null, params)).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));

        } else if (_currentRequestType == typeMabsWithOutClinical) {
            addSubscription(_zensalioApi.drugtolist(generateGetAllParams("2", "0", null, params)).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));

        } else if (_currentRequestType == type_ZaiYan) {
            // For this type the sort index is sent as hslevel, and no drug_type is sent.
            addSubscription(_zensalioApi.drugtolist(generateGetAllParams(null, "1", _searchOrderBy + "", params)).subscribeOn(Schedulers.io())
                    .compose(this.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o),
                            error -> doOperator(null)));

        } else if (_currentRequestType == typeNces) {
            addSubscription(_zensalioApi.drugtolist(generateGetAllParams("1", "1", null, params)).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));

        } else if (_currentRequestType == typeNcesWithOutClinical) {
            addSubscription(_zensalioApi.drugtolist(generateGetAllParams("1", "0", null, params)).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));
        } else if (_currentRequestType == typeSimilar) {
            // Marks the list fragment's arguments as a similar-drug list before the request is
            // made.
            contentArgs.putInt(listType, typeSimilar);
            addSubscription(_zensalioApi.drugsearchsimilar(makePostParamsForSearch(params)).subscribeOn(Schedulers.io()).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(o -> doOperator(o), error -> doOperator(null)));
        }
    }

    /**
     * Runs on the main thread for each reply, or with null after an error. The title is reduced to
     * its base name before the count is re-added, so "Alpha (42)" with a new total of 17 becomes
     * "Alpha (17)".
     */
    final void doOperator(String data) {
        String title = navigationBar.getTitle();
        title = operateTitle(title);

        // A reply that fails Utility.isTrue, or a failed request (null), takes the else branch.
        if (Utility.isTrue(data)) {
            // Only the first page resets the count, the title and the filter tabs; later pages
            // just add rows.
            if (_curPage == 0) {
                totalNum = getTotalNum(data, totalNum);
                setTitle(title, totalNum);
                initSortData(data, totalNum);
            }
            if (totalNum > 0) {
                getTotalPage(data);
                getListContent(data);
                destroyDialog();
            } else {
                ((QuickAdapter) contentFragment.getListAdapter()).clear();
                destroyDialog();
                Utility.showNoDataDialog(this, v -> finish(), dialog -> finish());
            }
        } else {
            // The dialog closes and the user is told. A page that loading more had advanced to is
            // stepped back, so the next pull asks for it again.
            destroyDialog();
            if (_curPage > 0) {
                _curPage--;
            }
            UIUtil.showToastSafe(R.string.load_failed);
        }
    }

    /**
     * Page 0 scrolls to the top and replaces the rows; later pages append. An empty or unparsable
     * list leaves the adapter as it is. The cast assumes the list fragment's adapter is a
     * QuickAdapter.
     */
    private void getListContent(String data) {
        ArrayList<DrugModel> dataList = JsonParser.parseDrugItem(data);
        if (dataList != null && dataList.size() > 0) {
            if (_curPage > DEFAULT_TOTALPAGE_NUM - 1) {
                ((QuickAdapter) contentFragment.getListAdapter()).addAll(dataList);
            } else {
                contentFragment.getListView().setSelection(DEFAULT_TOTALPAGE_NUM - 1);
                ((QuickAdapter) contentFragment.getListAdapter()).replaceAll(dataList);
            }
        }
    }

    /**
     * Reads the page count only while _totalPage is still the default. After it has grown, it
     * stays until resetDrugListState.
     */
    private void getTotalPage(String data) {
        if (_totalPage == DEFAULT_TOTALPAGE_NUM) {
            JsonParser.PagerModel model = JsonParser.parsePagerInfo(data);
            if (model != null) {
                // A reported total of 0 or 1 leaves the default of 1, so load-more stops at once.
                // A total of 5 sets 5.
                if (model.total > DEFAULT_TOTALPAGE_NUM) {
                    _totalPage = model.total;
                }
            }
        }
    }

    /**
     * Runs only when there are results and no filter model yet, so a later reply can't rebuild or
     * duplicate the tabs.
     */
    private void initSortData(String data, int totalNum) {
        if (totalNum > 0 && fliterModel == null) {
            fliterModel = FliterModel.getFilterModel(data);
            if (fliterModel != null) {
                initSortList();
            }
        }
    }

    /**
     * Returns the reply's "total", or the passed-in previous value if the reply isn't a JSON
     * object or lacks an int "total".
     */
    private int getTotalNum(String data, int totalNum) {
        try {
            totalNum = new JSONObject(data).getInt("total");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return totalNum;
    }

    /**
     * Appends the count as " (n)" only when it is positive.
     */
    private void setTitle(String title, int totalNum) {
        if (totalNum > 0) {
            navigationBar.setCenterTitle(title + " (" + totalNum + ")");
        } else {
            navigationBar.setCenterTitle(title);
        }
    }

    /**
     * On page 0, cuts at the first " (", then "/", then "(", then ",". A match at index 0 is kept.
     * Example: "Alpha/Beta (12)" becomes "Alpha/Beta", then "Alpha". On later pages the title is
     * returned unchanged.
     */
    private String operateTitle(String title) {
        if (_curPage == 0) {
            int pos = title.indexOf(" (");
            if (pos > 0) {
                title = title.substring(0, pos);
            }
            pos = title.indexOf("/");
            if (pos > 0) {
                title = title.substring(0, pos);
            }
            pos = title.indexOf("(");
            if (pos > 0) {
                title = title.substring(0, pos);
            }
            pos = title.indexOf(",");
            if (pos > 0) {
                title = title.substring(0, pos);
            }
        }
        return title;
    }

    /**
     * Turns the confirmed selections into request params, relabels the tabs, resets paging and
     * reloads page 0. Keys other than the six handled titles are ignored.
     */
    private void resetParams(HashMap<String, ArrayList<String>> checkDatas) {
        isOnce++;
        ArrayList<String> checkedValues = new ArrayList<>();
        // checkedValues is one list shared across the loop: values from every entry read so far go
        // into it, and each key stored in mCheckDatas here points to that same list.
        for (Map.Entry<String, ArrayList<String>> entry : checkDatas.entrySet()) {
            String k = entry.getKey();
            ArrayList<String> v = entry.getValue();
            checkedValues.addAll(v);
            if (k.equals(UIUtil.getString(R.string.search_showbiologics))) {
                mCheckDatas.put(k, checkedValues);
                params.put("biologytype", Utility.listToString(v));
            } else if (k.equals(UIUtil.getString(R.string.sort_drugTypes))) {
                mCheckDatas.put(k, checkedValues);
                if (v != null && v.size() > 0) {
                    params.remove("chemistrytype");
                    params.remove("biologytype");
                    // "NCEs" is sent as chemistrytype and removed from the caller's list; the
                    // remaining types go to biologytype. checkedValues already copied v, so it still
                    // contains "NCEs".
                    if (v.contains("NCEs")) {
                        params.put("chemistrytype", "NCEs");
                        v.remove("NCEs");
                    }
                    if (v.size() > 0) {
                        params.put("biologytype", Utility.listToString(v));
                    }
                }
            } else if (k.equals(UIUtil.getString(R.string.sort_researchTypes))) {
                mCheckDatas.put(k, checkedValues);
                params.put("highestStatus", Utility.listToString(v));
            } else if (k.equals(UIUtil.getString(R.string.sort_approvalAlls))) {
                // Approval values and country values are both stored under the combined approval
                // tab title when initSortList shows them as one tab, else under their own title.
                String mK = title.contains(UIUtil.getString(R.string.sort_approvalDrugs)) ? UIUtil.getString(R.string.sort_approvalDrugs) : k;
                mCheckDatas.put(mK, checkedValues);
                params.put("Approvedalls", Utility.listToString(v));
            } else if (k.equals(UIUtil.getString(R.string.sort_countrys))) {
                String mK = title.contains(UIUtil.getString(R.string.sort_approvalDrugs)) ? UIUtil.getString(R.string.sort_approvalDrugs) : k;
                mCheckDatas.put(mK, checkedValues);
                // The previous country filter is dropped first, so confirming an empty country
                // list sends no country filter.
                params.remove("Countryalls");
                if (v != null && v.size() > 0) {
                    ArrayList<String> countries = new ArrayList<>();
                    for (String s : v) {
                        // Example: with v ["China(CN)", Others] and otherCountries ["X"],
                        // Countryalls is built from ["China(CN)", "X"].
                        if (s.equals(UIUtil.getString(R.string.others))) {
                            countries.addAll(otherCountries);
                        } else {
                            countries.add(s);
                        }
                    }
                    params.put("Countryalls", Utility.listToString(countries));
                }
            } else if (k.equals(UIUtil.getString(R.string.sort_indications))) {
                mCheckDatas.put(k, checkedValues);
                params.put("indicationonealls", Utility.listToString(v));
            }
        }

        setTitles();
        resetDrugListState();
        loadData();
    }

    /**
     * Builds the tab titles and a map from each tab title to its choices. A combined tab maps to a
     * nested map of option title to choices. The map is wrapped in bundleList and stored in the
     * filter fragment's arguments.
     */
    private void initSortList() {
        HashMap<String, Object> mData = new HashMap<>(2);
        bundleList = new ArrayList<>();

        boolean haveBiologytypes = !TextUtils.isEmpty(fliterModel.biologytypes);
        boolean haveChemistrytypes = !TextUtils.isEmpty(fliterModel.chemistrytypes);
        boolean haveCountrys = !TextUtils.isEmpty(fliterModel.countrys);
        boolean haveApprovalAlls = !TextUtils.isEmpty(fliterModel.approvalAlls);
        boolean haveHighestStatus = !TextUtils.isEmpty(fliterModel.highestStatus);
        boolean indicationoneall = !TextUtils.isEmpty(fliterModel.indicationoneall);
        boolean haveIndicationtwoall = !TextUtils.isEmpty(fliterModel.indicationtwoall);

        // Chemistry types alone make no tab. Biologics are shown alone only when there are no
        // chemistry types.
        if (haveBiologytypes && haveChemistrytypes) {
            title.add(UIUtil.getString(R.string.sort_drugTypes));
            HashMap<String, ArrayList<String>> drugTypes = new HashMap<>(2);
            drugTypes.put(UIUtil.getString(R.string.search_showbiologics),
                    doTranslate(UIUtil.getString(R.string.search_showbiologics), Arrays.asList(fliterModel.biologytypes.split(","))));
            drugTypes.put(UIUtil.getString(R.string.search_nces_text),
                    doTranslate(UIUtil.getString(R.string.search_nces_text), Arrays.asList(fliterModel.chemistrytypes.split(","))));
            mData.put(UIUtil.getString(R.string.sort_drugTypes), drugTypes);
        } else if (haveBiologytypes) {
            title.add(UIUtil.getString(R.string.search_showbiologics));
            mData.put(UIUtil.getString(R.string.search_showbiologics),
                    doTranslate(UIUtil.getString(R.string.search_showbiologics), Arrays.asList(fliterModel.biologytypes.split(","))));
        }

        if (haveHighestStatus) {
            title.add(UIUtil.getString(R.string.sort_researchTypes));
            mData.put(UIUtil.getString(R.string.sort_researchTypes),
                    doTranslate(UIUtil.getString(R.string.sort_researchTypes), Arrays.asList(fliterModel.highestStatus.split(","))));
        }

        // Countries and approvals share one tab when both are present; otherwise each present one
        // gets its own tab.
        if (haveCountrys && haveApprovalAlls) {
            title.add(UIUtil.getString(R.string.sort_approvalDrugs));
            HashMap<String, ArrayList<String>> mApproval = new HashMap<>(2);
            mApproval.put(UIUtil.getString(R.string.sort_countrys),
                    doTranslate(UIUtil.getString(R.string.sort_countrys), Arrays.asList(fliterModel.countrys.split(","))));
            mApproval.put(UIUtil.getString(R.string.sort_approvalAlls),
                    doTranslate(UIUtil.getString(R.string.sort_approvalAlls), Arrays.asList(fliterModel.approvalAlls.split(","))));
            mData.put(UIUtil.getString(R.string.sort_approvalDrugs), mApproval);
        } else {
            if (haveCountrys) {
                title.add(UIUtil.getString(R.string.sort_countrys));
                mData.put(UIUtil.getString(R.string.sort_countrys),
                        doTranslate(UIUtil.getString(R.string.sort_countrys), Arrays.asList(fliterModel.countrys.split(","))));
            }

            if (haveApprovalAlls) {
                title.add(UIUtil.getString(R.string.sort_approvalAlls));
                mData.put(UIUtil.getString(R.string.sort_approvalAlls),
                        doTranslate(UIUtil.getString(R.string.sort_approvalAlls), Arrays.asList(fliterModel.approvalAlls.split(","))));
            }
        }

        // Level-one indications take priority. Level-two indications are used only when level one
        // is empty.
        if (indicationoneall) {
            title.add(UIUtil.getString(R.string.sort_indications));
            mData.put(UIUtil.getString(R.string.sort_indications),
                    doTranslate(UIUtil.getString(R.string.sort_indications), Arrays.asList(fliterModel.indicationoneall.split(","))));
        } else if (haveIndicationtwoall) {
            title.add(UIUtil.getString(R.string.sort_indications));
            mData.put(UIUtil.getString(R.string.sort_indications),
                    doTranslate(UIUtil.getString(R.string.sort_indications), Arrays.asList(fliterModel.indicationtwoall.split(","))));
        }

        initTitle();
        bundleList.add(mData);
        bundle.putParcelableArrayList("list", bundleList);
    }

    /**
     * Approvals are sorted and then reversed, so ["B","C","A"] becomes ["C","B","A"]. Countries
     * are split into the fixed choices and "Others". Any other title returns the values as a copy
     * in their received order.
     */
    private ArrayList<String> doTranslate(String title, List<String> strings) {
        ArrayList<String> choices;
        ArrayList<String> al = new ArrayList<>(strings);
        if (title.equals(UIUtil.getString(R.string.sort_approvalAlls))) {
            Collections.sort(al);
            //翻转排序之后的集合
            Collections.reverse(al);
        } else if (title.equals(UIUtil.getString(R.string.sort_countrys))) {
            //处理国家中的其它
            choices = new ArrayList<>();
            // The fixed countries keep their received order. Every other country is appended to
            // the otherCountries field, which is shared with resetParams.
            for (String country : al) {
                if (country.equals("China(CN)")
                        || country.equals("United States(US)")
                        || country.equals("European(EU)")
                        || country.equals("Japan(JP)")
                        || country.equals("ALL")) {
                    choices.add(country);
                } else {
                    otherCountries.add(country);
                }
            }
            // "Others" is always appended, even when no other country was found.
            choices.add(UIUtil.getString(R.string.others));
            return choices;
        }
        return al;
    }

    /**
     * With no titles the tabs are not made visible here, so no filter panel can be opened.
     */
    private void initTitle() {
        int count = title.size();
        if (count > 0) {
            tabs.setVisibleTabCount(count);
            tabs.setTabItemTitles(title, R.layout.indication_shaixuan_with_arrow);
            tabs.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Safe to call more than once: the field is cleared after the first release.
     */
    private void destroyDialog() {
        if (_progressDialog != null) {
            _progressDialog.destroyProgressDialog();
            _progressDialog = null;
        }
    }

    /**
     * Redraws every list row after any returning activity, whatever its request or result code.
     * The cast assumes the adapter is a DrugListItemAdapter.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((DrugListItemAdapter) contentFragment.getListAdapter()).notifyDataSetChanged();
    }

    /**
     * Builds the search-endpoint params from the screen state and then overlays mParams. The local
     * params shadows the field.
     */
    public Map<String, String> makePostParamsForSearch(Map<String, String> mParams) {
        Map<String, String> params = new HashMap<>();

        if (position != -1) {
            // A category search always overwrites _searchKeyword with that category's entry before
            // it is sent.
            _searchKeyword = searchCategoryArray[position];
        }

        if (!TextUtils.isEmpty(newDrugString)) {
            params.put("newdrug", newDrugString);
        }
        if (!TextUtils.isEmpty(_searchKeyword)) {
            if (position != -1) {
                params.put("indicationone", _searchKeyword);
            } else {
                params.put("name", _searchKeyword);
            }
        }

        params.put("type", _searchType + "");
        params.put("order", _searchOrderBy + "");
        params.put("page", _curPage + "");
        params.put("count", "20");
        params.put("hstype", "0");
        params.put("isFirst", isOnce + "");
        params.put("uuid", SystemUtil.getUUID(this));
        UserModel userModel = UserManager.getInstance().getUser();
        if (userModel != null) {
            params.put("userid", userModel.user.uid + "");
        }

        // Filter params go in last, so a filter key of the same name replaces a base value.
        if (mParams != null && mParams.size() > 0) {
            params.putAll(mParams);
        }
        return params;
    }

    /**
     * Builds the list-endpoint params. Null or empty drug_type, hstype and hslevel are left out,
     * and the filter params are merged last.
     */
    private Map<String, String> generateGetAllParams(String drug_type, String hstype, String hslevel, Map<String, String> params) {
        Map<String, String> result = new HashMap<>();

        UserModel userModel = UserManager.getInstance().getUser();
        result.put("page", _curPage + "");
        result.put("count", "20");
        result.put("order", _searchOrderBy + "");
        result.put("uuid", SystemUtil.getUUID(this));
        result.put("isFirst", isOnce + "");
        if (userModel != null) {
            result.put("userid", userModel.user.uid + "");
        }
        if (!TextUtils.isEmpty(drug_type)) {
            result.put("drug_type", drug_type);
        }
        if (!TextUtils.isEmpty(hslevel)) {
            result.put("hslevel", hslevel);
        }
        if (!TextUtils.isEmpty(hstype)) {
            result.put("hstype", hstype);
        }

        if (params != null && params.size() > 0) {
            result.putAll(params);
        }
        return result;
    }

    /**
     * Closes a showing progress dialog when the screen stops. A reply that arrives later finds the
     * field null and skips the release.
     */
    @Override protected void onStop() {
        super.onStop();
        destroyDialog();
    }

    /**
     * Tapping any tab while the panel is open closes it instead of switching to that tab.
     */
    @Override public void itemClick(View v, int position) {
        showFliter(position);
    }

    private void showFliter(int position) {
        if (fliter_container.getVisibility() == View.VISIBLE) {
            closeDown();
        } else {
            openDown(position);
        }
    }

    /**
     * Restores every tab's arrow and text colour, then fades the panel out.
     */
    public void closeDown() {
        tabs.setRadio(0f);
        resetTab();
        exitAnim();
    }

    /**
     * Assumes each tab child is a RelativeLayout whose first child is the TextView and which
     * contains the R.id.indication arrow.
     */
    private void resetTab() {
        for (int i = 0; i < title.size(); i++) {
            ((ImageView) tabs.getChildAt(i).findViewById(R.id.indication)).setImageResource(R.drawable.opendown);
            ((TextView) ((RelativeLayout) tabs.getChildAt(i)).getChildAt(0)).setTextColor(Color.BLACK);
        }
    }

    /**
     * Shows each tab's joined selections in place of its title. No selection, or a sole "ALL",
     * shows the plain title. Example: a countries tab holding ["China(CN)"] shows that value.
     */
    private void setTitles() {
        for (int i = 0; i < title.size(); i++) {
            ArrayList<String> al = mCheckDatas.get(title.get(i));
            if (al != null && al.size() > 0) {
                if (al.size() == 1 && al.get(0).equals("ALL")) {
                    ((TextView) ((RelativeLayout) tabs.getChildAt(i)).getChildAt(0)).setText(title.get(i));
                } else {
                    ((TextView) ((RelativeLayout) tabs.getChildAt(i)).getChildAt(0)).setText(Utility.listToString(al));
                }
            } else {
                ((TextView) ((RelativeLayout) tabs.getChildAt(i)).getChildAt(0)).setText(title.get(i));
            }
        }
    }

    /**
     * Highlights the tapped tab, passes its title to the filter fragment and fades the panel in.
     * Tabs appear only after initSortList has created bundleList.
     */
    private void openDown(int position) {
        tabs.setRadio(0.2f);
        ((ImageView) tabs.getChildAt(position).findViewById(R.id.indication)).setImageResource(R.drawable.openup);
        ((TextView) ((RelativeLayout) tabs.getChildAt(position)).getChildAt(0)).setTextColor(Color.parseColor("#3990F1"));
        tabs.scroll(position, 0);
        bundle.putString("title", title.get(position));
        // Each opening appends another reference to the current selections after the tab data at
        // index 0.
        bundleList.add(mCheckDatas);
        enterAnim();
    }

    private void exitAnim() {
        Animation turnOff = AnimationUtils.loadAnimation(this, R.anim.fliter_fade_out_alpha);
        turnOff.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {

            }

            // The container is hidden and the back stack popped only after the fade ends, which
            // removes the fragment added by enterAnim.
            @Override public void onAnimationEnd(Animation animation) {
                fliter_container.setVisibility(View.GONE);
                getSupportFragmentManager().popBackStack();
            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        fliter_container.startAnimation(turnOff);
    }

    private void enterAnim() {
        Animation turnOn = AnimationUtils.loadAnimation(this, R.anim.fliter_fade_in_alpha);
        turnOn.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                fliter_container.setVisibility(View.VISIBLE);
                // Added at the start of the fade so the fragment fades in with the container. The
                // same sortFragment instance is added on each opening.
                getSupportFragmentManager().beginTransaction().add(R.id.fliter_container, sortFragment).addToBackStack(null).commit();
            }

            @Override public void onAnimationEnd(Animation animation) {

            }

            @Override public void onAnimationRepeat(Animation animation) {

            }
        });
        fliter_container.startAnimation(turnOn);
    }

    /**
     * A non-zero tag always goes to the main screen. Otherwise an open filter panel is closed
     * before the screen itself is left.
     */
    @Override public void onBackPressed() {
        if (tag != 0) {
            Utility.toMainAndFinish(this);
        } else {
            if (fliter_container.getVisibility() == View.VISIBLE) {
                closeDown();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * The next loadData then asks for page 0: its reply replaces the rows, re-reads the count and
     * title, and re-reads the page total.
     */
    public void resetDrugListState() {
        _totalPage = DEFAULT_TOTALPAGE_NUM;
        _curPage = 0;
    }

    /**
     * Applies the given checked values as new filters and reloads from page 0.
     */
    public void onConfirmListener(HashMap<String, ArrayList<String>> checkDatas) {
        resetParams(checkDatas);
    }

    /**
     * A sort row's index is sent as the order code. Example: the third row sends "2".
     */
    class SearchFiltrItemClickListener implements AdapterView.OnItemClickListener {

        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (_sortOrderPopWindow != null && _sortOrderPopWindow.isShowing()) {
                _sortOrderPopWindow.dismiss();
                _sortOrderPopWindow = null;
            }
            // The popup reference is dropped above, and the next opening builds a fresh popup
            // marked with this choice.
            _searchOrderBy = position;
            _sortOrderAdapter.setSelectedPosition(position);
            resetDrugListState();
            loadData();
        }
    }
}
