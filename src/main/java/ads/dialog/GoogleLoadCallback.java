/*
 * Handles the result of a fallback Google interstitial load started by
 * InterstitialDialogAds.loadGoogle, carrying the activity, intent and failed id that the later
 * steps need. On failure it either passes the failed id to SecondaryInterstitialAds or closes the
 * dialog and launches the intent. On success it stops the timer and then either shows the ad or,
 * once the 30 s timeout has fired, caches it.
 */
package ads.dialog;

import android.app.Activity;
import android.content.Intent;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import secondary.SecondaryInterstitialAds;

class GoogleLoadCallback extends InterstitialAdLoadCallback {

    final Activity activity;
    final Intent intent;
    /**
     * Passed unchanged to SecondaryInterstitialAds.showOnFailAd when this load fails.
     */
    final String failedAdId;


    GoogleLoadCallback(Activity activity, Intent intent, String failedAdId) {
        this.activity = activity;
        this.intent = intent;
        this.failedAdId = failedAdId;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError  loadAdError) {
        AdManager.logDebug("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");
        // After the timeout the intent is already launched and the chain ends here.
        if (AdManager.adShowing) {
            return;
        }
        if (AdManager.isSecondaryAdEnabled()) {
            SecondaryInterstitialAds.showOnFailAd(activity, intent, failedAdId);

        } else {
            AdManager.dismissAdDialog();
            AdManager.cancelCountDownTimer();
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        AdManager.logDebug("LoadDialogAd", "onAdLoaded: Google InterstitialAd");
        AdManager.cancelCountDownTimer();
        AdManager.dismissAdDialog();

        // Handing this object to the full-screen callback lets dismissal launch the same intent
        // with the same activity.
        interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this));
        if (!AdManager.adShowing) {
            interstitialAd.show(activity);
        } else {
            InterstitialDialogAds.googleAd = interstitialAd;
        }

    }

}
