package app.ads.fallback;

import android.app.Activity;

import fullscreen.BackPressFullscreenAd;

/**
 * Back-press ad of preload mode "2" when nothing is preloaded: the direct back-press ad.
 */
public class TrialAd {

    /**
     * Only passes on to the direct back-press ad.
     */
    public static void show(Activity activity) {
        BackPressFullscreenAd.show(activity);
    }
}
