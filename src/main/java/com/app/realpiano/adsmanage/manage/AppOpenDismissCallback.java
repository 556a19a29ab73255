/*
 * Reacts to the end of a shown app-open ad. When the ad is dismissed, or fails to show, it starts
 * the stored intent through AdManager.startActivityDelayed, using the activity and intent held by
 * its AppOpenLoadCallback.
 */
package com.app.realpiano.adsmanage.manage;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class AppOpenDismissCallback extends FullScreenContentCallback {
    final AppOpenLoadCallback loadCallback;

    AppOpenDismissCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdShowedFullScreenContent() {
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: Fail 1 app_open_onstart");
        // A show failure skips the fallback chain that a load failure uses and goes straight to
        // the next screen.
        AdManager.startActivityDelayed(this.loadCallback.activity, this.loadCallback.intent);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AdManager.logDebug("OnlyAdsCallMethod", "AppOpenAd: close ad app_open_onstart");
        AppOpenLoadCallback appOpenLoadCallback = this.loadCallback;
        AdManager.startActivityDelayed(appOpenLoadCallback.activity, appOpenLoadCallback.intent);
    }
}
