/*
 * Preloads and shows a fullscreen back-press interstitial from the Google or Facebook ads SDK,
 * choosing the network from sequence strings supplied by BackButtonAd. preloadOnBackPress reads
 * the next sequence and calls one loader, which keeps the ad in a static field. showOnBackPress
 * reads the current sequence and shows the stored ad if it is ready; otherwise it shows a trial ad
 * or a sequence ad. When a shown ad is dismissed, its callback preloads the next ad, finishes
 * currentActivity and then clears it. All state is static, so it is shared across every activity
 * that calls in.
 */
package app.ads.preload;

import android.app.Activity;
import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.BackButtonAd;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ads.fallback.SequenceAd;
import app.ads.fallback.TrialAd;

public class AdPreloader {
    /**
     * Set on every show. Dismiss callbacks use it to reload and finish, so it must be set before
     * any ad is shown; they clear it once the activity is finished.
     */
    public static Activity currentActivity;
    /**
     * Assigned only in onAdLoaded and cleared on dismissal, so a non-null value means a loaded ad
     * that has not been shown yet.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    /**
     * Replaced as soon as a Facebook load starts, before the ad has loaded, so callers must also
     * check isAdLoaded.
     */
    public static InterstitialAd facebookInterstitial;

    /**
     * Reads AdManager.adConfig directly; it can be null, which preloadOnBackPress checks before
     * reading the ad unit id.
     */
    public static AdConfig getAdManager() {
        return AdManager.adConfig;
    }

    /**
     * Creates a new Facebook interstitial, stores it in facebookInterstitial at once and starts
     * loading it; the listener reports the outcome later. A null id only logs.
     */
    public static void loadFacebookOnBackPress(final Activity activity, String adUnitId) {
        if (adUnitId != null) {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress:-------> ");
            String adId = adUnitId;
            facebookInterstitial = new InterstitialAd(activity, adId);
            InterstitialAdListener interstitialAdListener = (new InterstitialAdListener() {
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDisplayed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                }

                // Preloads first, while currentActivity still points at the activity, then
                // finishes that activity, then clears the field; clearing it earlier would pass
                // null to both calls.
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onInterstitialDismissed: Facebook InterstitialAd:loadPreloadFacebookOnBackPress");
                    preloadOnBackPress(AdPreloader.currentActivity);
                    BackButtonAd.finishOnBack(AdPreloader.currentActivity);
                    AdPreloader.currentActivity = null;
                }

                // Errors are only logged. The failed object stays in facebookInterstitial, so
                // showOnBackPress's isAdLoaded check falls back to another ad.
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("PreloadBackButtonAd", "onError: Facebook InterstitialAd");
                }

                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdLoaded: Facebook InterstitialAd");
                    // The toast uses the activity that started the load, which may differ from
                    // currentActivity.
                    AdManager.showDebugToast(activity, "onAdLoaded:PreloadOnBackPress Facebook InterstitialAd");
                }

                public void onAdClicked(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onAdClicked: Facebook InterstitialAd");
                }

