// Stand-in for the Google mobile ads library's InterstitialAdLoadCallback, under the alias the
// code imports (not available here).
package interstitial;

import mobileads.AdError2;

public abstract class GoogleInterstitialLoadCallback {
    public abstract void onAdLoaded(GoogleInterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(AdError2 loadAdError);
}
