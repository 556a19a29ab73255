/*
 * Runs the fallback step after a first interstitial load fails, mapping the failed id to a
 * replacement id and then showing an ad cached by an earlier late load or starting a new load for
 * it. Each load arms a shared 30 s AdManager timer, which closes the dialog and launches the
 * pending intent if no ad arrives in time. The timer also sets AdManager.adShowing, so late
 * callbacks cache their ad in facebookAd or googleAd instead of showing it. The flow ends in
 * AdManager.launchIntentRespectingExtras, either at once or after the shown ad is dismissed.
 */
package ads.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;

import secondary.SecondaryInterstitialAds;

public class InterstitialDialogAds {

    public static Activity activity;
    public static Intent intent;
    /**
     * Filled when a Facebook load finishes while AdManager.adShowing is true, as after the
     * timeout; showOnFailAd shows it on the next matching id, and dismissal sets it back to null.
     */
    public static InterstitialAd facebookAd = null;
    /**
     * Also written by GoogleLoadCallback for late Google loads and cleared by FullScreenCallback
     * on dismissal; it is separate from InterstitialDialogLoader.googleAd.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleAd = null;

    public static void showOnFailAd(final Activity activity, final Intent intent, String failId) {
        InterstitialDialogAds.activity = activity;
        InterstitialDialogAds.intent = intent;

        // A null mapping means there is no replacement, so the flow ends by closing the dialog,
        // stopping the timer and launching the intent.
        String failAdId = AdManager.findInterstitialMappedId(failId);

        Log.e("LoadDialogAd", "showOnFailAd Fail AD: " + failId + "  Load New Ad: " + failAdId);

        AdManager.showDebugToast(activity, "showOnFailAd Fail AD: " + failId + "  Load New Ad: " + failAdId);

        if (failAdId == null) {
            AdManager.dismissAdDialog();
            AdManager.cancelCountDownTimer();
            AdManager.launchIntentRespectingExtras(activity, intent);
            return;
        }

        // The two loadGoogle branches match the id by substring and the two loadFacebook branches
        // match it exactly; the gs test comes before the g test, though both branches do the same
        // thing. For example, an id containing the gs name while googleAd is still null loads a
        // new ad for the id that AdManager.getAdmobInterstitialId returns.
        if (failAdId.contains(AdNetwork.gs.name())) {
            if (googleAd != null) {
                googleAd.show(activity);
            } else {
                loadGoogle(activity, intent,
                        AdManager.getAdmobInterstitialId(activity, failAdId),
                        failAdId
                );
            }
        } else if (failAdId.contains(AdNetwork.g.name())) {
            if (googleAd != null) {
                googleAd.show(activity);
            } else {
                loadGoogle(activity, intent,
                        AdManager.getAdmobInterstitialId(activity, failAdId),
                        failAdId
                );
            }
        } else if (failAdId.equals(AdNetwork.f.name())) {
            // The isAdLoaded check means a cached Facebook ad that the SDK no longer reports as
            // loaded is replaced by a new load.
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
            } else {
                loadFacebook(activity, intent,
                        AdManager.getFacebookFullscreenId(activity, AdNetwork.f.name()),
                        failAdId
                );
            }
        } else if (failAdId.equals(AdNetwork.fs.name())) {
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
            } else {
                loadFacebook(activity, intent,
                        AdManager.getFacebookFullscreenId(activity, AdNetwork.fs.name()),
                        failAdId
                );
            }
        } else {
            // An id that matches none of the four networks ends the flow the same way as a null
            // mapping.
            AdManager.dismissAdDialog();
            AdManager.cancelCountDownTimer();
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }

    /**
     * Loads a Facebook interstitial as the fallback; a null or blank id skips the load and
     * launches the intent at once.
     */
    public static void loadFacebook(final Activity activity, final Intent intent, String adId, String failedAdId) {
        if (adId != null && adId.trim().length() > 0) {
            // Reset so the callbacks of this new load know the timeout has not fired yet; the old
            // timer is cancelled before the shared field is replaced.
            AdManager.adShowing = false;
            AdManager.cancelCountDownTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished    The amount of time until finished.
                    AdManager.logDebug("LoadDialogAd", "loadFacebookOnFail onTick: " + millisUntilFinished / 1000);
                }

                // After 30 s with no result, the intent is launched once and adShowing is set to
                // true, so a late onAdLoaded caches the ad and a late onError returns early.
                public void onFinish() {
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    if (!AdManager.adShowing) {
                        AdManager.launchIntentRespectingExtras(activity, intent);
                        AdManager.adShowing = true;
                    }
                }
            }.start();

            AdManager.logDebug("LoadDialogAd", "loadFacebookOnGoogleFail:>>>>>> ");
            final InterstitialAd interstitialAd = new InterstitialAd(activity, adId);
            // Create listeners for the Interstitial Ad
            InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.d("LoadDialogAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.d("LoadDialogAd", "onInterstitialDismissed: Facebook InterstitialAd");
                    // Cleared before launching so that showOnFailAd does not show the same ad a
                    // second time.
                    facebookAd = null;
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("LoadDialogAd", "onError: Facebook InterstitialAd");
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
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    // A load that ends after the timeout is kept in facebookAd for the next
                    // showOnFailAd with a matching id.
                    if (!AdManager.adShowing)
                        interstitialAd.show();
                    else
                        facebookAd = interstitialAd;
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("LoadDialogAd", "onAdClicked: Facebook InterstitialAd");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("LoadDialogAd", "onLoggingImpression: Facebook InterstitialAd");
                }
            };

            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
        } else {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.dismissAdDialog();
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }

    /**
     * Follows the same flow as loadFacebook for a Google id, with the result handled by
     * GoogleLoadCallback, which also gets the failed id for the secondary fallback.
     */
    public static void loadGoogle(final Activity activity, final Intent intent, String adId, String failedAdId) {
        if (adId != null && adId.trim().length() > 0) {
            AdManager.adShowing = false;
            AdManager.cancelCountDownTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished    The amount of time until finished.
                    AdManager.logDebug("LoadDialogAd", "loadGoogleOnFail onTick: " + millisUntilFinished / 1000);
                }

                // Same timeout as in loadFacebook: if adShowing is still false, the intent is
                // launched and the flag is set, so GoogleLoadCallback caches a late ad in
                // googleAd.
                public void onFinish() {
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    if (!AdManager.adShowing) {
                        AdManager.launchIntentRespectingExtras(activity, intent);
                        AdManager.adShowing = true;
                    }
                }
            }.start();

            AdManager.logDebug("LoadDialogAd", "loadGoogleOnGoogleFail:>>>>>> ");

            GoogleLoadCallback loadCallback = new GoogleLoadCallback(activity,intent,failedAdId);
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, new AdRequest.Builder().build(), loadCallback);
        } else {
            AdManager.logDebug("LoadDialogAd", "loadFacebook: no ad id found");
            AdManager.dismissAdDialog();
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }
}
