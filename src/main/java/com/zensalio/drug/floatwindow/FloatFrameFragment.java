/*
 * Shows floating content in a dialog with no title, built from a FloatMakMode passed in the
 * arguments. When user.floatingType is 1 it shows an image loaded with Glide. Tapping the image
 * area runs a UrlListDetailClickListener, which first calls this fragment's onClick (dismiss plus
 * analytics) and then navigates. Any other type loads floatingHtmls in a WebView whose client
 * loads followed links in the same view. Both close buttons only dismiss.
 */
package com.zensalio.drug.floatwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelroza.android.api.requestmodel.FloatMakMode;
import com.pelroza.android.common.analysis.TenddataHelper;
import com.pelroza.android.common.analysis.UmengHelper;
import com.bumptech.glide.Glide;
import com.zensalio.drug.base.BaseDialogFragment;
import com.zensalio.drug.en_pro.R;
import com.zensalio.webviews.WebClient;

public class FloatFrameFragment extends BaseDialogFragment implements View.OnClickListener {
  @BindView(R.id.activity_main_float_image) ImageView activityMainFloatImage;
  @BindView(R.id.activity_main_float_image_close) ImageView activityMainFloatImageClose;
  @BindView(R.id.rl_float_image) RelativeLayout rlFloatImage;
  @BindView(R.id.activity_main_float_webView) WebView activityMainFloatWebView;
  @BindView(R.id.activity_main_float_webView_close) ImageView activityMainFloatWebViewClose;
  @BindView(R.id.rl_float_webView) RelativeLayout rlFloatWebView;

  private Unbinder unbinder;

  private FloatMakMode floatMak;

  /**
   * The model travels in the argument bundle as a Serializable, so it is recreated with the
   * fragment; onCreate reads it back under the same key.
   */
  public static FloatFrameFragment newInstance(FloatMakMode floatMak) {
    Bundle arguments = new Bundle();
    arguments.putSerializable("floatMakMode", floatMak);
    FloatFrameFragment fragment = new FloatFrameFragment();
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_Dialog);
    // Requires creation through newInstance, because otherwise there are no arguments to read
    // here.
    floatMak = (FloatMakMode) getArguments().getSerializable("floatMakMode");
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.float_image_layout, container);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initViews();
  }

  //初始化ui
  public void initViews() {
    activityMainFloatImageClose.setOnClickListener(v -> dismiss());
    activityMainFloatWebViewClose.setOnClickListener(v -> dismiss());
    // Any value other than 1, such as 0 or 2, takes the WebView branch.
    if (floatMak.user.floatingType == 1) {
      rlFloatImage.setVisibility(View.VISIBLE);
      rlFloatWebView.setVisibility(View.GONE);

      Glide.with(activity).load(floatMak.user.floatingImg).into(activityMainFloatImage);

      // detail is passed as null, so a detail target in the listener always goes through the
      // lookup by pmpid.
      UrlListDetailBean urlListDetailBean =
          new UrlListDetailBean(floatMak.user.navto, floatMak.user.pmpid, null, floatMak.user.list,
              floatMak.user.weburl);

      UrlListDetailClickListener listener =
          new UrlListDetailClickListener(activity, urlListDetailBean, this);
      rlFloatImage.setOnClickListener(listener);
    } else {
      rlFloatWebView.setVisibility(View.VISIBLE);
      rlFloatImage.setVisibility(View.GONE);

      activityMainFloatWebView.loadUrl(floatMak.user.floatingHtmls);
      // reloadUrl is overridden to load each followed link in this same WebView.
      activityMainFloatWebView.setWebViewClient(new WebClient(activity) {
        @Override public void reloadUrl(WebView view, String url) {
          view.loadUrl(url);
        }
      });
    }
  }

  /**
   * Reached through the image listener before navigation, so the dialog closes first; navto is
   * then reported to both analytics helpers.
   */
  @Override public void onClick(View view) {
    dismiss();

    UmengHelper.floatClick(activity, floatMak.user.navto);
    TenddataHelper.floatClick(activity, floatMak.user.navto);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the bind in onCreateView.
    unbinder.unbind();
  }
}
