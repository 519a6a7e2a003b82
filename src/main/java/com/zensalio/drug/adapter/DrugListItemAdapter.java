/*
 * Binds each DrugModel to a list row that has two layouts. Research-type "1" drugs shown to a
 * logged-out user get only a login image. Every other row shows the structure image, title,
 * profile, logo, favorite count and heart. A second branch on the same research type shows either
 * a clinical-stage image or the approval year and brand list. Taps on the structure image and the
 * heart go through one shared listener, which reads the row's model from the view tag and forwards
 * it to the ListItemClickListener. A static list of new drug ids drives each row's red dot.
 */
package com.zensalio.drug.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelroza.android.api.requestmodel.DrugModel;
import com.bumptech.glide.Glide;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.fragment.FavoriteUtil;
import com.zensalio.interfaces.ListItemClickListener;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.Utility;

import java.util.ArrayList;
import java.util.List;

//药物列表
public class DrugListItemAdapter extends QuickAdapter<DrugModel> {
    private ListItemClickListener itemClickListener;
    /**
     * This list is static, so every adapter instance shares it. A row shows the red dot while its
     * nid is in the list, and opening that drug's details removes the id.
     */
    public static List<String> newDrugIds = new ArrayList<>();

    public DrugListItemAdapter(Context context, int layoutResId, ListItemClickListener itemClickListener) {
        super(context, layoutResId);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Removing the id and then calling notifyDataSetChanged rebinds the rows, so the clicked
     * drug's red dot disappears.
     */
    public void drugDetailsClicked(DrugModel drugModel) {
        newDrugIds.remove(drugModel.nid);
        notifyDataSetChanged();
    }

    //更新对应药物的收藏状态
    public void changeModel(String nid) {
        // The loop scans the whole list and refreshes once for each match, so several entries with
        // the same nid are all updated.
        for (DrugModel m : data) {
            if (m.nid.equals(nid)) {
                FavoriteUtil.changeModel(m);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void convert(BaseAdapterHelper helper, DrugModel item) {
        //未登录时，显示登录图片，点击后跳转到登陆界面
        final ImageView iv = helper.getView(R.id.iv_notloagin_cliclent);
        final LinearLayout ll_islogin_images = helper.getView(R.id.ll_islogin_images);

        //售卖图标
        ImageView off_the_shelf = helper.getView(R.id.img_off_the_shelf);
        if (item.phonesuppliers == 1) {
            off_the_shelf.setVisibility(View.VISIBLE);
        } else {
            off_the_shelf.setVisibility(View.GONE);
        }

        // The login gate needs both research type "1" and no logged-in user. The tap handler casts
        // the adapter's context to Activity, so the adapter must be built with an Activity
        // context.
        if (item.researchType.equals("1") && !UserManager.getInstance().isUserLogin()) {
            ll_islogin_images.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserLoginActivity.actionStartForZaiyan((Activity) context, null);
                }
            });
        } else {
            ll_islogin_images.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            ImageView newdrug_red_dot = helper.getView(R.id.red_dot_intitle);

            // Views are recycled, so the dot's visibility is set in both branches. Otherwise a
            // reused row could keep the previous drug's dot.
            if (newDrugIds.contains(item.nid)) {
                newdrug_red_dot.setVisibility(View.VISIBLE);
            } else {
                newdrug_red_dot.setVisibility(View.GONE);
            }
            ImageView imageView = helper.getView(R.id.drug_smiles);
            imageView.setOnClickListener(new MyClickListener());
            // The tag carries the row's model, so the shared MyClickListener can tell which drug
            // was tapped without knowing the row position.
            imageView.setTag(R.id.IMAGE_TAG, item);
            Glide.with(context).load(item.smiles).error(R.drawable.base).dontAnimate().into(imageView);    //分子式图片
            helper.setText(R.id.drug_title, item.title);    //标题
            helper.setText(R.id.drug_profile, item.profile);    //简介

            ImageView logo = helper.getView(R.id.drug_logo);    //logo
            Glide.with(context).load(item.logo).dontAnimate().into(logo);
            helper.setText(R.id.drug_favorites_count, item.flagcounter);

            ImageView favIcon = helper.getView(R.id.drug_favorites_icon);    //红心
            favIcon.setTag(R.id.IMAGE_TAG, item);
            favIcon.setOnClickListener(new MyClickListener());
            Utility.setFavIcon(favIcon, item);
        }

        RelativeLayout drug_appyear_rl=helper.getView(R.id.drug_appyear_rl);
        ImageView zaiyan_type = helper.getView(R.id.zaiyan_type);
        LinearLayout ll_brand_parent=helper.getView(R.id.ll_brand_parent);
        // This check does not depend on login. Every research type "1" row shows the stage image
        // and hides the approval year and brand blocks.
        if (item.researchType.equals("1")) {
            drug_appyear_rl.setVisibility(View.GONE);
            zaiyan_type.setVisibility(View.VISIBLE);
            ll_brand_parent.setVisibility(View.GONE);
            String higheststatusName = item.higheststatusName;//各个临床阶段
            String highestState = item.highestState;//最高临床研究阶段
            String highestStage = item.highestStage;//停止研究
            // A "Discontinued" stage, compared ignoring case, takes precedence over the highest
            // state. Otherwise the state string picks one image, and a state that matches no case
            // leaves the image unchanged.
            if ("Discontinued".equalsIgnoreCase(highestStage)) {
                zaiyan_type.setImageResource(R.drawable.discontinued);
            } else {
                switch (highestState) {
                    case "IND Filing":
                        zaiyan_type.setImageResource(R.drawable.ind_filing);
                        break;
                    case "Preclinical":
                        zaiyan_type.setImageResource(R.drawable.preclinical);//临床前
                        break;
                    case"Phase \u2160":
                        zaiyan_type.setImageResource(R.drawable.zaiyan_01);//一期
                        break;
                    case"Phase \u2161":
                        zaiyan_type.setImageResource(R.drawable.zaiyan_02);//二期
                        break;
                    case"Phase \u2162":
                        zaiyan_type.setImageResource(R.drawable.zaiyan_03);//三期
                        break;
                    case"NDA Filing":
                        zaiyan_type.setImageResource(R.drawable.zaiyan_filed);//申请上市
                        break;
                    case"Clinical":
                        zaiyan_type.setImageResource(R.drawable.clinical_);//临床
                        break;
                }
            }

        } else {
            zaiyan_type.setVisibility(View.GONE);
            drug_appyear_rl.setVisibility(View.VISIBLE);
            ll_brand_parent.setVisibility(View.VISIBLE);
            LinearLayout ll_brand=helper.getView(R.id.ll_brand);
            Utility.setBrand(context,ll_brand,item);

            String appyear = item.approvedYearAll;
            // Keeps the first four characters as the year. For example, "2015-06-12" becomes
            // "2015", and the label reads "2015" with "Approved" on the next line.
            appyear = appyear.substring(0, 4);
            helper.setText(R.id.drug_top50_paiming_textview, appyear + "\nApproved");//申请年份
        }


    }


    /**
     * One listener class serves both clickable views and dispatches on the view id; the drug model
     * comes from the IMAGE_TAG set in convert.
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DrugModel model = (DrugModel) v.getTag(R.id.IMAGE_TAG);
            switch (v.getId()) {
                case R.id.drug_smiles:
                    itemClickListener.onItemClick((Activity) context, v, model);
                    // After the item click is reported, the drug's new-drug dot is cleared.
                    drugDetailsClicked(model);
                    break;
                case R.id.drug_favorites_icon:
                    itemClickListener.favoriteClicked((Activity) context, v, model);
                    break;
            }
        }
    }
}
