package fullscreen;

import android.app.Activity;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.BackButtonAd;

import app.ads.fallback.SequenceAd;

/**
 * Direct (not preloaded) back-press interstitial: the loading dialog, then the ad for the next
 * back-press sequence key. SequenceAd closes the dialog and finishes the activity on every path.
 */
public class BackPressFullscreenAd {

    public static void show(Activity activity) {
        // The dialog goes up before the load; SequenceAd dismisses it on every path, the 30 s
        // timeout included.
        AdManager.showAdDialog(activity);
        SequenceAd.show(activity, BackButtonAd.getBackPressFullscreenAdSeq(activity));
    }
}
