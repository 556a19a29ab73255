// Stand-in for the Google mobile ads library's AdLoader (not available here). e_2.a_2 is its
// Builder: c() = forNativeAd, e() = withAdListener, g() = withNativeAdOptions, a() = build;
// e_2.a() = loadAd. The load answers on the main thread: the native ad listener gets a NativeAd
// whose texts come from the unit id, or the ad listener's e() fires when the unit id is blank.
package x2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;

import m3.b_2;

public class e_2 {
    private final a_2 builder;

    e_2(a_2 builder) {
        this.builder = builder;
    }

    public void a(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (builder.adUnitId == null || builder.adUnitId.trim().isEmpty()) {
                builder.adListener.e(new m_2("No ad unit id"));
            } else {
                builder.nativeAdListener.a(new NativeAd(builder.adUnitId));
            }
        });
    }

    public static class a_2 {
        final String adUnitId;
        com.google.android.gms.ads.nativead.a_2.c_2 nativeAdListener;
        c_2 adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 c(com.google.android.gms.ads.nativead.a_2.c_2 nativeAdListener) {
            this.nativeAdListener = nativeAdListener;
            return this;
        }

        public a_2 e(c_2 adListener) {
            this.adListener = adListener;
            return this;
        }

        public a_2 g(b_2 options) {
            return this;
        }

        public e_2 a() {
            return new e_2(this);
        }
    }
}
