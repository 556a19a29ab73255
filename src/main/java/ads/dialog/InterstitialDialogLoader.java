/*
 * Makes the first attempt to show an interstitial before launching an intent. showAd takes the
 * next id from AdManager and shows a matching cached ad if one exists; otherwise it loads a new
 * one behind AdManager's ad dialog with a 30 s timeout. A load failure before the timeout hands
 * the failed id to InterstitialDialogAds.showOnFailAd, while dismissal, a failure to show, the
 * timeout or an unmatched id launch the intent. The anonymous callbacks read the static intent
 * field that showAd sets, so pending callbacks launch whichever intent the latest showAd stored.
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
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialDialogLoader {

    public static Activity activity;
    /**
     * Read by the callbacks in loadFacebook and loadGoogle, since neither method takes an intent;
     * calling them without showAd first uses whatever intent was stored before.
     */
    public static Intent intent;
    /**
     * Holds a Facebook ad that loaded after the timeout; showAd shows it on the next matching id,
     * and dismissal clears it.
     */
    public static InterstitialAd facebookAd = null;
    /**
     * Holds a Google ad that loaded after the timeout, with the full-screen callback it was given
     * when it loaded.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd googleAd = null;

    public static void showAd(final Activity host, final Intent intent) {
        activity = host;
        InterstitialDialogLoader.intent = intent;
        String adId = AdManager.getNextFullscreenAdId(host);

        // The first pass only checks the cache: a ready ad is shown and the method returns, and an
        // id that matches none of the four networks launches the intent straight away. The
        // loadGoogle ids are matched with contains and the loadFacebook ids with equals.
        if (adId.contains(AdNetwork.gs.name())) {
            if (googleAd != null) {
                googleAd.show(host);
                return;
            }
        } else if (adId.contains(AdNetwork.g.name())) {
            if (googleAd != null) {
                googleAd.show(host);
                return;
            }
        } else if (adId.equals(AdNetwork.f.name())) {
            // A cached Facebook ad must also pass isAdLoaded; otherwise the second pass loads a
            // new one.
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
                return;
            }
        } else if (adId.equals(AdNetwork.fs.name())) {
            if (facebookAd != null && facebookAd.isAdLoaded()) {
                facebookAd.show();
                return;
            }
        } else {
            AdManager.launchIntentRespectingExtras(host, intent);
            return;
        }

        // The second pass repeats the same id tests to pick the loader, and the id is kept as
        // failedAdId so that a failed load can tell InterstitialDialogAds.showOnFailAd which id to
        // map.
        final String failedAdId = adId;
        if (adId.contains(AdNetwork.gs.name())) {
            loadGoogle(host, AdManager.getAdmobInterstitialId(host, adId), failedAdId);
        } else if (adId.contains(AdNetwork.g.name())) {
            loadGoogle(host, AdManager.getAdmobInterstitialId(host, adId), failedAdId);
        } else if (adId.equals(AdNetwork.f.name())) {
            loadFacebook(host, AdManager.getFacebookFullscreenId(host, AdNetwork.f.name()), failedAdId);
        } else if (adId.equals(AdNetwork.fs.name())) {
            loadFacebook(host, AdManager.getFacebookFullscreenId(host, AdNetwork.fs.name()), failedAdId);
        } else {
            AdManager.launchIntentRespectingExtras(host, intent);
        }
    }

    /**
     * Shows the ad dialog and loads a Facebook interstitial; only a null id skips this and
     * launches the intent without opening the dialog.
     */
    public static void loadFacebook(final Activity activity, String adId, String failedAdId) {
        if (adId != null) {
            AdManager.showAdDialog(activity);
            // Setting adShowing to false marks a fresh attempt; the previous timer is cancelled
            // before the shared field is replaced.
            AdManager.adShowing = false;
            AdManager.cancelCountDownTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    AdManager.logDebug("LoadDialogAd", "loadFacebook onTick: " + millisUntilFinished / 1000);
                }

                // On timeout this timer sets adShowing to true and launches the intent without
                // checking the flag first; later callbacks then cache their ad or skip the
                // fallback.
                public void onFinish() {
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    AdManager.adShowing = true;
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }
            }.start();

            AdManager.logDebug("LoadDialogAd", "loadFacebook:>>>>>> ");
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
                    // Cleared so that showAd loads a new ad next time instead of reusing the
                    // dismissed one.
                    facebookAd = null;
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Interstitial ad failed to load
                    AdManager.logDebug("LoadDialogAd", "onError: Facebook InterstitialAd");
                    // Stop this timer before the fallback. The fallback starts its own 30 s timer
                    // if it has an id, and the dialog stays up until that flow closes it. After the
                    // timeout the intent is already launched, so there is no fallback.
                    AdManager.cancelCountDownTimer();
                    // For example, an error at 10 s with adShowing still false hands failedAdId to
                    // InterstitialDialogAds.showOnFailAd, while an error at 31 s finds adShowing
                    // true and does nothing more.
                    if (!AdManager.adShowing)
                        InterstitialDialogAds.showOnFailAd(activity, intent, failedAdId);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    AdManager.logDebug("LoadDialogAd", "onAdLoaded: Facebook InterstitialAd");
                    // The timer is stopped and the dialog closed before showing, so the timeout
                    // cannot also launch the intent while the ad is up.
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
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
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }

    /**
     * Google counterpart of loadFacebook, with the same dialog, flag and timer handling; the
     * dialog stays open while the ad shows and is closed by its full-screen callback.
     */
    public static void loadGoogle(final Activity activity, String adId, String failedAdId) {
        if (adId != null) {
            AdManager.showAdDialog(activity);
            AdManager.adShowing = false;
            AdManager.cancelCountDownTimer();
            AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished    The amount of time until finished.
                    AdManager.logDebug("LoadDialogAd", "loadGoogle onTick: " + millisUntilFinished / 1000);
                }

                // Unlike the Facebook timer, this one checks adShowing first, so the intent is
                // launched and the flag set only once.
                public void onFinish() {
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    if (!AdManager.adShowing) {
                        AdManager.launchIntentRespectingExtras(activity, intent);
                        AdManager.adShowing = true;
                    }
                }
            }.start();

            AdManager.logDebug("LoadDialogAd", "loadGoogle:>>>>>> ");

            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError  loadAdError) {
                    AdManager.logDebug("LoadDialogAd", "onAdFailedToLoad: Google InterstitialAd");
                    AdManager.cancelCountDownTimer();
                    // The failed id is passed on so the fallback can map it to another network,
                    // unless the timeout already launched the intent.
                    if (!AdManager.adShowing)
                        InterstitialDialogAds.showOnFailAd(activity, intent, failedAdId);

                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    AdManager.logDebug("LoadDialogAd", "onAdLoaded: Google InterstitialAd");
                    // Only the timer is stopped here; the dialog is left for the full-screen
                    // callback to close on dismissal or on a failure to show.
                    AdManager.cancelCountDownTimer();
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("LoadDialogAd", "onAdDismissedFullScreenContent: Google InterstitialAd");

                            // Cleared so that showAd does not show a dismissed ad again.
                            googleAd = null;
                            AdManager.dismissAdDialog();
                            AdManager.launchIntentRespectingExtras(activity, intent);

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError  adError) {
                            // Called when fullscreen content failed to show.
                            super.onAdFailedToShowFullScreenContent(adError);

                            AdManager.logDebug("LoadDialogAd", "onAdFailedToShowFullScreenContent: Google InterstitialAd");
                            // The timer is already stopped, so as on dismissal the dialog is closed
                            // and the intent launched.
                            googleAd = null;
                            AdManager.dismissAdDialog();
                            AdManager.launchIntentRespectingExtras(activity, intent);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("LoadDialogAd", "onAdShowedFullScreenContent: Google InterstitialAd");
                        }
                    });
                    // If the timeout already launched the intent, the ad is cached with its
                    // callback set, and showAd shows it on the next Google id.
                    if (!AdManager.adShowing) {
                        interstitialAd.show(activity);
                    } else {
                        googleAd = interstitialAd;
                    }

                }
            });
        } else {
            // A null id launches the intent without showing the dialog or starting a timer.
            AdManager.logDebug("LoadDialogAd", "loadGoogle: no ad id found");
            AdManager.launchIntentRespectingExtras(activity, intent);
        }
    }

}
