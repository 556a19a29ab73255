/*
 * Keeps one preloaded interstitial per network in static fields to cover forward navigation.
 * preload takes the next preload id from AdManager and loads Google or Facebook. The Google ad is
 * stored only once it has loaded; the Facebook object is stored at once and checked with
 * isAdLoaded at show time. show records the activity and intent in statics. The dismiss callbacks
 * read them, launch the intent, clear the used ad and preload again, so each shown ad triggers the
 * next load. When no ad is ready, show launches at once and preloads.
 */
package appopen;

import android.app.Activity;
import android.content.Intent;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Preloaded forward-navigation interstitial, the counterpart of AdPreloader for back presses.
 * preload loads the next ads_sequence entry; show shows it if it is ready and launches the intent
 * once it is dismissed, or at once when nothing is ready, then preloads the next one.
 */
public class AppOpenAdShower {
    /**
     * Set on every show, before the ad is shown; the dismiss callbacks launch this intent.
     */
    public static Activity currentActivity;
    /**
     * Launched after the ad closes. The callbacks are created at load time, so they read this
     * field, which show must set before showing.
     */
    public static Intent currentIntent;
    /**
     * Non-null only between a successful load and the ad's dismissal or show failure.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleAd;
    /**
     * Assigned before its load finishes, which is why show also requires isAdLoaded.
     */
    public static InterstitialAd facebookAd;

    public static void preload(final Activity activity) {
        // This preload id comes from the sequence and may differ from the id show reads later.
        String adId = AdManager.getNextPreLoadFullscreenAdId(activity);
        // Google is matched by substring, Facebook by exact name, as in the other sequences.
        if (adId.contains(AdNetwork.gs.name()) || adId.contains(AdNetwork.g.name())) {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdManager.getAdmobInterstitialId(activity, adId), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdManager.logDebug("PreloadFullscreenAd", "onAdFailedToLoad: Google InterstitialAd");
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    AdManager.logDebug("PreloadFullscreenAd", "onAdLoaded: Google InterstitialAd");
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Cleared before preloading so a used ad is never shown again; the
                            // next load sets a fresh one.
                            googleAd = null;
                            // currentActivity and currentIntent are the values the latest show
                            // stored.
                            AdManager.launchIntentRespectingExtras(currentActivity, currentIntent);
                            preload(currentActivity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            AdManager.logDebug("PreloadFullscreenAd", "onAdFailedToShow: Google InterstitialAd");
                            googleAd = null;
                            AdManager.launchIntentRespectingExtras(currentActivity, currentIntent);
                            preload(currentActivity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdManager.logDebug("PreloadFullscreenAd", "onAdShowed: Google InterstitialAd");
                        }
                    });
                    // Stored only after the callback is attached, so any ad that show displays
                    // reports its dismissal.
                    googleAd = interstitialAd;
                }
            });
        } else if (adId.equals(AdNetwork.f.name()) || adId.equals(AdNetwork.fs.name())) {
            // Replaces any earlier Facebook ad at once, even before this one loads.
            facebookAd = new InterstitialAd(activity, AdManager.getFacebookFullscreenId(activity, adId));
            facebookAd.loadAd(facebookAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdManager.logDebug("PreloadFullscreenAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Cleared before preloading so this used ad is not shown again.
                    facebookAd = null;
                    AdManager.launchIntentRespectingExtras(currentActivity, currentIntent);
                    preload(currentActivity);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed load leaves facebookAd set but not loaded, and show's isAdLoaded
                    // check then skips it.
                    AdManager.logDebug("PreloadFullscreenAd", "onError: Facebook InterstitialAd");
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("PreloadFullscreenAd", "onAdLoaded: Facebook InterstitialAd");
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        } else {
            // Nothing is loaded, so the next show launches the intent directly.
            AdManager.logDebug("PreloadFullscreenAd", "preload: no ad for " + adId);
        }
    }

    public static void show(Activity activity, Intent intent) {
        // Set before any show so the dismiss callbacks launch this intent from this activity.
        currentActivity = activity;
        currentIntent = intent;
        // The show id picks which network field is checked. With show id "f" and only googleAd
        // loaded, for example, the else branch runs.
        String adId = AdManager.getShowPreLoadFullscreenAdId(activity);
        // Checks only the network of the stored ad, not which exact id loaded it.
        if ((adId.contains(AdNetwork.gs.name()) || adId.contains(AdNetwork.g.name())) && googleAd != null) {
            googleAd.show(activity);
        } else if ((adId.equals(AdNetwork.f.name()) || adId.equals(AdNetwork.fs.name())) && facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
        } else {
            // Nothing ready: go on at once and preload for the next time.
            AdManager.launchIntentRespectingExtras(activity, intent);
            // Preloads after the launch so an ad may be ready for the next navigation.
            preload(activity);
        }
    }
}
