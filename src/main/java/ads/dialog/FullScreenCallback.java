/*
 * Reacts to full-screen events of a Google interstitial that the fallback flow loaded, using the
 * activity and intent held by the GoogleLoadCallback that created it. Dismissal clears the ad
 * cached in InterstitialDialogAds.googleAd and then launches the pending intent, while a failure
 * to show is only logged.
 */
package ads.dialog;

import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class FullScreenCallback extends FullScreenContentCallback {

    final GoogleLoadCallback loadCallback;

    FullScreenCallback(GoogleLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.logDebug("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");

        // Cleared so the next InterstitialDialogAds.showOnFailAd loads a fresh ad instead of
        // reusing this one.
        InterstitialDialogAds.googleAd = null;
        GoogleLoadCallback callback = loadCallback;
        AdManager.launchIntentRespectingExtras(callback.activity, callback.intent);

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError  adError) {
        // Called when fullscreen content failed to show.
        super.onAdFailedToShowFullScreenContent(adError);

        AdManager.logDebug("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
    }
}
