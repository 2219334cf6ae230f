// Stand-in for the share SDK (no sharing service here): keeps what it shares and reports it done to its listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private final String mName;
    public PlatformActionListener listener;
    public ShareParams lastShare;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        lastShare = params;
        if (listener != null) {
            // Completes at once on the caller's thread with an empty result map, where the share
            // SDK shares through the chosen app and calls the listener later.
            listener.onComplete(this, ACTION_SHARE, new HashMap<>());
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> mValues = new HashMap<>();

        public Object get(String key) { return mValues.get(key); }
        public void setShareType(int shareType) { mValues.put("shareType", shareType); }
        public void setTitle(String title) { mValues.put("title", title); }
        public void setTitleUrl(String titleUrl) { mValues.put("titleUrl", titleUrl); }
        public void setText(String text) { mValues.put("text", text); }
        public void setUrl(String url) { mValues.put("url", url); }
        public void setImageUrl(String imageUrl) { mValues.put("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { mValues.put("imagePath", imagePath); }
        public void setImageArray(String[] imageArray) { mValues.put("imageArray", imageArray); }
        public void setImageData(Bitmap imageData) { mValues.put("imageData", imageData); }
        public void setSite(String site) { mValues.put("site", site); }
        public void setSiteUrl(String siteUrl) { mValues.put("siteUrl", siteUrl); }
        public void setComment(String comment) { mValues.put("comment", comment); }
        public void setWxUserName(String wxUserName) { mValues.put("wxUserName", wxUserName); }
        public void setWxPath(String wxPath) { mValues.put("wxPath", wxPath); }
    }
}
