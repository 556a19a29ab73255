/*
 * Decides what a back press does: finish the activity at once, show a fullscreen ad, or load an
 * app-open ad and finish after it. handleBackPress counts presses through AdManager preference
 * keys, using displayTime to pick the presses that get an ad and, among those, timeout to pick the
 * ones that get an app-open ad. The three sequence helpers cycle through the comma-separated
 * adUnitId list with stored indexes, and one pair of keys lets a preload pick an id that a later
 * show reuses. Every app-open path dismisses the loading dialog and ends in finishOnBack.
 */
package com.app.realpiano.adsmanage.manage;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import fullscreen.BackPressFullscreenAd;
import app.ads.preload.AdPreloader;

public class BackButtonAd {
    /**
     * Set true by handleBackPress and false by finishOnBack.
     */
    public static boolean backPressHandled = false;
    public static Activity pendingActivity;

    public static boolean appOpenShowing = false;

    public static AdConfig getAdConfig() {
        return AdManager.adConfig;
    }

    /**
     * Returns the id at the stored index and advances it, wrapping to the first id once the index
     * passes the end. Example with "a,b,c": calls return a, b, c, then a again with the index
     * reset to 1. Entries are not trimmed, and an empty adUnitId returns "".
     */
    public static String getBackPressFullscreenAdSeq(Activity activity) {
        String adUnitIds = getAdConfig().getAdUnitId().toLowerCase();

        if (adUnitIds != null && !adUnitIds.equals("")) {

            String[] arrAdv = adUnitIds.split(",");

            if (arrAdv != null && arrAdv.length > 0) {
                int position = AdManager.getPrefInt(activity, "FullscreenAdPosition_OnBackpress", 0);
                if (position < arrAdv.length) {
                    String fullscreenAdUnitsID = arrAdv[position];
                    AdManager.logDebug("BackButtonAd", "getBackPressFullscreenAdSeq Load: " + fullscreenAdUnitsID);
                    AdManager.setPrefInt(activity, "FullscreenAdPosition_OnBackpress", (position + 1));
                    return fullscreenAdUnitsID;
                }
                String fullscreenAdUnitsID = arrAdv[0];
                AdManager.setPrefInt(activity, "FullscreenAdPosition_OnBackpress", 1);
                AdManager.logDebug("BackButtonAd", "getBackPressFullscreenAdSeq Load: " + fullscreenAdUnitsID);
                return fullscreenAdUnitsID;
            }
        }
        return "";
    }

