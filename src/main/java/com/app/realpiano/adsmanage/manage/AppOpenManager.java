/*
 * Keeps one app-open ad loaded and shows it whenever the process comes back to the foreground.
 * Activity callbacks track the current activity, and the process ON_START observer posts
 * showAdIfAvailable. That method skips SplashActivity, refuses while an ad shows, and otherwise
 * shows the loaded ad or starts a fetch. fetchAd loads through the Mobile Ads SDK with ids from
 * AdManager and retries failures through mapped and redirect ids. Its state is the static
 * appOpenAd, isLoading and isShowing plus the shared config's showAds, showInterstitial and
 * showNative. After an ad is dismissed the next id is fetched, so one is ready for the next start.
 */
package com.app.realpiano.adsmanage.manage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.realpiano.SplashActivity;
import com.app.realpiano.adsmanage.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenManager implements
        LifecycleObserver,
        Application.ActivityLifecycleCallbacks {
    protected MyApplication application;
    private Activity currentActivity;
    /**
     * Static, so shared by every instance; non-null means an ad is ready and fetchAd will not load
     * another.
     */
    public static AppOpenAd appOpenAd;
    public static boolean isLoading = false;
    public static boolean isShowing = false;
    protected AppOpenAd.AppOpenAdLoadCallback loadCallback;

    /**
     * Registers for callbacks and fetches at once. The ids come from MyApplication.getInstance(),
     * so this must run after MyApplication.onCreate has set it.
     */
    public AppOpenManager(MyApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AdManager.logDebug("AppOpenManager", "0 fetchAd: AppOpenManager: 3410");
        final String adId = AdManager.getNextAppOpenAdId(MyApplication.getInstance());
        final String adId_Google = AdManager.getAdmobAppOpenId(MyApplication.getInstance(), adId);
        this.fetchAd(adId_Google, adId);

    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Does nothing unless the config exists, the id is non-blank and appOpenId is "1". It also
     * returns early while a load runs or an ad is held, so a second call during a load is ignored.
     */
    public void fetchAd(final String google, final String adId) {
        AdManager.logDebug("AppOpenManager", "fetchAd: >>>>>>>>>>>>>");
        if (AdManager.getConfig() != null && google != null && google.trim().length() > 0) {
            if (AdManager.getConfig().getAppOpenId() != null && AdManager.getConfig().getAppOpenId().equals("1")) {
                if (isLoading || isAdLoaded()) {
                    return;
                }
                // Set before the load starts so that calls from showAdIfAvailable or the dismiss
                // callback return at the guard above.
                isLoading = true;

                AdManager.logDebug("AppOpenManager", "1 fetchAd:ID  " + google);

                // While a load is running the flag is true; when it ends it goes back to false. When
                // no ad is loaded and the flag is false, showAdIfAvailable starts a new fetch.
                AdManager.adConfig.setShowAds(true);

                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    // Called when an app open ad has loaded.
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        AdManager.logDebug("AppOpenManager", "2 fetchAd: App Open Loaded ad");
                        appOpenAd = ad;
                        isLoading = false;

                        // Clearing showAds marks the load as finished; with appOpenAd set, later
                        // fetch calls still return early until the ad is used.
                        AdManager.adConfig.setShowAds(false);
                        appOpenAd = ad;
                    }


                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        AdManager.logDebug("AppOpenManager", "3 fetchAd: Google AppOpenAd onAdFailedToLoad:   " + loadAdError.getMessage());
                        // isLoading is cleared before any retry so the recursive fetchAd passes
                        // its guard; appOpenAd is still null here.
                        isLoading = false;
                        AdManager.adConfig.setShowAds(false);
                        // Retry chain, starting from showInterstitial false as showAdIfAvailable
                        // and the dismiss callback leave it. The first failure sets
                        // showInterstitial and retries with the mapped id if backButtonFallbackId
                        // is set. The second sets showNative and retries with the redirect id if
                        // nativeFallbackTag is set. The third, with showNative already true,
                        // clears showInterstitial and stops.
                        if (AdManager.adConfig.getShowInterstitial()) {
                            AdManager.adConfig.setShowAds(false);
                            if (AdManager.adConfig.getNativeFallbackTag() != null && AdManager.adConfig.getNativeFallbackTag().trim().length() > 0 && !AdManager.adConfig.getNativeFallbackTag().equals("0") && !AdManager.adConfig.getShowNative()) {
                                String redirectId = AdManager.findAppOpenRedirectId(adId);
                                String google_redirectId = AdManager.getAdmobAppOpenId(MyApplication.getInstance(), redirectId);
                                Log.e("AppOpenManager", "5 fetchAd: onAdFailedToLoad: " + adId);
                                AdManager.adConfig.setShowNative(true);
                                AppOpenManager.this.fetchAd(google_redirectId, redirectId);
                            } else {
                                Log.e("AppOpenManager", "6 fetchAd: 3 time done: " + adId);
                                AdManager.adConfig.setShowInterstitial(false);
                            }
                        } else {
                            AdManager.adConfig.setShowInterstitial(true);
                            AdManager.adConfig.setShowNative(false);
                            if (AdManager.getConfig() != null && AdManager.getConfig().getBackButtonFallbackId().trim().length() > 0 && !AdManager.getConfig().getBackButtonFallbackId().equals("0")) {
                                Log.e("AppOpenManager", "4 fetchAd: onAdFailedToLoad: " + adId);
                                String nextId = AdManager.findAppOpenMappedId(adId);
                                String google_nextId = AdManager.getAdmobAppOpenId(MyApplication.getInstance(), nextId);
                                AppOpenManager.this.fetchAd(google_nextId, nextId);
                            }
                        }
                    }


                };
                AdRequest request = buildAdRequest();
                // The result arrives asynchronously in loadCallback; this method returns right
                // after starting the load.
                AppOpenAd.load(application, google, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                        loadCallback);
            } else {
                Log.e("AppOpenManager", "6 fetchAd: Google App Open No show Server side change Recive");
            }
        } else {
            Log.e("AppOpenManager", "7 fetchAd: App Open ad id not found");

        }
    }

    public boolean isAdLoaded() {
        return appOpenAd != null;
    }

    public void showAdIfAvailable() {
        // No ad is shown without a tracked activity or while SplashActivity is current.
        if (currentActivity == null || currentActivity.getComponentName() == null || currentActivity.getComponentName().getClassName() == null || currentActivity.getComponentName().getClassName().equals(SplashActivity.class.getName())) {
            return;
        }


        if (isShowing) {
            Log.e("AppOpenManager", "8 fetchAd: App open ad is already showing.");
            return;
        }

        // With no ad ready, a new fetch starts only when showAds says no load is running. Either
        // way, nothing is shown on this start.
        if (!isAdLoaded()) {
            if (!AdManager.adConfig.getShowAds()) {
                Log.e("AppOpenManager", "9 fetchAd:");
                AdManager.adConfig.setShowInterstitial(false);
                final String adId = AdManager.getNextAppOpenAdId(MyApplication.getInstance());
                final String adId_Google = AdManager.getAdmobAppOpenId(MyApplication.getInstance(), adId);
                this.fetchAd(adId_Google, adId);
            }
            return;
        }


        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Nulling appOpenAd first makes isAdLoaded false, so the fetch below is
                        // not stopped by its guard.
                        appOpenAd = null;
                        isShowing = false;

                        AdManager.adConfig.setShowAds(false);
                        AdManager.adConfig.setShowInterstitial(false);
                        Log.e("AppOpenManager", "10 fetchAd: onAdDismissed App Open");
                        final String adId = AdManager.getNextAppOpenAdId(MyApplication.getInstance());
                        final String adId_Google = AdManager.getAdmobAppOpenId(MyApplication.getInstance(), adId);
                        fetchAd(adId_Google, adId);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                        // No new fetch starts here; the next showAdIfAvailable starts one because
                        // appOpenAd is null.
                        appOpenAd = null;
                        isShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }

                };
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
        // Set before show so another foreground event during display returns early at the
        // isShowing check.
        isShowing = true;
        appOpenAd.show(currentActivity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current. showAdIfAvailable
        // then returns until the next start or resume sets it again.
        currentActivity = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs showAdIfAvailable 100 ms later on the calling thread's looper rather than during
        // the lifecycle event itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdIfAvailable();
            }
        }, 100);
    }
}
