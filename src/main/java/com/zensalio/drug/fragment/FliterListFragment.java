/*
 * Filter picker for one category, named by the "title" argument. The "list" argument carries two
 * maps: at index 0 the options for every category, and at index 1 the values checked so far per
 * category. A category whose options are a flat list shows only the content list. A category with
 * named groups also shows a menu list, and choosing a group swaps the content. One checked list is
 * shared across all groups, and the confirm button passes it to MyFliterListActivity. The
 * lifecycle order matters: onCreate prepares the data, onViewCreated finds the views, and
 * onActivityCreated binds the adapters.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zensalio.drug.activity.MyFliterListActivity;
import com.zensalio.drug.adapter.ListFliterAdapter;
import com.zensalio.drug.base.BaseListFragment;
import com.zensalio.drug.en_pro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FliterListFragment extends BaseListFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private ListFliterAdapter mMenuListAdapter;
    private ListFliterAdapter mContentListAdapter;
    private HashMap<String, Object> mDatas;
    private HashMap<String, ArrayList<String>> mContentMap = new HashMap<String, ArrayList<String>>();

    private ListView mMenuListView;
    private ListView mContentListView;

    private ArrayList<String> mCheckedList;
    private ArrayList<String> mLastList;
    private String title;
    private HashMap<String, ArrayList<String>> mCheckDatas;
    private boolean showMenu = false;

    public static FliterListFragment newInstance(Bundle b) {
        FliterListFragment f = new FliterListFragment();
        f.setArguments(b);

        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMenuListAdapter = new ListFliterAdapter(activity, null);
        mContentListAdapter = new ListFliterAdapter(activity, null);

        // The order inside the "list" argument is fixed: index 0 holds all options and index 1
        // holds the saved checks. Both casts are unchecked.
        mDatas = (HashMap<String, Object>) getArguments().getParcelableArrayList("list").get(0);
        mCheckDatas = (HashMap<String, ArrayList<String>>) getArguments().getParcelableArrayList("list").get(1);
        title = getArguments().getString("title");
        initDatas();
    }

    private void initDatas() {
        // An ArrayList value means flat options and a HashMap value means grouped options. Any
        // other value, including null, leaves both adapters without data and showMenu false.
        Object options = mDatas.get(title);
        mCheckedList = new ArrayList<>();
        mLastList = new ArrayList<>();
        ArrayList<String> savedChecks = mCheckDatas.get(title);
        // mLastList keeps the selection as it was on opening. onClick compares against it to
        // detect that nothing changed.
        if (savedChecks != null && savedChecks.size() > 0) {
            mCheckedList.addAll(savedChecks);
            mLastList.addAll(savedChecks);
        }
        if (options instanceof ArrayList) {
            showMenu = false;
            mContentListAdapter.setData((ArrayList<String>) options);
        } else if (options instanceof HashMap) {
            showMenu = true;
            int i = 0;
            ArrayList<String> mMenuList = new ArrayList<>();
            // HashMap iteration order is unspecified, so the menu order, and which group fills the
            // content list first (i == 0), follow that order rather than insertion.
            Iterator iter = ((HashMap<String, ArrayList<String>>) options).entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();

                String group = (String) entry.getKey();
                ArrayList<String> groupOptions = (ArrayList<String>) entry.getValue();
                mContentMap.put(group, groupOptions);
                if (i == 0) {
                    mContentListAdapter.setData(groupOptions);
                }
                mMenuList.add(group);
                i++;
            }

            mMenuListAdapter.setData(mMenuList);
        }
    }
    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.fragment_druglist_shaixuan, container, false);
    }

    @Override
    protected void prologicView() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        mMenuListView = (ListView) view.findViewById(R.id.lv_menu);
        view.findViewById(R.id.bt_confirm).setOnClickListener(this);

        if (showMenu) {
            mMenuListView.setVisibility(View.VISIBLE);
        } else {
            mMenuListView.setVisibility(View.GONE);
        }
        // The base class's list view serves as the content list, so option taps arrive in
        // onListItemClick.
        mContentListView = getListView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (showMenu) {
            mMenuListView.setAdapter(mMenuListAdapter);
            mMenuListView.setOnItemClickListener(this);
        }
        mContentListView.setAdapter(mContentListAdapter);
        // Marks the saved checks in the content list once it is bound.
        mContentListAdapter.selected(mCheckedList);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // position indexes the adapter's current data, which is the group currently shown.
        String itemtitle = mContentListAdapter.getData().get(position);
        clicked(mCheckedList, itemtitle);
        mContentListAdapter.selected(mCheckedList);
    }

    /**
     * Selecting "ALL" (case-insensitive) clears every other value. Any other tap removes "ALL",
     * toggles that item, and falls back to "ALL" when nothing remains. For example, ["ALL"]
     * becomes ["A"] after tapping "A", and tapping "A" again empties the list, which then becomes
     * ["ALL"].
     */
    private void clicked(ArrayList<String> checkList, String itemtitle) {
        if(itemtitle.equalsIgnoreCase("ALL")){
            checkList.clear();
            checkList.add(itemtitle);
        }else{
            if (checkList.contains("ALL")) {
                checkList.remove("ALL");
            }
            if (checkList.contains(itemtitle)) {
                checkList.remove(itemtitle);
            } else {
                checkList.add(itemtitle);
            }
            if (checkList.size() == 0) {
                checkList.add("ALL");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemtitle = mMenuListAdapter.getData().get(position);
        // Checks are shared across groups, so after swapping in the group's options the adapter is
        // re-marked from the same mCheckedList. setClickPosition highlights the chosen group.
        ArrayList<String> mTemp = mContentMap.get(itemtitle);
        mMenuListAdapter.setClickPosition(position);
        mContentListAdapter.setData(mTemp);
        mContentListAdapter.selected(mCheckedList);
    }

    @Override
    public void onClick(View v) {
        // List equality is order-sensitive: ["A","B"] and ["B","A"] count as a change. An
        // unchanged selection closes the panel without calling onConfirmListener.
        if(mLastList.equals(mCheckedList)){
            ((MyFliterListActivity) activity).closeDown();
            return;
        }
        switch (v.getId()) {
            case R.id.bt_confirm:
                HashMap<String, ArrayList<String>>mParams = new  HashMap<String, ArrayList<String>>();
                // For the grouped approval category, the checks are split by whether they are all
                // digits. For example, ["2015","US","ALL"] gives years ["2015"] and countries
                // ["US","ALL"]. An empty string also matches "[0-9]*" and counts as a year.
                if(showMenu && title.equals(activity.getResources().getString(R.string.sort_approvalDrugs))){
                    ArrayList<String>conAl = new ArrayList<>();
                    ArrayList<String>yearAl = new ArrayList<>();
                    Pattern pattern = Pattern.compile("[0-9]*");
                    for(String s:mCheckedList){
                        Matcher isNum = pattern.matcher(s);
                        if( isNum.matches() ){
                            yearAl.add(s);
                        } else {
                            conAl.add(s);
                        }
                    }
                    mParams.put(activity.getResources().getString(R.string.sort_approvalAlls),yearAl);
                    mParams.put(activity.getResources().getString(R.string.sort_countrys),conAl);
                }else{
                    // In every other case the whole checked list goes under the category title.
                    mParams.put(title,mCheckedList);
                }
                mLastList = mCheckedList;
                ((MyFliterListActivity) activity).onConfirmListener(mParams);
                ((MyFliterListActivity) activity).closeDown();
                break;

            default:
                break;
        }
    }

}
