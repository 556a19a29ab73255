// Stand-in for the Google mobile ads library's NativeAd (not available here), called both with
// the obfuscated getters of a_2 and with getIcon()/getMediaContent(). The ad loader hands every
// native ad out as a NativeAd, so OnNativeAdLoadedListener is also an a_2.c_2.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd extends a_2 {

    public NativeAd(String adUnitId) {
        super(adUnitId);
    }

    public b_2 getIcon() {
        return d();
    }

    public Drawable getMediaContent() {
        return e();
    }

    public interface OnNativeAdLoadedListener extends c_2 {
        void onNativeAdLoaded(NativeAd nativeAd);

        default void a(a_2 nativeAd) {
            onNativeAdLoaded((NativeAd) nativeAd);
        }
    }
}