    /**
     * Works like getBackPressFullscreenAdSeq on its own index key. It also saves the index it
     * returned under the Show_Pre_Load key, so getShowPreLoadFullscreenAdSeq can return the same
     * id when the preloaded ad is shown.
     */
    public static String getNextPreLoadFullscreenAdSeq(Activity activity) {
        String adUnitIds = getAdConfig().getAdUnitId().toLowerCase();

        if (adUnitIds != null && !adUnitIds.equals("")) {

            String[] arrAdv = adUnitIds.split(",");

            if (arrAdv != null && arrAdv.length > 0) {
                int position = AdManager.getPrefInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                if (position < arrAdv.length) {
                    String fullscreenAdUnitsID = arrAdv[position];
                    AdManager.logDebug("BackButtonAd", "getNextPreLoadFullscreenLoadAd Load: " + fullscreenAdUnitsID);
                    AdManager.setPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", position);
                    AdManager.setPrefInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", (position + 1));
                    return fullscreenAdUnitsID;
                }
                String fullscreenAdUnitsID = arrAdv[0];
                AdManager.setPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                AdManager.setPrefInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 1);
                AdManager.logDebug("BackButtonAd", "getNextPreLoadFullscreenLoadAd Load: " + fullscreenAdUnitsID);
                return fullscreenAdUnitsID;
            }
        }
        return "";
    }


    // counts back presses; true on every displayTime-th press
    public static boolean shouldShowFullscreenOnBack(Activity activity) {
        if (AdManager.getConfig() != null && AdManager.getConfig().getDisplayTime() > 0) {

            int count = AdManager.getPrefInt(activity, "FullscreenAdBackButtonPriority", 0);
            count = count + 1;
            AdManager.logDebug("BackButtonAd", "getRandomNumber: " + count);
            // Example with displayTime 3: stored counts 0 and 1 become 1 and 2 and return false,
            // and the third press reaches 3, resets to 0 and returns true. A stored count left
            // above a lowered displayTime is reset to 0.
            if (count == AdManager.getConfig().getDisplayTime()) {
                AdManager.setPrefInt(activity, "FullscreenAdBackButtonPriority", 0);
                return true;
            } else {
                AdManager.setPrefInt(activity, "FullscreenAdBackButtonPriority", (count > AdManager.getConfig().getDisplayTime() ? 0 : count));
                return false;
            }
        }

        return false;
    }



    // counts back presses; true on every timeout-th press
    public static boolean shouldShowAppOpenOnBack(Activity activity) {
        if (AdManager.getConfig() != null && AdManager.getConfig().getTimeout() > 0) {

            int count = AdManager.getPrefInt(activity, "AppOpenAdBackButtonPriority", 0);
            count = count + 1;
            AdManager.logDebug("BackButtonAd", "getRandomNumberAppOpen: " + count);
            // Same counter scheme on its own key. handleBackPress consults it only when the
            // fullscreen counter fires, so with displayTime 2 and timeout 3, presses 2 and 4 get a
            // fullscreen ad and press 6 an app-open ad.
            if (count == AdManager.getConfig().getTimeout()) {
                AdManager.setPrefInt(activity, "AppOpenAdBackButtonPriority", 0);
                return true;
            } else {
                AdManager.setPrefInt(activity, "AppOpenAdBackButtonPriority", (count > AdManager.getConfig().getTimeout() ? 0 : count));
                return false;
            }
        }

        return false;
    }
    
    
    /**
     * Reads the index saved by getNextPreLoadFullscreenAdSeq without advancing it; an index beyond
     * the current list falls back to the first id.
     */
    public static String getShowPreLoadFullscreenAdSeq(Activity activity) {
        String adUnitIds = getAdConfig().getAdUnitId().toLowerCase();

        if (adUnitIds != null && !adUnitIds.equals("")) {

            String[] arrAdv = adUnitIds.split(",");

            if (arrAdv != null && arrAdv.length > 0) {
                int position = AdManager.getPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                if (position < arrAdv.length) {
                    String fullscreenAdUnitsID = arrAdv[position];
                    AdManager.logDebug("BackButtonAd", "getShowPreLoadFullscreenLoadAd Load: " + fullscreenAdUnitsID);
                    return fullscreenAdUnitsID;
                }
                String fullscreenAdUnitsID = arrAdv[0];
                AdManager.logDebug("BackButtonAd", "getShowPreLoadFullscreenLoadAd Load: " + fullscreenAdUnitsID);
                return fullscreenAdUnitsID;
            }
        }
        return "";
    }

    /**
     * Finishes the activity and clears backPressHandled. Any exception is caught and logged, so
     * the back press never throws to the caller.
     */
    public static void finishOnBack(Activity activity) {
        try {
            backPressHandled = false;
            AdManager.logDebug("BackButtonAd", "onBackPress1: " + activity.getClass().getSimpleName());
            activity.finish();

            if (!activity.isDestroyed()) {
                activity.finish();
            }

        } catch (Exception ex) {
            AdManager.logDebug("BackButtonAd", "onBackPress:Exception " + ex.getMessage());
        }
    }

    public static void loadAppOpenAndFinish(Activity activity, String appOpenAdUnitsID) {
        // A blank id skips loading: the dialog is dismissed and the activity finished at once.
        if (appOpenAdUnitsID == null || appOpenAdUnitsID.trim().length() <= 0) {
            AdManager.dismissAdDialog();
            finishOnBack(activity);
            return;
        }

        AdManager.logDebug("BackButtonAd", "AppOpenAd: ");
        // Every outcome of load and show, whether success, load failure or show failure, ends in
        // finishOnBack. The activity is therefore finished after the ad is dismissed or an error
        // occurs.
        AppOpenAd.AppOpenAdLoadCallback loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    // Called when an app open ad has loaded.
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AdManager.logDebug("BackButtonAd", "AppOpenAd: Loaded ad app_open_onstart");

                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                AdManager.logDebug("BackButtonAd", "AppOpenAd: close ad app_open_onstart");
                                finishOnBack(activity);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdManager.logDebug("BackButtonAd", "AppOpenAd: Fail 1 app_open_onstart");
                                AdManager.dismissAdDialog();
                                finishOnBack(activity);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                        // The dialog shown by handleBackPress is removed just before the ad takes
                        // the screen.
                        AdManager.dismissAdDialog();
                        ad.show(activity);

                    }

                    // Called when an app open ad has failed to load.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdManager.logDebug("BackButtonAd", "AppOpenAd: Fail 2 app_open_onstart");
                        AdManager.dismissAdDialog();
                        finishOnBack(activity);
                    }
                };
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.load(activity, appOpenAdUnitsID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public static void handleBackPress(Activity activity) {
        // Kept in a static field, with backPressHandled set, until finishOnBack clears it.
        pendingActivity = activity;
        backPressHandled = true;
        AdManager.logDebug("BackButtonAd", "onBackPress13: " + pendingActivity.getClass().getSimpleName());

        // A press that is not the displayTime-th one, or any press while displayTime is 0,
        // finishes the activity directly.
        if (getAdConfig() != null && getAdConfig().getDisplayTime() > 0 && shouldShowFullscreenOnBack(activity)) {
            if (shouldShowAppOpenOnBack(activity)) {
                AdManager.logDebug("BackButtonAd", "showBackButtonAppOpenAd: ");
                // The loading dialog stays up until loadAppOpenAndFinish's callbacks dismiss it.
                AdManager.showAdDialog(activity);
                loadAppOpenAndFinish(activity, AdManager.getConfig().getGoogleAppOpenId());
            } else {
                AdManager.logDebug("BackButtonAd", "showBackButtonFullscreenAd: ");

                // A preload-ads flag of "1" or "2" sends the ad through the preloader. Any other value
                // uses the direct back-press ad.
                if (getAdConfig().getPreloadAdsFlag() != null && (getAdConfig().getPreloadAdsFlag().equals("1") || getAdConfig().getPreloadAdsFlag().equals("2"))) {
                    AdPreloader.showOnBackPress(activity);
                } else {
                    BackPressFullscreenAd.show(activity);
                }
            }
        } else {
            finishOnBack(activity);
        }
    }
}
