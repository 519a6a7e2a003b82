/*
 * Shows one news article in a web view and lets the user favourite and share it. The article url
 * arrives in the intent extra set by actionStart. Its "id=" part becomes the article id used by
 * the bookmark lookup, the favourite toggle and the share data. isCollection is rewritten,
 * together with the icon, by both the lookup reply and the toggle reply. A login-success observer
 * reruns the lookup, so signing in from the favourite button refreshes the icon.
 */
package com.zensalio.drug.ui.tab2;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.api.requestmodel.YNFavoZiXunModel;
import com.pelroza.android.common.analysis.UmengHelper;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.uialertdialog.AppToast;
import com.jakewharton.rxbinding.view.RxView;
import com.orhanobut.logger.Logger;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.manager.ObserverManager;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.ActivityUtil;
import com.zensalio.util.Utility;
import com.zensalio.webviews.WebClient;
import com.zensalio.webviews.WebViewUtil;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import share.model.ShareBean;
import share.util.ShareUtil;

public class NewsDetailActivity extends BaseActivity {
    private static final String COLLECTION_NO = "0";
    private static final String COLLECTION_YES = "1";

    private String informationId;

    @BindView(R.id.img_news_detail_collection) ImageView mCollection;
    @BindView(R.id.webView_news_detail) WebView mWebView;

    private String detailUrl;
    private String description;
    private String imageUrl;
    /**
     * Holds the value sent with the next toggle request. It is set to "1" while the article shows
     * as not favourited and to "0" while it shows as favourited.
     */
    private String isCollection = "0";

