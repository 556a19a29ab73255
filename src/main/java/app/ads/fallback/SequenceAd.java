/*
 * Shows one interstitial for a key while a loading dialog is up, racing the load against a
 * 30-second CountDownTimer kept in the shared AdManager.countDownTimer. AdManager.adShowing
 * decides the race: load clears it, the timeout sets it, and each load callback returns early once
 * it is set. Whichever of timeout or load result comes first therefore ends the flow. Keys
 * containing g go to Google, exact f or fs to Facebook, and any other key ends at once. show wraps
 * load with a done that finishes the activity through BackButtonAd.finishOnBack.
 */
package app.ads.fallback;

import android.app.Activity;
import android.os.CountDownTimer;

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

/**
 * Interstitial loaded now for the given sequence key, while the caller's loading dialog is up.
 * Every path closes the dialog and ends in done (for the back press, finishing the activity):
 * after the ad is dismissed, or at once on a load error, an unknown key or the 30 s timeout.
 */
public class SequenceAd {

    public static void show(final Activity activity, String key) {
        // This Runnable is the done that every path of load runs when the ad flow ends.
        load(activity, key, new Runnable() {
            public void run() {
                BackButtonAd.finishOnBack(activity);
            }
        });
    }

    public static void load(final Activity activity, String key, final Runnable done) {
        // Cleared before the timer starts; a flag left true by an earlier timeout would otherwise
        // make this load's callbacks return early.
        AdManager.adShowing = false;
        // Cancels any timer an earlier call left running, so its onFinish cannot fire during this
        // load.
        AdManager.cancelCountDownTimer();
        // 30000 ms in total; the 1000 ms ticks only log the remaining seconds.
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("SequenceAd", "onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // Set first, so load callbacks arriving later are ignored.
                AdManager.adShowing = true;
                AdManager.cancelCountDownTimer();
                AdManager.dismissAdDialog();
                // Here done runs without any ad having been shown.
                done.run();
            }
        }.start();

        // Substring match, so any key containing "g" takes the Google branch, "gs" included.
        if (key.contains(AdNetwork.gs.name()) || key.contains(AdNetwork.g.name())) {
            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, AdManager.getAdmobInterstitialId(activity, key), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdManager.logDebug("SequenceAd", "onAdFailedToLoad: Google InterstitialAd");
                    // The timeout already ran done, and returning keeps done from running a second
                    // time.
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    done.run();
                }

                @Override
                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                    AdManager.logDebug("SequenceAd", "onAdLoaded: Google InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    // The timer is cancelled before the ad shows, so onFinish cannot close the
                    // flow while the ad is on screen.
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // done waits for dismissal, so the activity finishes only after the
                            // user closes the ad.
                            done.run();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                            AdManager.logDebug("SequenceAd", "onAdFailedToShow: Google InterstitialAd");
                            // A failure to show still ends the flow, so the dialog-closed activity
                            // is not left waiting.
                            done.run();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            AdManager.logDebug("SequenceAd", "onAdShowed: Google InterstitialAd");
                        }
                    });
                    // Shown only after the callback is set, so the dismissal is caught.
                    interstitialAd.show(activity);
                }
            });
        } else if (key.equals(AdNetwork.f.name()) || key.equals(AdNetwork.fs.name())) {
            // Facebook keys must equal "f" or "fs" exactly, unlike the Google substring test.
            final InterstitialAd interstitialAd = new InterstitialAd(activity, AdManager.getFacebookFullscreenId(activity, key));
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdManager.logDebug("SequenceAd", "onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Closing the Facebook ad ends the flow, as the Google dismissal does.
                    done.run();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("SequenceAd", "onError: Facebook InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    done.run();
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("SequenceAd", "onAdLoaded: Facebook InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    // The timer was cancelled just above, so nothing else can run done before
                    // dismissal.
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        } else {
            // Unknown key: no load is made, and the dialog closes and done runs at once.
            AdManager.cancelCountDownTimer();
            AdManager.dismissAdDialog();
            done.run();
        }
    }
}
