// Stand-in for the Google mobile ads library's NativeAd under its obfuscated name (not available
// here): a() = getBody, b() = getCallToAction, c() = getHeadline, d() = getIcon (b_2 = Image,
// a() = getDrawable), e() = getMediaContent (here a plain colour); c_2 = OnNativeAdLoadedListener.
// Its headline and body come from its unit id. NativeAd is the same ad under the real name.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class a_2 {
    private final String adUnitId;

    a_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String a() {
        return "Body of " + adUnitId;
    }

    public String b() {
        return "Open";
    }

    public String c() {
        return "Ad " + adUnitId;
    }

    public b_2 d() {
        return new b_2(new ColorDrawable(0xFF607D8B));
    }

    public Drawable e() {
        return new ColorDrawable(0xFFB0BEC5);
    }

    public interface c_2 {
        void a(a_2 nativeAd);
    }

    public static class b_2 {
        private final Drawable drawable;

        b_2(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable a() {
            return drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }
}
