// Stand-in for the Google mobile ads library's InterstitialAd, under the alias the code imports
// (not available here): load answers on the main thread (loaded, or failed when the unit id is
// blank); show reports showed, then dismissed.
package interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobileads.AdError2;
import mobileads.AdRequest;
import mobileads.FullScreenListener;

public class GoogleInterstitialAd {
    private FullScreenListener listener;

    public static void load(Context context, String adUnitId, AdRequest request, GoogleInterstitialLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                callback.onAdFailedToLoad(new AdError2("No ad unit id"));
            } else {
                callback.onAdLoaded(new GoogleInterstitialAd());
            }
        });
    }

    public void setFullScreenListener(FullScreenListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> listener.onAdShowed());
        handler.post(() -> listener.onAdDismissed());
    }
}