    /**
     * Puts the url under the same extra key that initWebView reads back.
     */
    public static void actionStart (BaseActivity activityContext,String url) {
        Intent intent = new Intent(activityContext, NewsDetailActivity.class);
        intent.putExtra("DetailUrl", url);
        activityContext.startActivity(intent);
    }


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_news_detail);
        initWebView();
        ObserverManager.getInstance().addObserver(EVENT_LOGIN_SUCCESS,this);
    }

    private void initWebView() {
        detailUrl = getIntent().getStringExtra("DetailUrl");
        WebViewUtil.basicSetting(this, mWebView);
        // Each url that WebClient passes to reloadUrl opens in a new NewsDetailActivity stacked on
        // this one, so back, which only finishes, returns to the previous article.
        mWebView.setWebViewClient(new WebClient(this){
            @Override public void reloadUrl(WebView view, String url) {
                // 覆盖这个方法 让新闻 web 的跳转都回到当前activity
                NewsDetailActivity.actionStart(NewsDetailActivity.this, url);
            }
        });
        mWebView.loadUrl(detailUrl);
        checkBookMark();
    }

    private void checkBookMark() {
        // Everything after the first "id=" becomes the id, so ".../detail?id=42" gives "42". A url
        // without "id=" splits into one piece; then no lookup runs and informationId stays null.
        String[] split = detailUrl.split("id=");
        if (split.length > 1) {
            this.informationId = split[1];
            UserModel userModel = UserManager.getInstance().getUser();
            addSubscription(_zensalioApi.information_bookmark(informationId, userModel != null ? userModel.user.uid : null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<YNFavoZiXunModel>() {
                        @Override public void call(YNFavoZiXunModel ynFavoZiXunModel) {
                            // A value other than "0" or "1" leaves the flag and icon unchanged.
                            // Errors are turned into a string and dropped, so a failed lookup
                            // keeps the initial "0" flag.
                            if ("0".equals(ynFavoZiXunModel.informationFavorite)) {
                                // 取消收藏
                                isCollection = COLLECTION_YES;
                                mCollection.setImageResource(R.drawable.favo_no);
                            } else if ("1".equals(ynFavoZiXunModel.informationFavorite)) {
                                // 收藏
                                isCollection = COLLECTION_NO;
                                mCollection.setImageResource(R.drawable.favo_yes);
                            }
                        }
                    }, throwable -> throwable.toString()));
        }

    }

    @OnClick(R.id.img_news_detail_back) void back() {
        finish();
    }

    @OnClick(R.id.img_news_detail_share)
    public void share(View view) {
        // startWith makes this click share at once. throttleFirst then drops further clicks in the
        // stream that come within 500 ms of a share.
        RxView.clicks(view)
                .startWith((Void) null)
                .throttleFirst(500, TimeUnit.MILLISECONDS)//防止快速点击
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aVoid -> evaluateAndShare());
    }


    public void evaluateAndShare() {
        // Below KitKat, evaluateJavascript is not available, so the share button does nothing
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Both results come back JSON-encoded. shareUrl runs from the second callback and uses
            // whatever the first callback has stored in description by then.
            mWebView.evaluateJavascript("FX.getText()", value -> {
                description = value;
            });
            mWebView.evaluateJavascript("FX.getImg()", value -> {
                imageUrl = value;
                // A string result comes wrapped in double quotes, so every quote is removed to
                // leave a bare image url.
                if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("\"")) {
                    imageUrl = imageUrl.replaceAll("\"", "");
                }
                shareUrl(description, imageUrl);
            });
        }
    }

    private void shareUrl(String description, String picurl) {


        ShareBean shareBean = new ShareBean();
        // Title and url are read from the web view at share time, so they match the page currently
        // shown.
        shareBean.shareTitle = mWebView.getTitle();
        shareBean.shareTitleUrl = mWebView.getUrl();
        shareBean.shareId = informationId;

        // The text "null", which is what a JavaScript null evaluates to, is treated like an empty
        // value.
        if (!TextUtils.isEmpty(description) && !"null".equals(description)) {
            shareBean.shareText = description;
        }
        if (!TextUtils.isEmpty(picurl) && !"null".equals(picurl)) {
            shareBean.shareImageUrl = picurl;
        } else {
            // When the page gives no image, the app icon is shared as a local file from the path
            // that Utility.initImagePath returns.
            File tempFile = new File(Utility.initImagePath(R.mipmap.icon));
            shareBean.shareImagePath = tempFile.getAbsolutePath();
        }


        ShareUtil.showShare(this, shareBean, new DefaultShareCallBack());
    }

    /**
     * Turns each share outcome into a toast and ignores the platform, action and result details.
     */
    public static class DefaultShareCallBack implements PlatformActionListener {
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_completed);
        }

        public void onError(Platform platform, int action, Throwable throwable) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_failed);
        }

        public void onCancel(Platform platform, int action) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_canceled);
        }
    }

    @OnClick(R.id.img_news_detail_collection) void collection() {
        UserModel userModel = UserManager.getInstance().getUser();
        // If no user is logged in, nothing is sent and the login screen opens; after a successful
        // login, notify reruns the lookup.
        if (userModel != null) {
            // The analytics label is the id and the page title joined by a slash, for example
            // "42/Headline".
            String information = informationId + "/" + mWebView.getTitle();
            UmengHelper.newsCollect(this,information);
            cancelCollection(userModel);
        } else {
            // 跳转到登录界面
            ActivityUtil.startActivity(this, UserLoginActivity.class);
        }
    }

    private void cancelCollection(UserModel userModel) {
        // Sends the current isCollection flag. The icon and flag change only when the reply
        // arrives, not on the tap itself.
        addSubscription(
                _zensalioApi.bookmark_information(
                        userModel.session_name,
                        userModel.user.uid,
                        informationId,isCollection)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(bookmark_information -> {
                            String user = bookmark_information.user;
                            // "916" shows the article as not favourited and sets the next tap to
                            // send "1"; "915" does the reverse. Any other code changes nothing,
                            // and request errors are only logged.
                            switch (user) {
                                // 如果返回的是916 则取消收藏
                                case "916" :
                                    mCollection.setImageResource(R.drawable.favo_no);
                                    isCollection = COLLECTION_YES;
                                    AppToast.INSTANCE.showDrawableToast(this,
                                            R.drawable.cancel_collection);
                                    break;
                                // 如果返回的是 915 收藏
                                case "915" :
                                    mCollection.setImageResource(R.drawable.favo_yes);
                                    isCollection = COLLECTION_NO;
                                    AppToast.INSTANCE.showDrawableToast(this,
                                            R.drawable.favorite_alert);
                                    break;
                            }
                        }, e -> {
                            Logger.d(e.toString());
                        }));
    }

    /**
     * The event name is not checked. In onCreate this activity registers only for the
     * login-success event.
     */
    @Override public void notify(String name, Object sender, Object data) {
        // 登录成功之后监听  查询是否收藏
        checkBookMark();
    }
}
