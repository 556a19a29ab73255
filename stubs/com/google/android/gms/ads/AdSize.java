// Stand-in for the Google mobile ads library's AdSize (not available here); the stand-in ad view
// does not size itself by it.
package com.google.android.gms.ads;

public class AdSize {
    public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
        return new AdSize();
    }
}
