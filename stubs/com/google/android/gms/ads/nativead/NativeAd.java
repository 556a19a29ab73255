// Stand-in for the Google mobile ads library's NativeAd (not available here): its headline and
// body come from its unit id, its call to action is one short word, its icon and media content
// are plain colours.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NativeAd {
    private final String adUnitId;

    public NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getBody() {
        return "Body of " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public Image getIcon() {
        return new Image(new ColorDrawable(0xFF607D8B));
    }

    public Drawable getMediaContent() {
        return new ColorDrawable(0xFFB0BEC5);
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
