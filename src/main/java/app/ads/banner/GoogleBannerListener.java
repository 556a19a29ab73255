/*
 * Handles Google Mobile Ads callbacks for one AdView built by a GoogleBannerLoader, reading the
 * loader's layout, activity, sequence name and shimmer fields. A failed load tears down that view
 * and passes those fields to FallbackBannerHelper to try the next entry. A successful load only
 * hides the shimmer, because the loader has already put the view in the layout; the other
 * callbacks just log.
 */
package app.ads.banner;

import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

class GoogleBannerListener extends AdListener {
    final GoogleBannerLoader loader;
    final AdView adView;

    GoogleBannerListener(GoogleBannerLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Drops the listener before destroying the failed view, so that view sends no further
        // callbacks into the sequence.
        adView.setAdListener(null);
        adView.destroy();
        AdManager.logDebug("BannerAdMethod", "onAdFailedToLoad: Google Banner");
        // fall back to the next ad in the sequence
        FallbackBannerHelper.loadNextBannerAd(loader.layout, loader.activity, loader.sequenceName, loader.shimmer);
    }

    @Override
    public void onAdLoaded() {
        AdManager.hideShimmer(loader.shimmer);
        AdManager.logDebug("BannerAdMethod", "onAdLoaded: Google Banner");
    }

    @Override
    public void onAdClosed() {
        Log.d("BannerAdMethod", "onAdClosed: Google Banner");
    }

    @Override
    public void onAdClicked() {
        Log.d("BannerAdMethod", "onAdClicked: Google Banner");
    }

    @Override
    public void onAdOpened() {
        Log.d("BannerAdMethod", "onAdOpened: Google Banner");
    }
}
