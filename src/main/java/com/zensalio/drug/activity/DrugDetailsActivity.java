/*
 * Shows one drug's details as tabs, shares a screenshot of the visible tab, and downloads document
 * links behind a login. The DrugModel arrives as an Intent extra and is kept in saved state;
 * initView drops tabs whose counts are zero and builds the pager. A share tap calls getBitmap,
 * which captures the current tab only when the shown page changed or no file exists yet, and the
 * image is saved to _fileToSharedByApp for the share sheet. Link taps arrive through click;
 * document links go through download, a confirm dialog, then saveFile on a background thread with
 * progress shown in a notification.
 */
package com.zensalio.drug.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.pelroza.android.api.ZensalioApi;
import com.pelroza.android.api.requestmodel.DrugModel;
import com.pelroza.android.api.requestmodel.UserModel;
import com.pelroza.android.common.analysis.TenddataHelper;
import com.pelroza.android.common.analysis.UmengHelper;
import com.pelroza.android.common.util.DpUtil;
import com.pelroza.android.common.util.IOUtil;
import com.pelroza.android.common.util.PackageUtil;
import com.pelroza.android.common.util.ScreenUtil;
import com.pelroza.android.common.util.UIUtil;
import com.example.customview.viewpager.NoFlingLazyViewPager;
import com.zensalio.drug.adapter.DrugDetailAdapter;
import com.zensalio.drug.adapter.DrugMakeAdapter;
import com.zensalio.drug.base.BaseActivity;
import com.zensalio.drug.en_pro.R;
import com.zensalio.drug.ui.MainActivity;
import com.zensalio.drug.ui.tab3.FeedBackActivity;
import com.zensalio.drug.widget.CommonNavBarView;
import com.zensalio.drug.widget.viewpager.IndicatorTabBar;
import com.zensalio.manager.UserManager;
import com.zensalio.user.user_login_regist.UserLoginActivity;
import com.zensalio.util.ActivityUtil;
import com.zensalio.util.BitmapHelp;
import com.zensalio.util.FileSizeUtil;
import com.zensalio.util.Utility;
import com.zensalio.webviews.DownloadConfirmDialog;
import com.zensalio.webviews.DownloadUtil;
import com.zensalio.webviews.NotificationView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import share.model.ShareBean;
import share.util.ShareUtil;

public class DrugDetailsActivity extends BaseActivity implements DrugMakeAdapter.WebUrlClick {

    public CommonNavBarView navigationBar;
    private DrugModel _drugModel;
    private DrugMakeAdapter makeAdapter;
    private int _parentHisPos;
    private int _childHisPos;
    private ViewPager drugmake_viewpager;
    private ImageView smiles;
    private LinearLayout share_code_tips;
    /**
     * Kept so that declining the confirm dialog can cancel the pending download request.
     */
    private RequestCall call;
    /**
     * Screenshot file saved for sharing; it is reused while the shown page is unchanged and
     * deleted in onDestroy.
     */
    private File _fileToSharedByApp;
    private NoFlingLazyViewPager pager;
    /**
     * Index of the visible tab within the full DRUG_MAKE_ARRAY, not within mTitles; _parentHisPos
     * and _childHisPos hold the values from the last capture.
     */
    private int parentSelectPos;
    private int childSelectPos;
    private int tag = 0;
    /**
     * Set false for 2 seconds after a share tap, so that repeated taps in that window are ignored.
     */
    private boolean clickAble = true;
    private boolean showClose;
    private List<String> mTitles;

    public static void actionStartForResult(Activity context, DrugModel drugModel) {
        Intent intent = new Intent(context, DrugDetailsActivity.class);
        intent.putExtra("_drugModel", drugModel);
        context.startActivityForResult(intent, 0);
    }

    /**
     * showClose is only set as an extra here; the other starters leave it out, and onCreate then
     * defaults it to true.
     */
    public static void actionStartForResult(Activity context, DrugModel drugModel, boolean showClose) {
        Intent intent = new Intent(context, DrugDetailsActivity.class);
        intent.putExtra("_drugModel", drugModel);
        intent.putExtra("_showClose", showClose);
        context.startActivityForResult(intent, 0);
    }

