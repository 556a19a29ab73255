package app.ads.banner;

import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdManager;

import x2.c_2;
import x2.i_2;
import x2.m_2;

/**
 * Routes Google banner callbacks. A failure tears down the ad view and moves on to the next ad in
 * the sequence.
 */
class GoogleBannerListener extends c_2 {
    final GoogleBannerLoader loader;
    final i_2 adView;

    GoogleBannerListener(GoogleBannerLoader loader, i_2 adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public void e(m_2 loadAdErrorHandling) {
        // Drops the listener before calling a() on the failed view, so that view sends no further
        // callbacks into the sequence.
        adView.setAdListener(null);
        adView.a();
        AdManager.logDebug(("BannerAdMethod"), "onAdFailedToLoad: Google Banner");
        // fall back to the next ad in the sequence
        FallbackBannerHelper.loadNextBannerAd(loader.layout, loader.activity, loader.sequenceName, loader.shimmer);
    }

    @Override
    public void g() {
        // The shimmer is hidden only on success. On failure it is passed on to the fallback.
        AdManager.hideShimmer(loader.shimmer);
        AdManager.logDebug(("BannerAdMethod"), "onAdLoaded: Google Banner");
    }

    @Override
    public void d() {
        Log.d("BannerAdMethod", "onAdClosed: Google Banner");
    }

    @Override
    public void Y() {
        Log.d("BannerAdMethod", "onAdClicked: Google Banner");
    }

    @Override
    public void n() {
        Log.d("BannerAdMethod", "onAdOpened: Google Banner");
    }
}