                public void onLoggingImpression(Ad ad) {
                    Log.d("PreloadBackButtonAd", "onLoggingImpression: Facebook InterstitialAd");
                }
            });
            InterstitialAd interstitial = facebookInterstitial;
            // The listener is attached through the load config, so it must be built before loadAd
            // is called.
            InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build();
            interstitial.loadAd(loadAdConfig);

        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadFacebookOnBackPress: no ad id found");
        }

    }

    /**
     * Uses the static Google load call; googleInterstitial keeps its old value until onAdLoaded
     * runs, and a failed load leaves it unchanged.
     */
    public static void loadGoogleOnBackPress(final Activity activity, String adUnitId) {
        if (adUnitId != null) {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadSequnceOnBackPress:-------> ");
            String adId = adUnitId;
            AdRequest adRequest = new AdRequest.Builder().build();
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, adRequest, new InterstitialAdLoadCallback() {
                public void onAdFailedToLoad(LoadAdError adError) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdFailedToLoad: Google onBackPress_interstitialAd");
                }

                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    AdManager.logDebug("PreloadBackButtonAd", "onAdLoaded:loadPreloadGoogle Google loadPreloadGoogleOnBackPress");
                    AdPreloader.googleInterstitial = interstitialAd;
                    AdManager.showDebugToast(activity, "onAdLoaded:PreloadOnBackPress Google InterstitialAd");
                    com.google.android.gms.ads.interstitial.InterstitialAd interstitial = AdPreloader.googleInterstitial;
                    // The full-screen callback is attached at load time, so dismissal after any
                    // later show runs the preload, finish and clear steps.
                    FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            Log.d("PreloadBackButtonAd", "onAdDismissedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                            // Cleared first so the ad that was just shown cannot be shown again;
                            // the preload below may assign a fresh ad when it loads.
                            AdPreloader.googleInterstitial = null;
                            AdPreloader.preloadOnBackPress(AdPreloader.currentActivity);
                            BackButtonAd.finishOnBack(AdPreloader.currentActivity);
                            AdPreloader.currentActivity = null;
                        }

                        // A failed show only logs. The activity is not finished and
                        // currentActivity stays set.
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            AdManager.logDebug("PreloadBackButtonAd", "onAdFailedToShowFullScreenContent: Google loadPreloadGoogleOnBackPress");
                        }

                        public void onAdShowedFullScreenContent() {
                            Log.d("PreloadBackButtonAd", "onAdShowedFullScreenContent: Google loadPreloadGoogleOnBackPress");
                        }
                    };
                    interstitial.setFullScreenContentCallback(fullScreenContentCallback);
                }
            });
        } else {
            AdManager.logDebug("PreloadBackButtonAd", "loadPreloadGoogle: no ad id found");
        }

    }
    public static void preloadOnBackPress(final Activity activity) {
        // Runs only with a non-blank ad unit id and a preload-ads flag of "1" or "2". Any other
        // value turns preloading off.
        if (getAdManager() != null && getAdManager().getAdUnitId() != null && getAdManager().getAdUnitId().trim().length() > 0) {
            if (AdManager.getConfig().getPreloadAdsFlag() != null && (AdManager.getConfig().getPreloadAdsFlag().equals("1") || AdManager.getConfig().getPreloadAdsFlag().equals("2"))) {
                String fullscreenAdSeq = BackButtonAd.getNextPreLoadFullscreenAdSeq(activity);
                // Google is tested first and matched by substring, so any sequence containing the
                // g or gs name counts. Facebook needs an exact f or fs, and any other sequence
                // loads nothing.
                boolean isGoogle = fullscreenAdSeq.contains(AdNetwork.gs.name()) || fullscreenAdSeq.contains(AdNetwork.g.name());
                String adId;
                if (isGoogle) {
                    // The id is looked up per sequence; a null id makes the loader log and return
                    // without loading.
                    adId = AdManager.getAdmobInterstitialId(activity, fullscreenAdSeq);
                    loadGoogleOnBackPress(activity, adId);
                } else if (fullscreenAdSeq.equals(AdNetwork.f.name()) || fullscreenAdSeq.equals(AdNetwork.fs.name())) {
                    adId = AdManager.getFacebookFullscreenId(activity, fullscreenAdSeq);
                    loadFacebookOnBackPress(activity, adId);
                }
            } else {
                Log.e("PreloadBackButtonAd", "BackButton Preload Ad : Off ");
            }
        }
    }

    /**
     * Shows the preloaded ad for the current sequence if it is ready. Otherwise, with preload-ads flag
     * "2", a trial ad is shown. Failing both, the next ad is preloaded and the sequence ad is
     * shown. Sequences naming neither network just finish the activity.
     */
    public static void showOnBackPress(Activity activity) {
        // Must be set before any show, because the dismiss callbacks finish and clear whatever
        // this field holds.
        currentActivity = activity;
        String showAdSequence = BackButtonAd.getShowPreLoadFullscreenAdSeq(activity);
        // Unlike preloadOnBackPress, the Google branch here needs an exact g or gs match.
        if (!showAdSequence.equals(AdNetwork.g.name()) && !showAdSequence.equals(AdNetwork.gs.name())) {
            if (!showAdSequence.equals(AdNetwork.f.name()) && !showAdSequence.equals(AdNetwork.fs.name())) {
                // Finishes right away without preloading. currentActivity stays set until a later
                // dismissal clears it.
                BackButtonAd.finishOnBack(activity);
                return;
            }

            // isAdLoaded is needed because the field is assigned before loading completes.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                InterstitialAd interstitial = facebookInterstitial;
                // Returns without finishing; the listener's onInterstitialDismissed finishes the
                // activity once the ad closes.
                interstitial.show();
                return;
            }

            // With flag "2" a trial ad replaces the fallback, and no new preload starts on this
            // path.
            if (AdManager.getConfig().getPreloadAdsFlag().equals("2"))  {
                AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                TrialAd.show(activity);
                return;
            }
        } else {
            // Non-null is enough here because the field is assigned only after a successful load.
            if (googleInterstitial != null) {
                googleInterstitial.show(activity);
                return;
            }

            if (AdManager.getConfig().getPreloadAdsFlag().equals("2")) {
                AdManager.logDebug("PreloadBackButtonAd", "Show Trial Class Ad");
                TrialAd.show(activity);
                return;
            }
        }

        // Nothing preloaded: start the next preload and fall back to the sequence ad.
        preloadOnBackPress(activity);
        // Reached when nothing is ready and the flag is not "2". For example, with flag "1",
        // sequence "f" and no loaded Facebook ad, a preload starts, the dialog opens, then
        // SequenceAd.show(activity, "f") runs.
        AdManager.showAdDialog(activity);
        SequenceAd.show(activity, showAdSequence);
    }
}
