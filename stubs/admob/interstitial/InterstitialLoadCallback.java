// Stand-in for the Google mobile ads library's InterstitialAdLoadCallback, under the alias the
// code imports (not available here).
package admob.interstitial;

import admob.core.AdError2;

public abstract class InterstitialLoadCallback {
    public abstract void onLoaded(Interstitial interstitial);

    public abstract void onFailedToLoad(AdError2 loadAdError);
}
