/*
 * Search screen for drug lookups. It shows saved search history (newest first, without duplicates,
 * at most 20), hot keywords in a tabbed pager, and live suggestions while the user types. The
 * Enter key, suggestion taps, history taps and hot-keyword clicks all end in goToSearch, which
 * starts the search through Utility.search. When asked, goToSearch also records the term in both
 * the database and the history adapter. onCreate needs initView to run before initData and
 * initListener, because both use the adapter and footer it creates.
 */
package com.zensalio.drug.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAAdapterViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.pelroza.android.api.requestmodel.ReCiModel;
import com.pelroza.android.common.util.UIUtil;
import com.example.customview.indicator.TabIndicator;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.orhanobut.logger.Logger;
import com.zensalio.drug.adapter.HistoryListAdapter;
import com.zensalio.drug.adapter.MultiSearchPagerAdapter;
import com.zensalio.drug.adapter.SearchListAdapter;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.model.SearchHistoryModel;
import com.zensalio.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *
 * 搜索Activity
 */
public class MultiAutoActivity extends BaseActivity implements
        BGAOnItemChildClickListener, View.OnClickListener {

    @BindView(R.id.et_auto)
    EditText et;
    /**
     * Stays null until the first non-empty suggestion result, which is why the text filter checks
     * it.
     */
    private BGAAdapterViewAdapter<String> mSearchAdapter;
    private BGAAdapterViewAdapter<SearchHistoryModel> mHistoryAdapter;
    @BindView(R.id.list_history)
    ListView mHistoryListView;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.hot_search_tabs)
    TabIndicator hot_search_tabs;
    @BindView(R.id.close)
    ImageButton close;
    @BindView(R.id.search_list)
    ListView search_list;
    @BindView(R.id.rl_float_search)
    RelativeLayout rl_float_search;
    @BindView(R.id.text_search)
    TextView text_search;

    public static void actionStart(Context context ) {
        Intent intent = new Intent(context, MultiAutoActivity.class);
        context.startActivity(intent);
    }

    @OnClick(R.id.close)
    public void setClose(){
        et.setText("");
    }

    @OnClick(R.id.text_search)
    public void setText_search(){
        finish();
    }
    /**
     * Used by operateSuccess as the tab titles for the hot-keyword pager.
     */
    @BindArray(R.array.SEARCH_CATEGORY)
    String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sousuo_frame);
        initView();
        initData();
        initListener();
    }

    /**
     * Footer row of the history list; tapping it clears all history.
     */
    private TextView footer;
    @BindView(R.id.list_history_title)
    TextView list_history_title;

    private void initView() {
        mHistoryListView.setFocusable(false);

        View footerView = UIUtil.inflate(R.layout.item_msearch_footer_view);
        // The footer is added before setAdapter, which older Android versions require for list
        // footers.
        mHistoryListView.addFooterView(footerView);
        footer = (TextView) footerView.findViewById(R.id.item_search_footer);
        mHistoryListView.setAdapter(mHistoryAdapter = new HistoryListAdapter(this,
                R.layout.item_msearch_history_list));
    }

    private void initData() {

        // Rows come back in stored order and are reversed so the last one saved comes first.
        List<SearchHistoryModel> data = new Select().from(SearchHistoryModel.class).execute();
        if (data != null && data.size() > 0) {
            Collections.reverse(data);
            // newest first, without duplicates, at most 20 entries
            List<SearchHistoryModel> distinct = new ArrayList();
            for(int i=0;i<data.size();i++){
                // Duplicates are found through SearchHistoryModel equality, keeping the first one
                // seen. Example: saved a, b, a, c reverses to c, a, b, a and becomes c, a, b.
                if(distinct.contains(data.get(i))){

                }else{
                    distinct.add(data.get(i));
                    if(distinct.size()==20){
                        break;
                    }
                }

            }
            mHistoryAdapter.setDatas(distinct);

        }

        // Hot keywords load on the io thread and are handled on the main thread; a failure is only
        // logged and leaves the pager empty.
        addSubscription(_zensalioApi.phoneKeyword()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> operateSuccess(model)
                        , throwable -> Logger.d(throwable.toString())));

    }

    private void initListener() {
        mHistoryAdapter.setOnItemChildClickListener(this);

        // A history row repeats its search without recording it again, since isUpdateHistoryList
        // is false.
        mHistoryListView.setOnItemClickListener((parent, view, position, id) -> {
                    SearchHistoryModel model = mHistoryAdapter.getItem(position);
                    String tag = model.searchName;
                    String searchType = model.searchType;
                    search(searchType,tag,false);
        });

        footer.setOnClickListener(v -> clearHistory());
        refreshFooter();


        et.setOnKeyListener(onKeyListener);

        // RxTextView must subscribe on the main thread. debounce emits on another scheduler, so
        // the filter that touches views is moved back to the main thread first. The subscription
        // is released with the screen.
        addSubscription(RxTextView.textChanges(et)
                .subscribeOn(AndroidSchedulers.mainThread())
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter(text -> {
                    // Every text change first clears any shown suggestions. Empty text hides the
                    // close button and stops the chain, so no request goes out. For example, "as"
                    // shows the close button and passes on, while "" does not.
                    boolean visible = text.length() > 0;
                    int visibility = visible ? View.VISIBLE : View.GONE;
                    if(mSearchAdapter != null){
                        mSearchAdapter.clear();
                        search_list.setVisibility(View.GONE);
                        rl_float_search.setVisibility(View.GONE);
                    }
                    close.setVisibility(visibility);
                    return visible;
                })
                .observeOn(Schedulers.io())
                // A failed request gives no suggestions and leaves the stream open for later text.
                .switchMap(
                        key -> _zensalioApi.searchtxt(key.toString()).onErrorResumeNext(Observable.<String>empty()))
                .flatMap(s ->
                {
                    // switchMap drops a pending request when newer text arrives, so only the
                    // latest key's response gets here. {"smartsc":["a","b"]} becomes ["a","b"]. A
                    // missing key or malformed JSON gives an empty list, which showSearchList
                    // treats as "hide".
                    ArrayList<String> al = new ArrayList<>();
                    JSONObject json = null;
                    try {
                        json = new JSONObject(s);
                        if (json.has("smartsc")) {
                            JSONArray smartscArray = json.getJSONArray("smartsc");

                            for (int i = 0; i < smartscArray.length(); i++) {
                                String smartsc = smartscArray.getString(i);
                                al.add(smartsc);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return Observable.just(al);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        k -> {
                            // The parsed list is shown on the main thread.
                            showSearchList(k) ;
                        },
                        e -> { Logger.d(e.toString());}));

    }

    /**
     * Title, list and footer are shown or hidden together, based on whether the adapter holds any
     * history.
     */
    private void refreshFooter() {
        if (mHistoryAdapter.getCount() > 0) {
            footer.setVisibility(View.VISIBLE);
            mHistoryListView.setVisibility(View.VISIBLE);
            list_history_title.setVisibility(View.VISIBLE);
        } else {
            footer.setVisibility(View.GONE);
            mHistoryListView.setVisibility(View.GONE);
            list_history_title.setVisibility(View.GONE);
        }
    }
    /**
     * searchType must be a numeric string; anything else makes parseInt throw
     * NumberFormatException.
     */
    private void search(String searchType, String tag, boolean isUpdateHistoryList){
        et.setText(tag);
        // Puts the cursor after the inserted term.
        et.setSelection(tag.length());
        goToSearch(Integer.parseInt(searchType), tag, isUpdateHistoryList);
    }

    private void updateHistoryList(String searchType, String tag) {

            // A new row is saved on every call, so the database can hold repeats; initData removes
            // them when it loads.
            SearchHistoryModel model = new SearchHistoryModel(tag, searchType);
            model.save();

            // Moving an existing entry keeps the list at 20 or fewer. With 20 entries and a new
            // term, the list is trimmed to 19, then the term is added, giving 20. If the term is
            // already present, it is removed (leaving 19), not trimmed, then added at the front.
            if (mHistoryAdapter.getDatas().contains(model)) {
                mHistoryAdapter.removeItem(model);
            }
            if (mHistoryAdapter.getDatas().size() > 19)
                mHistoryAdapter.setDatas(mHistoryAdapter.getDatas().subList(0, 19));
            mHistoryAdapter.addFirstItem(model);

            refreshFooter();
    }

    private void goToSearch(int searchType, String tag, boolean isUpdateHistoryList){

            if (tag != null && tag.length() > 0) {
                // A non-empty term starts a normal search of the given type; an empty one opens
                // the search over all types instead.
                Utility.search(this,typeNormal, tag, searchType,-1);
                et.clearFocus();
            } else {
                Utility.search(this,typeAll_Search,  -1);
            }

            // An empty search is not kept in the history.
            if (isUpdateHistoryList && tag != null && tag.length() > 0) {
                updateHistoryList(searchType + "", tag);
            }
    }

    private View.OnKeyListener onKeyListener = (v, keyCode, event) -> {

        // Only ACTION_DOWN triggers a search, so one press of Enter searches once; typed text
        // always uses type 6. Returning true consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_ENTER)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {
             goToSearch(6,et.getText().toString().trim(), true);
            return  true;
        }

        return false;
    };

    /**
     * Clears both the adapter and every stored history row, then hides the history section.
     */
    public void clearHistory() {
        mHistoryAdapter.clear();
        new Delete().from(SearchHistoryModel.class).execute();
        refreshFooter();
    }
    /**
     * A new adapter is built for each non-empty result. Tapping a suggestion searches it as type
     * 6, records it in history and hides the floating list.
     */
    final void showSearchList(List<String> al) {

        if (al !=null && al.size() > 0) {
            rl_float_search.setVisibility(View.VISIBLE);
            search_list.setVisibility(View.VISIBLE);
            search_list.setAdapter(mSearchAdapter = new SearchListAdapter(MultiAutoActivity.this, R.layout.item_msearch_auto_complete));
            mSearchAdapter.setDatas(al);
            search_list.setOnItemClickListener((parent, view, position, id) -> {
                RelativeLayout rl = (RelativeLayout) view;
                // Reads the term from the first child of the row, so item_msearch_auto_complete
                // must have a RelativeLayout root whose first child is a TextView.
                TextView tv = (TextView) rl.getChildAt(0);
                String tag = tv.getText().toString().trim();
                search("6",tag,true);
                search_list.setVisibility(View.GONE);
                rl_float_search.setVisibility(View.GONE);
            });
        }else{
            search_list.setVisibility(View.GONE);
            rl_float_search.setVisibility(View.GONE);
        }
    }

    final void operateSuccess(ReCiModel model) {

        List<List<ReCiModel.User>> datas = new ArrayList<>();

        // Six values from model.user are handed to the pager adapter along with titles.
        Object src [] = {model.user.drugname,model.user.company,model.user.approvalYear,model.user.indications,
                model.user.target,model.user.uspatentExpiration
        };


        viewpager.setAdapter(new MultiSearchPagerAdapter<>(this,src,titles));
        // The limit equals the page count, so no page is destroyed and recreated while swiping.
        viewpager.setOffscreenPageLimit(src.length);
        // Tabs are attached after the adapter is set, so they can read its pages.
        hot_search_tabs.setViewPager(viewpager);

    }


    @Override
    public void onItemChildClick(ViewGroup parent, View childView, int position) {

        // Only the delete button inside a history row is handled.
        switch ( childView.getId() ){
            case R.id.delete:
                deleteHistory(position);
                break;
        }
    }

    private void deleteHistory(int position) {
        SearchHistoryModel mSearchHistoryModel = mHistoryAdapter.getItem(position);
        String name = mSearchHistoryModel.searchName;
        // Rows are deleted by name alone, so every saved row with that name goes whatever its
        // type; the adapter drops only the tapped row.
        new Delete().from(SearchHistoryModel.class).where("searchName = ?", name).execute();
        mHistoryAdapter.removeItem(position);
        refreshFooter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId() ){
            case R.id.te_reci_item_in_gridview:
                // Hot-keyword views carry their keyword under RECI_TAG. Its parentId is used as
                // the search type, and the search is recorded in history.
                ReCiModel.Phonekeyword pk = (ReCiModel.Phonekeyword) v.getTag(R.id.RECI_TAG);
                search(pk.parentId + "", pk.keywordName,true);
                break;
            default:
                break;
        }
    }
}
