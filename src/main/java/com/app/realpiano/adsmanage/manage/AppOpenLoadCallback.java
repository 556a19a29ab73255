/*
 * Receives the result of the AppOpenAd.load started by AdManager.showAppOpenAdThen and keeps the
 * activity, intent and key for the later steps. A failed load goes back into
 * launchWithAppOpenFallback with the same key, which may try a mapped fallback ad. A loaded ad is
 * shown over the activity.
 */
package com.app.realpiano.adsmanage.manage;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

// Handles the app-open ad load result before the next screen is opened.
class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final Activity activity;
    final Intent intent;
    final String key;

    AppOpenLoadCallback(Activity activity, Intent intent, String key) {
        this.activity = activity;
        this.intent = intent;
        this.key = key;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 2 app_open_onstart");
        AdManager.launchWithAppOpenFallback(this.activity, this.intent, this.key);
    }

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Loaded ad app_open_onstart");
        // The callback is attached before show, so a dismissal or a show failure always leads on
        // to the next screen.
        ad.setFullScreenContentCallback(new AppOpenDismissCallback(this));
        ad.show(this.activity);
    }
}
