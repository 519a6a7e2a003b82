// Stands in for OnekeyShare: a plain list of the platforms; a choice is customised, then reported complete.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.linkedin.LinkedIn;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.twitter.Twitter;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    // The plain list is the only look and always asks: silent, theme and dialog mode change nothing.
    public void setSilent(boolean silent) {
    }

    public void setTheme(OnekeyShareTheme theme) {
    }

    public void setDialogMode() {
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void show(Context context) {
        final Platform[] platforms = {new Facebook(context), new Twitter(context), new LinkedIn(context),
                new GooglePlus(context), new Email(context), new ShortMessage(context)};
        String[] names = new String[platforms.length];
        for (int i = 0; i < names.length; i++) names[i] = platforms[i].getName();
        new AlertDialog.Builder(context).setItems(names, (dialog, which) -> {
            Platform platform = platforms[which];
            // The customizer gets a copy of the values, and its edits are sent nowhere, whereas
            // OnekeyShare shares the customised values.
            if (customizeCallback != null) customizeCallback.onShare(platform, new Platform.ShareParams(params));
            // OnekeyShare reports after sharing; here, picking an item calls onComplete at once
            // with an empty result, and onError and onCancel are never called.
            if (callback != null) callback.onComplete(platform, ACTION_SHARE, new HashMap<>());
        }).show();
    }
}
