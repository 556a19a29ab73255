package secondary;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.NoteName;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import interstitial.GoogleInterstitialAd;
import interstitial.GoogleInterstitialLoadCallback;
import mobileads.AdError2;
import mobileads.AdRequest;
import mobileads.FullScreenError;
import mobileads.FullScreenListener;

/**
 * Second interstitial fallback, after InterstitialDialogAds.showOnFailAd. It maps the failed id
 * through the is_interstitial_fail_recheck list and loads that ad with a new 30 s timer. The chain
 * ends here: with no mapping, a load error or the timeout, it closes the dialog and launches.
 */
public class SecondaryInterstitialAds {

    public static void showOnFailAd(final Activity activity, final Intent intent, String failId) {
        String adId = AdManager.findBannerMappedId(failId);
        AdManager.logDebug("LoadDialogAd", "Secondary showOnFailAd Fail AD: " + failId + "  Load New Ad: " + adId);

        // The first fallback's timer may still run; this flow starts its own.
        AdManager.adShowing = false;
        AdManager.cancelCountDownTimer();
        if (!adId.contains(NoteName.gs.name()) && !adId.contains(NoteName.g.name())
                && !adId.equals(NoteName.f.name()) && !adId.equals(NoteName.fs.name())) {
            AdManager.dismissAdDialog();
            AdManager.launchIntentRespectingExtras(activity, intent);
            return;
        }
        AdManager.countDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                AdManager.logDebug("LoadDialogAd", "secondary onTick: " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                // Set first, so load callbacks arriving later are ignored.
                AdManager.adShowing = true;
                AdManager.dismissAdDialog();
                AdManager.cancelCountDownTimer();
                AdManager.launchIntentRespectingExtras(activity, intent);
            }
        }.start();

        if (adId.contains(NoteName.gs.name()) || adId.contains(NoteName.g.name())) {
            GoogleInterstitialAd.load(activity, AdManager.getAdmobInterstitialId(activity, adId), new AdRequest.AdRequestBuilder().build(), new GoogleInterstitialLoadCallback() {
                @Override
                public void onAdFailedToLoad(AdError2 loadAdError) {
                    AdManager.logDebug("LoadDialogAd", "secondary onAdFailedToLoad: Google InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }

                @Override
                public void onAdLoaded(GoogleInterstitialAd interstitialAd) {
                    AdManager.logDebug("LoadDialogAd", "secondary onAdLoaded: Google InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    interstitialAd.setFullScreenListener(new FullScreenListener() {
                        @Override
                        public void onAdDismissed() {
                            AdManager.launchIntentRespectingExtras(activity, intent);
                        }

                        @Override
                        public void onAdFailedToShow(FullScreenError adError) {
                            AdManager.logDebug("LoadDialogAd", "secondary onAdFailedToShow: Google InterstitialAd");
                            AdManager.launchIntentRespectingExtras(activity, intent);
                        }

                        @Override
                        public void onAdShowed() {
                            AdManager.logDebug("LoadDialogAd", "secondary onAdShowed: Google InterstitialAd");
                        }
                    });
                    interstitialAd.show(activity);
                }
            });
        } else {
            final InterstitialAd interstitialAd = new InterstitialAd(activity, AdManager.getFacebookFullscreenId(activity, adId));
            interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    AdManager.logDebug("LoadDialogAd", "secondary onInterstitialDisplayed: Facebook InterstitialAd");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("LoadDialogAd", "secondary onError: Facebook InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.dismissAdDialog();
                    AdManager.cancelCountDownTimer();
                    AdManager.launchIntentRespectingExtras(activity, intent);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.logDebug("LoadDialogAd", "secondary onAdLoaded: Facebook InterstitialAd");
                    if (AdManager.adShowing) {
                        return;
                    }
                    AdManager.cancelCountDownTimer();
                    AdManager.dismissAdDialog();
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }
}
