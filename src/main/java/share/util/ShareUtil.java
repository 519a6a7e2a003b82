/*
 * Opens the one-key share dialog for a ShareBean. It initializes the SDK, fills in the title, link
 * and text, and adds the image URL or path only when non-empty. It then attaches a
 * CustomerContentCallback so that each platform's content is rewritten at share time. The
 * listener, when not null, receives the share results.
 */
package share.util;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import share.contentcallback.CustomerContentCallback;
import share.model.ShareBean;

public class ShareUtil {

    public static void showShare(Context context, ShareBean shareBean, PlatformActionListener callback) {
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.setTitle(shareBean.shareTitle);
        oks.setTitleUrl(shareBean.shareTitleUrl);
        oks.setText(shareBean.shareText);

        // Empty fields are skipped so that no blank image is set; the URL and the path can both be
        // set.
        if (!TextUtils.isEmpty(shareBean.shareImageUrl)) {
            oks.setImageUrl(shareBean.shareImageUrl);
        }

        if (!TextUtils.isEmpty(shareBean.shareImagePath)) {
            oks.setImagePath(shareBean.shareImagePath);
        }
        oks.setComment("");
        if (callback != null) {
            oks.setCallback(callback);
        }
        // The callback reads the same bean, so its per-platform changes start from the values set
        // above.
        oks.setShareContentCustomizeCallback(new CustomerContentCallback(shareBean));
        oks.show(context);
    }
}
