// Stand-in for the Google mobile ads library's InterstitialAd, under the alias the code imports
// (not available here): load answers on the main thread (loaded, or failed when the unit id is
// blank); show reports showed, then dismissed.
package admob.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import admob.core.AdError2;
import admob.core.AdRequest;
import admob.core.FullScreenCallback;

public class Interstitial {
    private FullScreenCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.onFailedToLoad(new AdError2("No ad unit id"));
            } else {
                loadCallback.onLoaded(new Interstitial());
            }
        });
    }

    public void setCallback(FullScreenCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.onShowed());
        handler.post(() -> callback.onDismissed());
    }
}
