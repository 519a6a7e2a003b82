// Stands in for ShareSDK's Platform and its ShareParams; a platform's name is its class's simple name, as in ShareSDK.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

/**
 * Unlike ShareSDK's Platform, this stub has no share, authorize or listener methods; it only holds
 * a context and a name.
 */
public abstract class Platform {
    private final Context context;

    protected Platform(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public static class ShareParams {
        private final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = new HashMap<>(params);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }
    }
}
