/*
 * Binds one expandable list row per purchasable compound: a structure image, three identifier
 * texts, a horizontal strip of spectrum entries from the first batch, a collapsible property table
 * and a nested price list. Expansion is tracked by the single selectedPosition index. A tap on a
 * row's header goes through onClick, which changes that index, notifies the listener and redraws
 * the list so getView reapplies the expanded or collapsed layout. The cell width computed in
 * getView is stored in a field and read by MyRecyclerAdapter when it sizes each spectrum cell.
 */
package com.zensalio.drug.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.pelroza.android.common.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.interfaces.OnPopupClick;
import com.zensalio.interfaces.PutuItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class GouMaiDetailAdapter extends MyBaseAdapter<GouMaiModle.User> implements View.OnClickListener {

    /**
     * These row views are reassigned on every getView call, so they point at the row being bound
     * only while getView runs.
     */
    private ImageView img_detail_shrink;
    private LinearLayout detail_tab_grid;
    private LinearLayout lin_guige;
    private RelativeLayout rela_detail_shrink;
    /**
     * Cell width shared with MyRecyclerAdapter; it is set in getView before the nested adapter is
     * attached.
     */
    private int width;
    //当前展开的Item下标
    private int selectedPosition = -1;
    /**
     * Receives spectrum taps; onClick also casts it to OnPopupClick, so the object passed in must
     * implement both interfaces.
     */
    private PutuItemClickListener listener;

    public GouMaiDetailAdapter(Context context, List<GouMaiModle.User> dataList, PutuItemClickListener listener, int selectedPosition) {
        super(context, dataList);
        this.listener = listener;
        this.selectedPosition = selectedPosition;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.activity_goumai_details_item, null);
        }
        GouMaiModle.User gouMaiModle = dataList.get(position);

        if (gouMaiModle == null) {
            convertView = null;
        } else {
            AQuery aq = new AQuery(convertView);
            ImageView hhw = (ImageView) aq.id(R.id.image_hhw).getView();
            Glide.with(context).load(gouMaiModle.chemistry.structure).into(hhw);
            img_detail_shrink = (ImageView) convertView.findViewById(R.id.img_detail_shrink);
            detail_tab_grid = (LinearLayout) convertView.findViewById(R.id.detail_tab_grid);
            lin_guige = (LinearLayout) convertView.findViewById(R.id.lin_guige);
            rela_detail_shrink = (RelativeLayout) convertView.findViewById(R.id.rela_detail_shrink);
            // The header carries its row index under R.id.p so the one shared onClick knows which
            // row was tapped; the expanded flag under R.id.c is set further down.
            rela_detail_shrink.setOnClickListener(this);
            rela_detail_shrink.setTag(R.id.p, position);

            aq.id(R.id.hhw_name).text(gouMaiModle.chemistry.casExplain);
            aq.id(R.id.hhw_ccd).text(gouMaiModle.chemistry.casNo);
            aq.id(R.id.hhw_fzl).text(gouMaiModle.chemistry.productNo);

            // 普图 recyclerview
            RecyclerView recyclerView = (RecyclerView) aq.id(R.id.recyclerView).getView();
            // !!因为要使3个item适合，这里必须动态测量
            width = (ScreenUtil.getScreenW(context) - recyclerView.getPaddingLeft() * 2 -
                    ((LinearLayout) parent.getParent().getParent()).getPaddingLeft() * 2) / 3;

            // The width used by MyRecyclerAdapter must be computed before this call. It is a third
            // of the usable width: a 1080 px screen, recycler padding 20 and outer padding 30 give
            // (1080 - 40 - 60) / 3 = 326. Only the first batch is read here; with no batch the
            // spectra list is empty.
            List<GouMaiModle.User.Chemistry.BatchInfo> batches = gouMaiModle.chemistry.batchInfo;
            initRecyclerView(recyclerView, batches == null || batches.isEmpty() ? new ArrayList<>() : batches.get(0).putu);


            // Starts from the grid's current params; only the collapsed branch edits them in
            // place.
            ViewGroup.LayoutParams params1 = detail_tab_grid.getLayoutParams();
            if (selectedPosition == position) {

                List<GouMaiModle.User.Chemistry.BatchInfo> batchInfos = gouMaiModle.chemistry.batchInfo;
                // With no batch there is nothing to show, so the table is hidden even for the
                // selected row.
                if (batchInfos == null || batchInfos.size() <= 0) {
                    detail_tab_grid.setVisibility(View.GONE);

                } else {
                    GouMaiModle.User.Chemistry.BatchInfo batchInfo = batchInfos.get(0);
                    // Recycled views keep the height of 0 that the collapsed branch set, so the
                    // expanded branch replaces the params.
                    params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    img_detail_shrink.setImageResource(R.drawable.openup);
                    detail_tab_grid.setVisibility(View.VISIBLE);
                    aq.id(R.id.table_item_1).text(gouMaiModle.chemistry.molecularFormula);
                    aq.id(R.id.table_item_2).text(gouMaiModle.chemistry.molecularWeight);
                    aq.id(R.id.table_item_3).text(batchInfo.drugState);

                    // A drugState that matches one of the three fixed values is replaced with its
                    // localized string resource; any other value stays as the raw text set above.
                    String drugState = batchInfo.drugState;
                    if (drugState.equals("固体")) {
                        aq.id(R.id.table_item_3).text(context.getResources().getString(R.string.goumai_guti));
                    }
                    if (drugState.equals("液体")) {
                        aq.id(R.id.table_item_3).text(context.getResources().getString(R.string.goumai_yeti));

                    }
                    if (drugState.equals("气体")) {
                        aq.id(R.id.table_item_3).text(context.getResources().getString(R.string.goumai_qiti));

                    }
                    // Builds the storage text as the temperature followed by the light and air
                    // notes. For example, temperatureAll "2-8" with isSunshine true and isAir
                    // false gives "2-8°C;" followed by the goumai_biguang string. A false light
                    // flag leaves a single space, and a false air flag leaves nothing.
                    String bigu = context.getResources().getString(R.string.goumai_biguang);
                    String lightText = batchInfo.isSunshine ? bigu : " ";
                    String geyue = context.getResources().getString(R.string.goumai_gejuekongqi);
                    String airText = batchInfo.isAir ? geyue : "";
                    String temperature = batchInfo.temperatureAll + "°C;";


                    // ;温度避光隔绝空气
                    aq.id(R.id.table_item_4).text(temperature + lightText + airText);
                    // Marks the header as expanded so the next tap on it collapses the row.
                    rela_detail_shrink.setTag(R.id.c, true);
                }
            } else {

                // Height 0 together with GONE keeps the collapsed table from taking space; the
                // expanded branch replaces these params.
                params1.height = 0;
                img_detail_shrink.setImageResource(R.drawable.opendown);
                detail_tab_grid.setVisibility(View.GONE);
                rela_detail_shrink.setTag(R.id.c, false);

            }
            detail_tab_grid.setLayoutParams(params1);
            ListView list = (ListView) aq.id(R.id.list).getView();


            List<GouMaiModle.User.Chemistry.SkuInfo> skuInfos = gouMaiModle.chemistry.skuInfo;
            if (skuInfos != null && skuInfos.size() > 0) {
                lin_guige.setVisibility(View.VISIBLE);

                initListView(list, skuInfos);
            } else {
                // A recycled row must not keep another item's prices.
                lin_guige.setVisibility(View.GONE);
            }


        }

        return convertView;

    }

    /**
     * Each bind creates a new PriceAdapter over the row's SKU list.
     */
    private void initListView(ListView list, List<GouMaiModle.User.Chemistry.SkuInfo> skuInfo) {
        PriceAdapter adapter = new PriceAdapter(context, R.layout.activity_goumai_detail_price_item, skuInfo);
        list.setAdapter(adapter);
    }


    // 普图 recyclerview
    private void initRecyclerView(RecyclerView recyclerView, ArrayList<GouMaiModle.User.Chemistry.BatchInfo.Putu> putu) {
        // Horizontal, so the spectrum cells, each sized from the width field, sit side by side.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        MyRecyclerAdapter adapter = new MyRecyclerAdapter(putu);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // R.id.c is true when the row was drawn expanded; a missing tag counts as collapsed.
        Object tag = v.getTag(R.id.c);
        if (tag == null) {
            tag = false;
        }

        flat = (boolean) tag;
        Integer position = (Integer) v.getTag(R.id.p);
        // Tapping an expanded row sets -1, so no row is expanded; tapping any other row makes it
        // the single expanded one. For example, with row 3 expanded, tapping row 3 gives -1, while
        // tapping row 5 gives 5 and row 3 collapses on redraw.
        clicked(flat ? -1 : position);
        ((OnPopupClick) listener).onPopupClick(position);

        // Redrawing makes every visible row rerun getView against the new selectedPosition.
        notifyDataSetChanged();
    }

    /**
     * Holds the expanded flag read by the latest onClick.
     */
    boolean flat;

    private void clicked(int position) {
        selectedPosition = position;
    }


    // Adapter
    class PriceAdapter extends QuickAdapter<GouMaiModle.User.Chemistry.SkuInfo> {

        public PriceAdapter(Context context, int layoutResId, List<GouMaiModle.User.Chemistry.SkuInfo> skuInfo) {
            super(context, layoutResId, skuInfo);
        }

        /**
         * Price rows are for display only and cannot be selected or clicked.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, GouMaiModle.User.Chemistry.SkuInfo item) {
            helper.setText(R.id.id_guige, item.specification);
            helper.setText(R.id.id_chundu, item.purity);
            // Shows the international price after a dollar sign and a tab.
            helper.setText(R.id.id_price, "$\t" + item.internationalPrice);
        }
    }


    /**
     * Draws one cell per spectrum entry of a row's first batch; a click hands that entry's path
     * list to the listener.
     */
    class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder> {
        private ArrayList<GouMaiModle.User.Chemistry.BatchInfo.Putu> putu;

        public MyRecyclerAdapter(ArrayList<GouMaiModle.User.Chemistry.BatchInfo.Putu> putu) {
            this.putu = putu;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_goumai_details_recycler_item, viewGroup, false));
        }



        @Override
        public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
            // The background border depends on position. A single cell gets the all-sides frame.
            // With two cells, the first gets left and the second all-sides. With three or more,
            // the first gets left, the last right and the middle ones all-sides, so four cells
            // give left, all, all, right.
            int count = getItemCount();

            // !! 在动态设置背景的时候，只设置了一个item的时候，应该是全部边框有
            if (count == 1) {
                myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_allbian);

            } else if (count == 2) {

                if (position == 0) {
                    myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_left);
                } else {
                    if (position == count - 1) {
                        myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_allbian);
                    }
                }
            } else {

                if (position == 0) {
                    myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_left);
                } else {
                    if (position == count - 1) {
                        myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_right);
                    } else {
                        myViewHolder.itemView.setBackgroundResource(R.drawable.recycler_item_line_allbian);
                    }
                }
            }


            myViewHolder.tv.setText(putu.get(position).disName);
            // Each cell is the shared width less 20 px; with width 326 a cell is 306 px wide.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - 20, ViewGroup.LayoutParams.WRAP_CONTENT);
            myViewHolder.itemView.setLayoutParams(layoutParams);
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the path at click time from this adapter's list, using the position
                    // captured at bind time.
                    ArrayList<String> path = putu.get(position).path;
                    listener.onPutuClick(path);
                }
            });
        }


        @Override
        public int getItemCount() {
            return putu.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = ((TextView) itemView.findViewById(R.id.putu_name));
            }
        }
    }
}
