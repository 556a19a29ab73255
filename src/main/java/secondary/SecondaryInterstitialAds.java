package secondary;

import android.app.Activity;
import android.content.Intent;

import com.app.realpiano.adsmanage.manage.AdManager;

import app.ads.fallback.SequenceAd;

/**
 * Second interstitial fallback, after InterstitialDialogAds.showOnFailAd. It maps the failed id
 * through the is_interstitial_fail_recheck list and loads that ad with a new 30 s timer. The chain
 * ends here: after the ad, or with no mapping, a load error or the timeout, it closes the dialog
 * and launches.
 */
public class SecondaryInterstitialAds {

    public static void showOnFailAd(final Activity activity, final Intent intent, String failId) {
        String adId = AdManager.findBannerMappedId(failId);
        AdManager.logDebug("LoadDialogAd", "Secondary showOnFailAd Fail AD: " + failId + "  Load New Ad: " + adId);

        // This Runnable is the only way on, and per the chain's end it runs whichever way the ad
        // ends. It must therefore launch the target.
        SequenceAd.load(activity, adId, new Runnable() {
            public void run() {
                AdManager.launchIntentRespectingExtras(activity, intent);
            }
        });
    }
}
