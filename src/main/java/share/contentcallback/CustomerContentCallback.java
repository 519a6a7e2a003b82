/*
 * Adjusts the outgoing share content for each platform just before it is sent. onShare first logs
 * the share to analytics, then maps the platform to a numeric channel code and reports it on an IO
 * thread, and finally rewrites the text, image or URL fields of the share parameters. On four of
 * the six named platforms, whether shareId is empty selects between two content styles. All values
 * are read from the ShareBean given to the constructor.
 */
package share.contentcallback;

import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.twitter.Twitter;

import com.pelroza.android.api.ZensalioService;
import com.pelroza.android.common.analysis.UmengHelper;
import com.pelroza.android.common.util.UIUtil;
import com.pelroza.android.sharelib.R;

import rx.schedulers.Schedulers;

import share.model.ShareBean;

public class CustomerContentCallback implements ShareContentCustomizeCallback {

    private final ShareBean shareBean;

    public CustomerContentCallback(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        String platformName = platform.getName();
        // The analytics label joins id and title with a slash; for example, id "42" and title "Hi"
        // give "42/Hi".
        UmengHelper.newsShare(platform.getContext(),platformName,shareBean.shareId + "/" + shareBean.shareTitle);
        String shareChannel;
        // The six known platforms map to codes "3" to "8"; any other platform is reported as "0".
        if (platformName.equals(LinkedIn.NAME)) {
            shareChannel = "3";
        } else if (platformName.equals(Facebook.NAME)) {
            shareChannel = "4";
        } else if (platformName.equals(Twitter.NAME)) {
            shareChannel = "5";
        } else if (platformName.equals(Email.NAME)) {
            shareChannel = "6";
        } else if (platformName.equals(GooglePlus.NAME)) {
            shareChannel = "7";
        } else if (platformName.equals(ShortMessage.NAME)) {
            shareChannel = "8";
        } else {
            shareChannel = "0";
        }
        // Report the share channel; the result and any error are ignored.
        ZensalioService.INSTANCE.getZensalioApi()
                .shareAnalysis(shareBean.shareId, shareChannel)
                .subscribeOn(Schedulers.io())
                .subscribe(s -> {
                }, e -> {
                });

        // For SMS with an id, the images are cleared so the message is plain text: the title and
        // the link on separate lines. Without an id, the local image is sent with a stock string
        // and the link.
        if (platformName.equals(ShortMessage.NAME)) {
            if (!TextUtils.isEmpty(shareBean.shareId)) {
                paramsToShare.setImagePath(null);
                paramsToShare.setImageUrl(null);
                paramsToShare.setText(shareBean.shareTitle + "\n" + shareBean.shareTitleUrl);
            } else {
                paramsToShare.setImagePath(shareBean.shareImagePath);
                paramsToShare.setText(UIUtil.getString(R.string.share_content) + "\n" + shareBean.shareTitleUrl);
            }
        } else if (platformName.equals(Email.NAME)) {
            // Email keeps the share text and puts the link on the line after it.
            paramsToShare.setText(shareBean.shareText + "\n" + shareBean.shareTitleUrl);
        } else if (platformName.equals(Facebook.NAME)) {
            String text;
            // With an id, Facebook puts the link first; without one, only the share text is sent.
            if (!TextUtils.isEmpty(shareBean.shareId)) {
                text = shareBean.shareTitleUrl + "\n" + shareBean.shareText;
            } else {
                text = shareBean.shareText;
            }
            paramsToShare.setText(text);
        } else if (platformName.equals(Twitter.NAME)) {
            if (!TextUtils.isEmpty(shareBean.shareId)) {
                String text = shareBean.shareTitleUrl;
                // A link longer than 140 characters is cut to its first 135; for example, a
                // 150-character link is sent as 135 characters.
                if (text.length() > 140) {
                    text = text.substring(0, 135);
                }
                paramsToShare.setText(text);
            } else {
                String text = shareBean.shareText;
                // The empty check lets empty text pass through unchanged.
                if (!TextUtils.isEmpty(text) && text.length() > 140) {
                    text = text.substring(0, 135);
                }
                paramsToShare.setText(text);
            }
        } else if (platformName.equals(GooglePlus.NAME)) {
            paramsToShare.setText(shareBean.shareTitleUrl + "\n" + shareBean.shareText);
        } else if (platformName.equals(LinkedIn.NAME)) {
            // LinkedIn gets the title URL when an id is set; otherwise it gets the bean's url
            // field as the site URL. Platforms not matched here keep the parameters set by
            // ShareUtil.
            if (!TextUtils.isEmpty(shareBean.shareId)) {
                paramsToShare.setTitleUrl(shareBean.shareTitleUrl);
            } else {
                paramsToShare.setSiteUrl(shareBean.url);
            }
        }
    }
}