    //a non-zero tag makes the back press return to the main screen
    public static void actionStart(Context context, DrugModel drugModel, int type, int tag) {
        Intent intent = new Intent(context, DrugDetailsActivity.class);
        intent.putExtra("_drugModel", drugModel);

        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen.
        if (type == 1) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            _drugModel = (DrugModel) savedInstanceState.getSerializable("_drugModel");
        }
        setContentView(R.layout.activity_detail_withtabs_layout);
        navigationBar = (CommonNavBarView) findViewById(R.id.app_navbar);
        Intent intent = getIntent();
        if (intent != null) {
            // Read after the saved state, so whenever an Intent is present its model replaces the
            // restored one.
            _drugModel = (DrugModel) intent.getSerializableExtra("_drugModel");
            tag = intent.getIntExtra("tag", 0);
            showClose = intent.getBooleanExtra("_showClose", true);
        }
        if (!NoFlingLazyViewPager.nofling) {
            // nofling is a static field, so once set here it stays true for every
            // NoFlingLazyViewPager in the process.
            NoFlingLazyViewPager.nofling = true;
        }
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("_drugModel", _drugModel);
    }

    private void initView() {
        if (navigationBar != null) {
            navigationBar.setCenterTitle("Drug A-Z");
            if (showClose)
                navigationBar.setWithLeftImageLeftText(UIUtil.getString(R.string.tabbar_close), v -> ActivityUtil.toHomeTop(DrugDetailsActivity.this, MainActivity.class));

            ImageView imageView = navigationBar.getNavBarRightItem();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // Sets a 25 dp square for the share icon; the parameters are changed in place.
            params.height = params.width = DpUtil.dip2px(this, 25);
            imageView.setImageResource(R.drawable.share);
        }

        // Copied into an ArrayList because the list from Arrays.asList has a fixed size, and
        // remove would throw on it.
        mTitles = new ArrayList<>(Arrays.asList(UIUtil.getStringArray(R.array.DRUG_MAKE_ARRAY)));
        Integer impuritySize = _drugModel.phoneimpurity;
        if (impuritySize == 0) {
            mTitles.remove(UIUtil.getString(R.string.Impurity));
        }
        Integer synthesisSize = _drugModel.phoneroute;
        if (synthesisSize == 0) {
            mTitles.remove(UIUtil.getString(R.string.Synthesis));
        }
        IndicatorTabBar indicatorTabBar = (IndicatorTabBar) findViewById(R.id.tabs);
        pager = (NoFlingLazyViewPager) findViewById(R.id.pager);
        DrugDetailAdapter adapter = new DrugDetailAdapter(
                getSupportFragmentManager(), mTitles, _drugModel);
        pager.setAdapter(adapter);
        assert indicatorTabBar != null;
        // With a single tab left, for example when both the impurity and synthesis counts are 0
        // and the array held three titles, the tab bar is hidden and the pager shows only that
        // page.
        if (mTitles.size() == 1) {
            indicatorTabBar.setVisibility(View.GONE);
        } else {
            indicatorTabBar.setVisibility(View.VISIBLE);
            indicatorTabBar.initView(mTitles, mTitles.size());
            indicatorTabBar.setUnderLineHeight(5);
            indicatorTabBar.setLazyViewPager(pager);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (_drugModel != null) {
            // Both analytics helpers get the drug title on every resume, not only on the first
            // show.
            UmengHelper.detail(this, _drugModel.title);
            TenddataHelper.detail(this, _drugModel.title);
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.drug_exist_feedback)
    public void feedBack(View view) {
        FeedBackActivity.actionStart(this);
    }

    @Override
    protected void onDestroy() {

        // Removes the shared screenshot so that it does not stay on storage after the screen is
        // gone.
        if (_fileToSharedByApp != null && _fileToSharedByApp.exists()) {
            _fileToSharedByApp.delete();
        }
        super.onDestroy();

    }

    public void navgationItemClicked(final View view) {
        if (clickAble) {
            clickAble = false;
            // Re-enables sharing after 2000 ms; the delay runs on the tapped view's message queue.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickAble = true;
                }
            }, 2000);
            Bitmap bitmap = null;
            try {
                // Any exception during capture is swallowed, and the code then takes the same path
                // as a null bitmap.
                bitmap = getBitmap();
            } catch (Exception e) {
            }
            if (bitmap != null) {
                if (_fileToSharedByApp != null && _fileToSharedByApp.exists()) {
                    _fileToSharedByApp.delete();
                }
                // A fresh capture replaces the old file, which is deleted first.
                _fileToSharedByApp = BitmapHelp.INSTANCE.saveBitmap("drug_info_share", bitmap);
            } else {
                // A null bitmap also means the page is unchanged and the existing file can be
                // reused; sharing stops only when the make tab's pager has no adapter yet.
                if (makeAdapter == null && parentSelectPos == 1) {
                    return;
                }
                if (_childHisPos != childSelectPos && _parentHisPos != parentSelectPos && _fileToSharedByApp != null) {
                    _fileToSharedByApp.delete();
                    _fileToSharedByApp = null;
                }
            }
            ShareBean shareBean = new ShareBean();
            shareBean.shareTitle = _drugModel.title;
            shareBean.shareText = getString(R.string.share_content_default_text);
            // When no file exists, an empty path is passed, so the share sheet still opens with
            // title and text only.
            shareBean.shareImagePath = _fileToSharedByApp != null ? _fileToSharedByApp.getAbsolutePath() : "";
            ShareUtil.showShare(DrugDetailsActivity.this, shareBean, new DefaultShareCallBack());
        }
    }

    /**
     * Returns a new screenshot of the visible tab, or null when the page is the one captured last
     * time and a file already exists, or when the needed views are missing. It also updates
     * parentSelectPos and childSelectPos, which navgationItemClicked compares afterwards.
     */
    public Bitmap getBitmap() {
        Bitmap bitmap = null;
        // index in DRUG_MAKE_ARRAY of the shown tab, as tabs may be left out
        parentSelectPos = Arrays.asList(UIUtil.getStringArray(R.array.DRUG_MAKE_ARRAY)).indexOf(mTitles.get(pager.getCurrentItem()));
        if (drugmake_viewpager != null) {
            // childSelectPos is only tracked once the make pager has been found by an earlier
            // capture of tab 1.
            childSelectPos = drugmake_viewpager.getCurrentItem();
        }
        ScrollView scrollView = null;
        // only capture again when the page changed or nothing has been saved yet
        if ((_childHisPos != childSelectPos) || (_parentHisPos != parentSelectPos) || _fileToSharedByApp == null) {
            if (parentSelectPos == 0) {
                scrollView = (ScrollView) findViewById(R.id.drugdetails_scroll_view);
                if (scrollView == null) {
                    return null;
                }

                if (smiles == null)
                    smiles = (ImageView) findViewById(R.id.drug_smiles);
                if (share_code_tips == null)
                    share_code_tips = (LinearLayout) findViewById(R.id.share_code_tips);
                boolean hasShareViews = share_code_tips != null && smiles != null;
                if (hasShareViews) {
                    // The share tips and the smiles background are shown only for the capture and
                    // hidden again right after, so the screenshot differs from the screen.
                    smiles.setBackgroundResource(R.drawable.btnbg);
                    share_code_tips.setVisibility(View.VISIBLE);
                }
                bitmap = ScreenUtil.getViewBitmap(DrugDetailsActivity.this, scrollView);
                if (hasShareViews) {
                    smiles.setBackgroundDrawable(null);
                    share_code_tips.setVisibility(View.GONE);
                }

            } else if (parentSelectPos == 1) {
                if (drugmake_viewpager == null)
                    drugmake_viewpager = (ViewPager) findViewById(R.id.drugmake_viewpager);
                // Looked up on every capture because the child pager's adapter may not exist yet
                // when the tab is first built.
                makeAdapter = (DrugMakeAdapter) drugmake_viewpager.getAdapter();
                if (makeAdapter == null)
                    return null;
                scrollView = makeAdapter.getCurrentRootView();
                // Recorded here, before the capture, so that the next call can tell whether the
                // child page changed.
                _childHisPos = drugmake_viewpager.getCurrentItem();
                if (scrollView != null) {
                    bitmap = ScreenUtil.getViewBitmap(DrugDetailsActivity.this, scrollView);
                }
            } else {
                scrollView = (ScrollView) findViewById(R.id.drug_zazhi_scroll);
                if (scrollView == null) {
                    return null;
                }
                bitmap = ScreenUtil.getViewBitmap(DrugDetailsActivity.this, scrollView);
            }
            // Stored even when the capture gave null, so an unchanged page is not captured again
            // until the tab or child page changes or the file is cleared.
            _parentHisPos = parentSelectPos;
        }

        return bitmap;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UserModel userModel = UserManager.getInstance().getUser();
        // The result code 2002 together with a logged-in user starts the download of the URL
        // carried back in _downloadUrl; click starts the login screen with that URL when no user
        // is logged in.
        if (resultCode == 2002 && userModel != null) {
            String url = data.getStringExtra("_downloadUrl");
            download(url);
        }
    }

    @Override
    public void onBackPressed() {
        // A non-zero tag, set through actionStart, sends back presses to the main screen.
        if (tag != 0) {
            Utility.toMainAndFinish(this);
        } else {
            super.onBackPressed();
        }
    }

    /*
     * Links outside the site open in a browser; document links on the site are downloaded
     * after login, other site links open in the in-app web view.
     */
    @Override
    public void click(String url) {
        boolean isZensaLio = isSiteHost(url);
        // A value above 0 means "&key=" occurs somewhere after the first character; such links are
        // treated as downloads like the document extensions.
        int keyIndex = url.lastIndexOf("&key=");
        if (!isZensaLio) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } else {
            if (keyIndex > 0 || url.contains(".pdf") || url.contains(".doc") || url.contains(".docx")
                    || url.contains(".excel")) {
                UserModel userModel = UserManager.getInstance().getUser();
                if (userModel == null) {
                    UserLoginActivity.actionStartForDownload(DrugDetailsActivity.this, url);
                } else {
                    download(url);
                }
            } else {
                Utility.toWebUrl(this, url);
            }
        }
    }

    /**
     * Compares the lower-cased host with the site domain exactly or as a dot-separated subdomain,
     * so a host that only ends in the same letters without the dot does not match; a URL without a
     * host gives false.
     */
    private static boolean isSiteHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("pharmacodia.com") || host.endsWith(".pharmacodia.com");
    }

    private void download(final String url) {
        UserModel userModel = UserManager.getInstance().getUser();
        // Sends the user id, session token and app version as query parameters; userModel is not
        // null-checked here, because both callers check for a logged-in user first.
        call = OkHttpUtils.get()
                .url(url)
                .addParams("uid", "" + userModel.user.uid)
                .addParams("token", userModel.session_name)
                .addParams("version", "" + PackageUtil.getVersionName(DrugDetailsActivity.this))
                .build();
        call.execute(new com.zhy.http.okhttp.callback.Callback() {
            @Override
            public Object parseNetworkResponse(Response response) {
                // OkHttp reports -1 for an unknown length, which also falls under the limit below.
                long total = response.body().contentLength();
                // Bodies under 3072 bytes (3 × 1024) are not taken as files; the login screen
                // opens instead, and the body is not read.
                if (total < 1024 * 3) {
                    UserLoginActivity.actionStartNormal(DrugDetailsActivity.this);
                    return null;
                }
                // The response body stays open and unread until the dialog is answered; saveFile
                // reads it later.
                initDownload(response, total, url);
                return null;
            }

            @Override
            public void onError(Call call, Exception e) {
                UIUtil.showToastSafe(R.string.load_failed);
            }

            @Override
            public void onResponse(Object response) {
            }
        });
    }


    /**
     * 显示是否下载弹框
     */
    private void initDownload(Response response, long total, String url) {
        // Runs on the HTTP library's delivery executor, because the dialog and the fragment
        // manager are used from here.
        OkHttpUtils.getInstance().getDelivery().execute(() -> {
            String name = DownloadUtil.INSTANCE.getName(url, "application/pdf");
            String msg = UIUtil.getString(R.string.file_big_smile) + FileSizeUtil.formatFileSize(total, 3);
            DownloadConfirmDialog downloadConfirmDialog = DownloadConfirmDialog.newInstance(msg, name);
            if (!isFinishing()) {
                // commitAllowingStateLoss lets the dialog be added even after state has been
                // saved; a finishing activity gets no dialog, but the callback is still set.
                getSupportFragmentManager().beginTransaction().add(downloadConfirmDialog, "downloadConfirmDialog").commitAllowingStateLoss();
            }
            downloadConfirmDialog.setConfirmCallback(result -> {
                if (result) {
                    OkHttpUtils.getInstance().getDelivery().execute(() -> NotificationView.INSTANCE.init(DrugDetailsActivity.this, name));
                    // The copy runs on a new plain thread, so file writing does not block the
                    // delivery executor.
                    new Thread(() -> saveFile(response, ZensalioApi.appPath, name)).start();
                } else {
                    if (call != null) {
                        // Declining cancels the request kept in call, which releases the unread
                        // response.
                        call.cancel();
                    }
                }
            });
        });
    }

    public void saveFile(Response response, String destFileDir, String destFileName) {
        InputStream is = null;

        // The body is copied in 2048-byte chunks, and progress is posted after each chunk.
        byte[] buf = new byte[2048];
        int len;

        FileOutputStream fos = null;
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            long sum = 0;

            File dir = new File(destFileDir);
            if (!dir.exists()) {
                // The target directory is created when missing; the mkdirs result is not checked,
                // so a failure shows up as an IOException from FileOutputStream.
                dir.mkdirs();
            }
            final File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                sum += len;
                fos.write(buf, 0, len);
                final long finalSum = sum;
                OkHttpUtils.getInstance().getDelivery().execute(() -> {
                    // Percent of bytes written so far, for example 1024 of 4096 bytes gives 25.
                    NotificationView.INSTANCE.initProgress((int) (finalSum * 1.0f / total * 100));
                });
            }
            fos.flush();
            OkHttpUtils.getInstance().getDelivery().execute(() -> {
                // Success is posted only after the whole stream is written and flushed; an
                // IOException is only printed, so no success notice is shown.
                NotificationView.INSTANCE.success(DrugDetailsActivity.this, file);
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed in every case, including when opening one of them failed.
            IOUtil.closeQuietly(is);
            IOUtil.closeQuietly(fos);
        }

    }

    /**
     * Static, so it holds no reference to the activity; each share outcome only shows a toast.
     */
    public static class DefaultShareCallBack implements PlatformActionListener {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_completed);
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_failed);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            UIUtil.showToastSafe(R.string.ssdk_oks_share_canceled);
        }
    }

}
