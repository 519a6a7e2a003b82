/*
 * Shows purchase details for a GouMaiModle passed in through the arguments. The model's user list
 * fills GouMaiDetailAdapter, and the nav bar's right icon opens GouMaiTishiActivity. Tapping the
 * second title bar toggles a dropdown popup with the first supplier's contact details, and its
 * phone and email rows start a dial or open the feedback screen. Adapter callbacks come back
 * through onPutuClick, which pushes an image fragment, and through onPopupClick, which records a
 * position.
 */
package com.zensalio.drug.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.pelroza.android.common.util.DpUtil;
import com.zensalio.drug.activity.GouMaiTishiActivity;
import com.zensalio.drug.adapter.GouMaiDetailAdapter;
import com.zensalio.drug.base.BaseListFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.tab3.FeedBackGouMaiActivity;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.interfaces.OnPopupClick;
import com.zensalio.interfaces.PutuItemClickListener;
import com.zensalio.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class GouMaiDetailFragment extends BaseListFragment implements View.OnClickListener, PutuItemClickListener,OnPopupClick {
    private GouMaiDetailAdapter adapter;
    private GouMaiModle gouMaiModle;

    private PopupWindow popupWindow;
    /**
     * Starts at -1. The adapter receives the value held when it is created in onActivityCreated,
     * so later updates from onPopupClick do not reach an adapter that already exists.
     */
    private int position=-1;

    public static GouMaiDetailFragment newInstance(GouMaiModle gouMaiModle) {

        GouMaiDetailFragment gouMaiDetailFragment=new GouMaiDetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("goumaiModel",gouMaiModle);
        gouMaiDetailFragment.setArguments(bundle);
        return gouMaiDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gouMaiModle= (GouMaiModle) getArguments().getSerializable("goumaiModel");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        List<GouMaiModle.User> userArrayList = gouMaiModle.user;

        // Built here, after onViewCreated, and before onResume calls notifyDataSetChanged on it.
        setListAdapter(adapter =new GouMaiDetailAdapter(activity,userArrayList, this,position));

    }

    @Override
    protected void prologicView() {
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        return inflater.inflate(R.layout.activity_goumai_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CommonNavBarView navigationBar = (CommonNavBarView) view.findViewById(R.id.app_navbar);
        ImageView rightItem = navigationBar.getNavBarRightItem();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightItem
                .getLayoutParams();
        // Makes the right icon a 25dp square, converted to pixels.
        params.height = params.width = DpUtil.dip2px(activity, 25);
        navigationBar.setVisibility(View.VISIBLE);

        rightItem.setImageResource(R.drawable.goumai_detail_info);
        rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(getActivity(), GouMaiTishiActivity.class);
                startActivity(i);
            }
        });

        RelativeLayout rela_title_bar2 = (RelativeLayout) view.findViewById(R.id.rela_title_bar2);
        rela_title_bar2.setVisibility(View.VISIBLE);

        rela_title_bar2.setOnClickListener(this);
        navigationBar.setCenterTitle(getResources().getString(R.string.goumai_title));
        // Hides the "one" block of the shared layout, which DrugZaZhiFragment shows instead.
        view.findViewById(R.id.one).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rela_title_bar2://顶部向下不箭头
                // Each opening rebuilds the popup through initFloatView, so the view reflects the
                // current model.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    if (gouMaiModle != null) {
                        initFloatView(gouMaiModle);
                        popupWindow.showAsDropDown(v, 0, 0);
                    }
                }
                break;
            case R.id.rela_phone_order://电话预定
                // Assumes the model has at least one user and one supplier entry, because both
                // lists are read at index 0.
                String phone = gouMaiModle.user.get(0).chemistry.supplieralls.get(0).suppliers
                        .countryTelEn;

                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                break;
            case R.id.rela_email_order://邮件预定
                FeedBackGouMaiActivity.actionStart(activity);
                break;

            case R.id.lin_img_shrink://点箭头
                // lin_img_shrink exists only inside the popup, so popupWindow has already been
                // built whenever this branch runs.
                popupWindow.dismiss();
                break;

            default:
                break;
        }
    }

    private void initFloatView(GouMaiModle gouMaiModle) {
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.goumai_float_layout, null);

        //初始化显示的布局
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // A background is set so that touches outside the popup and the back key can dismiss it on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);// 获取焦点
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);//动画效果
        LinearLayout lin_img_shrink = (LinearLayout) view.findViewById(R.id.lin_img_shrink);
        lin_img_shrink.setOnClickListener(this);

        List<GouMaiModle.User> userList = gouMaiModle.user;
        List<GouMaiModle.User.Chemistry.Supplieralls> supplieralls = userList.get(0).chemistry
                .supplieralls;
        GouMaiModle.User.Chemistry.Supplieralls supplier = supplieralls.get(0);

        TextView company_name = (TextView) view.findViewById(R.id.company_name);
        String language = LanguageUtil.getCurrentLanguage();
        boolean isEn = false;
        // isEn is true for the codes "en" or "US", compared case-insensitively.
        if (language.equalsIgnoreCase("en") || language.equalsIgnoreCase("US")) {
            isEn = true;
        }
        company_name.setText(isEn ? supplier.suppliers.companyEn : supplier.suppliers.companyEn);

        TextView company_phone = (TextView) view.findViewById(R.id.company_phone);
        company_phone.setText(isEn ? supplier.suppliers.countryTelEn : supplier.suppliers.countryTelEn);

        TextView company_email = (TextView) view.findViewById(R.id.company_email);
        company_email.setText(supplier.suppliers.countryEmail);

        TextView company_adress = (TextView) view.findViewById(R.id.company_adress);
        company_adress.setText(isEn ? supplier.suppliers.countryAddressEn : supplier.suppliers.countryAddressEn);

//        电话预定
        RelativeLayout rela_phone_order = (RelativeLayout) view.findViewById(R.id.rela_phone_order);
        rela_phone_order.setOnClickListener(this);
        TextView txv_phone_order = (TextView) view.findViewById(R.id.txv_phone_order);
        txv_phone_order.setText(isEn ? supplier.suppliers.countryTelEn : supplier.suppliers.countryTelEn);
//        邮件预定
        RelativeLayout rela_email_order = (RelativeLayout) view.findViewById(R.id.rela_email_order);
        rela_email_order.setOnClickListener(this);
        TextView txv_email_order = (TextView) view.findViewById(R.id.txv_email_order);
        txv_email_order.setText(supplier.suppliers.countryEmail);

    }

    @Override
    public void onPutuClick(ArrayList<String> path) {
        // Adding the transaction to the back stack lets the back key return to this list.
        // commitAllowingStateLoss commits even after the state has been saved, in which case the
        // change may be lost on restore.
        PutuPicLoopFragment putuFragment = PutuPicLoopFragment.newInstance(path);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, putuFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows whenever the fragment becomes visible again, for example after
        // returning from the image fragment.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPopupClick(int position) {
        // Stored only; it takes effect the next time the adapter is created.
        this.position=position;
    }
}
