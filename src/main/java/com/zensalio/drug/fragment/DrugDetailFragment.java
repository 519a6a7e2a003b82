/*
 * Shows one drug's details from a serialized DrugModel that newInstance puts in the fragment
 * arguments and onCreate reads back. onViewCreated fills the layout in one of two modes chosen by
 * researchType, loads the images, sets the favorite state, then starts a purchase lookup (only
 * when phonesuppliers is 1) and a similar-drugs request whose result fills two horizontal rows of
 * tiles. onClick handles the heart, the global-sales button and the buy button, while notify
 * reacts to login and favorite-change events from ObserverManager. Tapping a similar tile fetches
 * that drug's full model and opens its detail screen, or the login screen for a research-stage
 * drug with no user.
 */
package com.zensalio.drug.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.DrugsimilarModel;
import com.pelroza.android.api.requestmodel.GouMaiModle;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.util.DpUtil;
import com.pelroza.android.common.util.ScreenUtil;
import com.pelroza.android.common.util.UIUtil;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.zensalio.appconfig.Constant;
import com.zensalio.drug.activity.BuySampleActivity;
import com.zensalio.drug.activity.DrugDetailsActivity;
import com.zensalio.drug.base.BaseFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.widget.BouncyHScrollView;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.Utility;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrugDetailFragment extends BaseFragment implements ObserverManager.MRObserver, View.OnClickListener, Constant {

    /**
     * Drug being shown; every view method dereferences it directly, so it must be set by onCreate
     * before onViewCreated runs.
     */
    private DrugModel _drugModel;
    private Button btn_goumai;
    private ImageView favIcon;
    private TextView favoriteCount;
    /**
     * Latest result of getSimilar, read by setSimilarDrug to build the two tile rows.
     */
    private DrugsimilarModel drugsimilarModel;
    private LinearLayout ll_recycle_indication;
    private LinearLayout ll_recycle_target;
    /**
     * Purchase data from getGoumai, handed to BuySampleActivity; the buy button only gets its
     * click listener once this is set.
     */
    private GouMaiModle gouMaiModle;
    /**
     * True when the heart was tapped while logged out, so the next login event bookmarks this drug
     * here; cleared once it does.
     */
    private boolean favoritePending;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key as newInstance so onCreate can read either bundle the same way.
        outState.putSerializable("_drugModel", _drugModel);
    }

    public static Fragment newInstance(DrugModel drugModel) {

        DrugDetailFragment f = new DrugDetailFragment();

        Bundle bundle = new Bundle();
        // Keeping the model in the arguments lets the framework restore it when it recreates the
        // fragment.
        bundle.putSerializable("_drugModel", drugModel);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            _drugModel = (DrugModel) savedInstanceState.getSerializable("_drugModel");
        }

        // Runs after the saved-state read, so the model always ends up coming from the arguments
        // bundle, replacing any restored copy.
        _drugModel = (DrugModel) getArguments().getSerializable(
                "_drugModel");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drug_detail_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AQuery aq = new AQuery(view);

        LinearLayout ll_brand_layout = (LinearLayout) aq.id(R.id.ll_brand_layout).getView();
        RelativeLayout rl_profile = (RelativeLayout) aq.id(R.id.rl_profile).getView();
        RelativeLayout rl_approval_layout = (RelativeLayout) aq.id(R.id.rl_approval_layout).getView();
        TextView drugdetails_research_code_text = (TextView) aq.id(R.id.drugdetails_research_code_text).getView();
        TextView drugdetails_research_code_content = (TextView) aq.id(R.id.drugdetails_research_code_content).getView();

        LinearLayout ll_patentexp_cn = (LinearLayout) aq.id(R.id.ll_patentexp_cn).getView();
        RelativeLayout rela_substabce = (RelativeLayout) aq.id(R.id.rela_substabce).getView();
        TextView drugdetails_globalsales_view = (TextView) aq.id(R.id.drugdetails_globalsales_view).getView();
        TextView drugdetails_globalsales_text = (TextView) aq.id(R.id.drugdetails_globalsales_text).getView();
        Button drugdetails_global_btn = (Button) aq.id(R.id.drugdetails_global_btn).getView();
        RelativeLayout zaiyan_indication = (RelativeLayout) aq.id(R.id.zaiyan_indication).getView();
        RelativeLayout rl_description = (RelativeLayout) aq.id(R.id.rl_description).getView();
        LinearLayout rl_dosage_s_r = (LinearLayout) aq.id(R.id.rl_dosage_s_r).getView();
        RelativeLayout rela_laiyuan = (RelativeLayout) aq.id(R.id.rela_laiyuan).getView();

        btn_goumai = (Button) aq.id(R.id.btn_goumai).getView();

        TextView drugdetails_csa_code_content = (TextView) aq.id(R.id.drugdetails_csa_code_content).getView();
        // TextUtils.isEmpty covers both null and "", so either shows "N/A".
        drugdetails_csa_code_content.setText(TextUtils.isEmpty(_drugModel.casNo) ? "N/A" : _drugModel.casNo);

        ll_recycle_indication = (LinearLayout) aq.id(R.id.ll_recycle_indication).getView();
        ll_recycle_target = (LinearLayout) aq.id(R.id.ll_recycle_target).getView();


        // researchType "1" selects the research-stage layout (approval status, research code,
        // targets, indication, description, patent dates); any other value selects the marketed
        // layout with brand, profile, approval years, sales and dosage rows.
        if ("1".equals(_drugModel.researchType)) {
            rela_laiyuan.setVisibility(View.GONE);
            ll_brand_layout.setVisibility(View.GONE);
            rl_profile.setVisibility(View.GONE);
            rl_approval_layout.setVisibility(View.VISIBLE);
            drugdetails_global_btn.setVisibility(View.GONE);
            ll_patentexp_cn.setVisibility(View.VISIBLE);
            rela_substabce.setVisibility(View.VISIBLE);
            zaiyan_indication.setVisibility(View.VISIBLE);
            rl_description.setVisibility(View.VISIBLE);
            rl_dosage_s_r.setVisibility(View.GONE);

            aq.id(R.id.drugdetails_approval_code_content).text(_drugModel.higheststatusName);
            drugdetails_research_code_text.setText(getResources().getString(R.string.search_three_linchaung_yanfaCode));
            drugdetails_research_code_content.setText(_drugModel.researchCode);

            drugdetails_globalsales_view.setText(getResources().getString(R.string.search_three_linchuang_badian));
            drugdetails_globalsales_text.setText(_drugModel.targets);
            aq.id(R.id.drugdetails_indicaation_content).text(_drugModel.indication);
            TextView description = (TextView) aq.id(R.id.drugdetails_dosaeroute_text).getView();
            // basicDescription is rendered as HTML, so tags in it become formatting instead of
            // literal text.
            description.setText(Html.fromHtml(_drugModel.basicDescription));


            String patentS = _drugModel.patentExpirationDate;
            String patentCn = _drugModel.patentExpirationDateCN;
            // Dates are shown with slashes, e.g. "2030-05-01" becomes "2030/05/01"; both patent
            // date fields must be non-null here.
            patentS = patentS.replace("-", "/");
            aq.id(R.id.drugdetails_patentexp_text).text(patentS);

            patentCn = patentCn.replace("-", "/");
            aq.id(R.id.drugdetails_substance_text).text(patentCn);

        } else {

            ll_brand_layout.setVisibility(View.VISIBLE);
            rl_profile.setVisibility(View.VISIBLE);
            rl_approval_layout.setVisibility(View.GONE);
            zaiyan_indication.setVisibility(View.GONE);
            rl_description.setVisibility(View.GONE);
            rl_dosage_s_r.setVisibility(View.VISIBLE);


            // drugType "1" shows the patent rows, "2" shows the source row; any other value leaves
            // both rows as the layout defines them.
            if ("1".equals(_drugModel.drugType)) {

                rela_laiyuan.setVisibility(View.GONE);
                ll_patentexp_cn.setVisibility(View.VISIBLE);

                String patentS = _drugModel.patentExpirationDate;
                String patentCn = _drugModel.patentExpirationDateCN;
                patentS = patentS.replace("-", "/");
                aq.id(R.id.drugdetails_patentexp_text).text(patentS);

                patentCn = patentCn.replace("-", "/");
                aq.id(R.id.drugdetails_substance_text).text(patentCn);


            } else if ("2".equals(_drugModel.drugType)) {
                ll_patentexp_cn.setVisibility(View.GONE);
                rela_laiyuan.setVisibility(View.VISIBLE);
                aq.id(R.id.drugdetails_laiyuan).text(getResources().getString(R.string.search_three_laiyuan));
                aq.id(R.id.drugdetails_laiyuan_content).text(_drugModel.source);

            }


            LinearLayout ll_brand = (LinearLayout) aq.id(R.id.ll_brand).getView();
            Utility.setBrand(activity, ll_brand, _drugModel);

            aq.id(R.id.drugdetails_m_text).text(_drugModel.profile);


            drugdetails_research_code_text.setText(getResources().getString(R.string.search_three_first_approval));
            // The same TextView that shows the research code in the other mode is relabeled and
            // used for first approval years.
            String approval = _drugModel.approvedYearAll;
            String[] split = null;
            // Split only when a comma appears after the first character, e.g. "2001 US,2003 EU"
            // shows "2001 US\n2003 EU\n"; a value with no comma, or only a leading one, is shown
            // unchanged.
            if (approval.indexOf(",") > 0) {
                split = approval.split(",");
            }

            if (split != null && split.length > 0) {
                String string = "";
                for (String aSplit : split) {
                    string += aSplit + "\n";
                }
                drugdetails_research_code_content.setText(string);
            } else {
                drugdetails_research_code_content.setText(approval);
            }

            drugdetails_globalsales_view.setText(getResources().getString(R.string.search_three_global_sales));
            String globalSales = _drugModel.globalSales;
            // Sales entries split on ";", e.g. "a;b" gives "a\nb\n"; with no ";" split returns the
            // whole string as element 0, shown unchanged, so an empty string shows empty.
            String[] split1 = globalSales.split(";");
            StringBuilder sb = new StringBuilder();
            if (split1.length > 1) {
                for (String s : split1) {
                    sb.append(s).append("\n");
                }
            } else {
                sb.append(split1[0]);
            }
            drugdetails_globalsales_text.setText(sb.toString());

            // The global button is shown only in the marketed layout and its clicks go to onClick.
            aq.id(drugdetails_global_btn).visible().clicked(this);
            aq.id(R.id.drugdetails_dosageroute_text).text(_drugModel.dosageRoute);
            aq.id(R.id.drugdetails_dosageform_text).text(_drugModel.dosageForm);
            aq.id(R.id.drugdetails_strength_text).text(_drugModel.strength);
            TextView routinDosage = (TextView) aq.id(R.id.drugdetails_recommend_text).getView();
            // routinDosage is rendered as HTML like the description in the research layout.
            routinDosage.setText(Html.fromHtml(_drugModel.routinDosage));

        }

        aq.id(R.id.drug_title).text(_drugModel.title);
        ImageView imageView = (ImageView) aq.id(R.id.drug_smiles).getView();
        // Glide loads the structure image from the smiles field and the logo from logo, both tied
        // to the activity's lifecycle.
        Glide.with(activity).load(_drugModel.smiles).into(imageView);
        ImageView logo  = (ImageView) aq.id(R.id.drug_logo).getView();
        Glide.with(activity).load(_drugModel.logo).into(logo);

        ImageView drug_exist_orphan = (ImageView) aq.id(R.id.drug_exist_orphan).image(R.drawable.orphan).getView();
        ImageView drug_exist_pediatridrug = (ImageView) aq.id(R.id.drug_exist_pediatridrug).image(R.drawable.drug_pediatricdrug).getView();

        // Each badge is visible only when its flag is exactly "1"; null or any other value hides
        // it.
        drug_exist_orphan.setVisibility("1".equals(_drugModel.orphanDrug) ? View.VISIBLE : View.GONE);
        drug_exist_pediatridrug.setVisibility("1".equals(_drugModel.pediatricDrug) ? View.VISIBLE : View.GONE);


        // Heart taps go to onClick; setFavIcon sets the initial selected state from the model.
        favIcon = (ImageView) aq.id(R.id.drug_favorites_icon).clicked(this).getView();
        Utility.setFavIcon(favIcon, _drugModel);
        favoriteCount = (TextView) aq.id(R.id.drug_favorites_count).getView();
        favoriteCount.setText(_drugModel.flagcounter);

        initGoumaiButton();

        // Requested and added with each view, since BaseFragment.onDestroyView cancels the request
        // and drops the observers (for example while a far tab is shown); onDestroy drops them too.
        getSimilar();
        ObserverManager.getInstance().addObserver(EVENT_LOGIN_SUCCESS, this);
        ObserverManager.getInstance().addObserver(EVENT_FAVICON_STATE_CHANGE, this);
    }

    /**
     * Shows the buy button only when phonesuppliers is 1 and then requests purchase data; until
     * that request succeeds the visible button has no listener, so taps do nothing.
     */
    private void initGoumaiButton() {

        if (_drugModel != null) {
            if (_drugModel.phonesuppliers == 1) {
                getGoumai();
                btn_goumai.setVisibility(View.VISIBLE);
            } else {
                btn_goumai.setVisibility(View.GONE);
            }
        }

    }

    private void getGoumai() {
        // Runs on the io scheduler and delivers on the main thread. On an error the button, which
        // would have no listener, is hidden.
        addSubscription(_zensalioApi.appPurchase(_drugModel.nid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    // Stored before the listener is attached, so onClick's buy case always finds
                    // the model set by this request.
                    gouMaiModle = model;
                    btn_goumai.setOnClickListener(this);

                }, throwable -> btn_goumai.setVisibility(View.GONE)));

    }


    /**
     * Sends the user's uid as a string, or null when nobody is logged in; failures are ignored and
     * both similar rows keep their layout visibility.
     */
    private void getSimilar() {
        UserModel userModel = UserManager.getInstance().getUser();

        addSubscription(_zensalioApi.drugsimilar(_drugModel.nid, userModel != null ? userModel.user.uid + "" : null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    drugsimilarModel = s;
                    setSimilarDrug();
                }, throwable -> throwable.toString()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.drug_favorites_icon:
                // Records whether this tap happened while logged out, so a later
                // EVENT_LOGIN_SUCCESS knows the bookmark belongs to this screen.
                favoritePending = !UserManager.getInstance().isUserLogin();
                FavoriteUtil.favoriteClicked(activity, view, _drugModel);
                break;

            case R.id.drugdetails_global_btn:
                GlobalDialog dialog = GlobalDialog.newInstance();
                // commitAllowingStateLoss lets the dialog be added even after the activity saved
                // its state, where a plain commit would throw.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, "dialog").commitAllowingStateLoss();
                break;

            case R.id.btn_goumai:
                // Reachable only after getGoumai succeeded, since that is where this listener is
                // attached.
                BuySampleActivity.actionStart(activity, gouMaiModle);
                break;
            default:
                break;
        }
    }

    @Override
    public void notify(String key, Object sender, Object changedValue) {

        // Events this fragment sent itself are ignored.
        if (equals(sender)) {//屏蔽自己发送的消息
            return;
        }

        if (key.equals(EVENT_LOGIN_SUCCESS)) {
            // A login event (sender 1) bookmarks only on the screen whose heart led to the login.
            if (sender instanceof Integer && (Integer) sender == favoriteFromDetail && favoritePending) {
                favoritePending = false;
                FavoriteUtil.bookMark(activity, _drugModel);
            }
        } else if (key.equals(EVENT_FAVICON_STATE_CHANGE) && sender.equals(activity)) {
            // nid is captured before the model update and forwarded as the value of
            // EVENT_DETAIL_CHANGE.
            String nid = _drugModel.nid;
            FavoriteUtil.changeModel(_drugModel);
            //更新UI的一定要放在主线程执行
            UIUtil.runInMainThread(() -> {
                favIcon.setSelected(_drugModel.favorite.equals("1"));
                favoriteCount.setText(_drugModel.flagcounter);
            });

            // The success message is shown only when the updated favorite flag is "1"; this check
            // runs on the calling thread, not the posted one.
            if (_drugModel.favorite.equals("1")) {
                FavoriteUtil.showFavoriteSuccess(activity);
            }

            // Tells other observers that this drug's detail changed, with the activity as sender.
            ObserverManager.getInstance().notify(EVENT_DETAIL_CHANGE, activity, nid);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every registration of this fragment, including any still left from the last view.
        ObserverManager.getInstance().removeObserver(this);
    }

    /**
     * Builds the target row from classtwonodes with search type 4 and the indication row from
     * indicationnodes with type 3; a row with null or no nodes is hidden.
     */
    private void setSimilarDrug() {

        if (drugsimilarModel != null) {

            if (drugsimilarModel.classtwonodes != null && 0 < drugsimilarModel.classtwonodes.size()) {
                ll_recycle_target.setVisibility(View.VISIBLE);
                BouncyHScrollView bouncyHScrollView = (BouncyHScrollView) ll_recycle_target.findViewById(R.id.pull_refresh_target);
                // Clears a row left from an earlier delivery so a second row is not added beside
                // it.
                if (bouncyHScrollView.getChildCount() == 1) {
                    bouncyHScrollView.removeAllViews();
                }
                setRecyclerView(bouncyHScrollView, drugsimilarModel.classtwonodes, drugsimilarModel.classtwo, 4);
            } else {
                ll_recycle_target.setVisibility(View.GONE);
            }


            if (drugsimilarModel.indicationnodes != null && 0 < drugsimilarModel.indicationnodes.size()) {
                ll_recycle_indication.setVisibility(View.VISIBLE);
                BouncyHScrollView bouncyHScrollView = (BouncyHScrollView) ll_recycle_indication.findViewById(R.id.pull_refresh_indication);
                if (bouncyHScrollView.getChildCount() == 1) {
                    bouncyHScrollView.removeAllViews();
                }
                setRecyclerView(bouncyHScrollView, drugsimilarModel.indicationnodes, drugsimilarModel.indication, 3);
            } else {
                ll_recycle_indication.setVisibility(View.GONE);
            }

        }
    }

    private void setRecyclerView(BouncyHScrollView scrollView, List<DrugsimilarModel.Node> nodes, String searchName, int type) {

        // One container holds every tile for this list, in node order.
        LinearLayout row = (LinearLayout) View.inflate(activity, R.layout.fragment_detail_more_linearlayout_container, null);
        for (int i = 0; i < nodes.size(); i++) {
            View view = initItemView(nodes.get(i).node);
            row.addView(view);
        }
        // A "more" tile is added only when there are more than three items, e.g. 4 nodes give 5
        // children and 3 nodes give 3.
        if (row.getChildCount() > 3) {
            RelativeLayout moreView = initMoreView(scrollView, searchName, type);
            row.addView(moreView);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The row sits 5dp from the scroll view's left edge.
        layoutParams.leftMargin = DpUtil.dip2px(activity, 5);

        row.setLayoutParams(layoutParams);
        scrollView.addView(row);
    }

    @NonNull
    private RelativeLayout initMoreView(BouncyHScrollView scrollView, String searchName, int type) {
        RelativeLayout moreView = (RelativeLayout) View.inflate(activity, R.layout.similar_text_more, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSimilarList(searchName, type);
            }
        });

        // Setting this listener replaces any earlier one on the scroll view, so only the latest
        // row's search name and type are used.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:

                        BouncyHScrollView root = (BouncyHScrollView) v;
                        View view = root.getChildAt(0);
                        int mRightWidth = moreView.getMeasuredWidth();
                        //右边过度滑动距离
                        int overScrollRightDis = root.getOverScrollDistance() / 2;
                        //右边划到组件最右边不可见距离
                        if (view.getMeasuredWidth() + overScrollRightDis + mRightWidth <= root.getScrollX() + ScreenUtil.getScreenW(activity)) {
                            toSimilarList(searchName, type);
                        }
                        break;
                }

                // Returning false lets the scroll view still handle the touch, including its
                // bounce.
                return false;
            }
        });

        return moreView;
    }

    @NonNull
    private View initItemView(DrugModel drugModel) {
        View view = View.inflate(activity, R.layout.fragment_detail_similar_more_item, null);

        // Each tile is a square a third of the screen wide, e.g. 1080 px gives 360 by 360.
        int width = ScreenUtil.getScreenW(activity) / 3;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
        view.setLayoutParams(layoutParams);

        TextView mTxt = (TextView) view.findViewById(R.id.id_index_gallery_item_text);
        ImageView mImg = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
        ImageView mPhase = (ImageView) view.findViewById(R.id.iv_detail_phase);
        TextView mPhaseText = (TextView) view.findViewById(R.id.tv_detail_phase);

        Glide.with(activity).load(drugModel.smiles).into(mImg);

        mTxt.setText(drugModel.title);

        // Ids 1 to 3 map to phase texts and icons, and 4 maps to "filed" with its label cut to
        // three characters, so that string must have at least three. Any other id is treated as
        // approved and shows up to the first four characters of approvedYearAll.
        switch (drugModel.higheststatusId) {
            case 1:
                mPhaseText.setText(activity.getResources().getString(R.string.sort_field1));
                mPhase.setImageResource(R.drawable.phase_1);
                break;
            case 2:
                mPhaseText.setText(activity.getResources().getString(R.string.sort_field2));
                mPhase.setImageResource(R.drawable.phase_2);
                break;
            case 3:
                mPhaseText.setText(activity.getResources().getString(R.string.sort_field3));
                mPhase.setImageResource(R.drawable.phase_3);
                break;
            case 4:
                mPhaseText.setText(activity.getResources().getString(R.string.sort_field4).substring(0, 3));
                mPhase.setImageResource(R.drawable.phase_filed);
                break;
            default:
                mPhaseText.setText(drugModel.approvedYearAll.substring(0, Math.min(4, drugModel.approvedYearAll.length())));
                mPhase.setImageResource(R.drawable.approved);
                break;
        }

        // Each tile gets its own listener holding that tile's drug.
        view.setOnClickListener(new MyClickListener(drugModel));

        return view;
    }

    private void toSimilarList(String searchName, int type) {
        // Opens a similar search with the name from the similar model, type 3 or 4, and -1 as the
        // last argument.
        Utility.search(activity, typeSimilar, searchName, type, -1);
    }

    /**
     * Click handler for one similar tile: fetches the drug's full model through drugtobean,
     * replaces the held model with the first returned node, then routes by researchType and login
     * state.
     */
    class MyClickListener implements View.OnClickListener {

        private DrugModel drugModel;

        public MyClickListener(DrugModel model) {
            this.drugModel = model;
        }

        @Override
        public void onClick(View view) {
            UserModel userModel = UserManager.getInstance().getUser();
            addSubscription(_zensalioApi.drugtobean(drugModel.nid, (userModel != null ? (userModel.user.uid + "") : null))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(drugDetailModel -> {
                        // Takes the first node only; the response must contain at least one node.
                        drugModel = drugDetailModel.nodes.get(0).node;
                        if (drugModel.researchType.equals("1") && userModel == null) {
                            //在研药物，但是没有登录
                            UserLoginActivity.actionStartForZaiyan(activity, drugModel);
                        } else {
                            // Every other case opens the detail screen directly, passing 0 for
                            // both extra arguments.
                            DrugDetailsActivity.actionStart(activity, drugModel, 0, 0);
                        }

                    }, throwable -> {
                        // Failures are only logged, so the tap has no visible effect.
                        Logger.d(throwable.toString());
                    }));
        }
    }

}
