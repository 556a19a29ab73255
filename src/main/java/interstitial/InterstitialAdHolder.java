package interstitial;

import com.app.realpiano.adsmanage.manage.AdManager;

/**
 * Sees MainActivity's back press before its own handling. If an interstitial load is still being
 * waited for (loading dialog and countdown up), it ends that wait the way the timeout does, minus
 * the launch: the back press navigates, and a late ad is not shown over it. It never
 * navigates by itself.
 */
public class InterstitialAdHolder {

    private static final InterstitialAdHolder instance = new InterstitialAdHolder();

    public static InterstitialAdHolder getInstance() {
        return instance;
    }

    public void handleBackPressed() {
        // Acts only while a countdown is set; otherwise the back press goes on untouched.
        if (AdManager.countDownTimer != null) {
            AdManager.logDebug("LoadDialogAd", "handleBackPressed: pending interstitial dropped");
            // Set before cancelling, so load callbacks that arrive later return without showing or
            // navigating.
            AdManager.adShowing = true;
            AdManager.cancelCountDownTimer();
            AdManager.dismissAdDialog();
        }
    }
}
