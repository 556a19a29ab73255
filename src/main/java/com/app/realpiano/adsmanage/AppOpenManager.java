package com.app.realpiano.adsmanage;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.h;
import androidx.lifecycle.q;

import com.app.realpiano.SplashActivity;
import com.appsoft.realpianokeyboard.R;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

/**
 * Keeps at most one app-open ad in static fields. It shows that ad when the app comes to the
 * foreground, and it tracks the current activity through the activity lifecycle callbacks.
 */
public class AppOpenManager implements h, Application.ActivityLifecycleCallbacks {

    /**
     * All state is static, so every instance shares the same ad and the same flags.
     */
    public static boolean isShowingAd = false;
    public static com.google.android.gms.ads.y.a_2 appOpenAd = null;
    public static boolean isLoading = false;

    protected MyApplication myApplication;
    private Activity currentActivity;
    protected com.google.android.gms.ads.y.a_2.a_3 loadCallback;


    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        // Registers this object as a lifecycle observer, and AppOpenManager_LifecycleAdapter
        // forwards ON_START to onStart.
        androidx.lifecycle.r.k().a().a(this);
        AdsHelper.logMessage(AppOpenManager.class.getSimpleName(), "0 fetchAd: AppOpenManager: 3410");
        fetchAd(AdsHelper.getConfig().getOpenAdId());
    }

    private f createAdRequest() {
        return new f.a_2().c();
    }

    public void fetchAd(String id) {
        AdsHelper.logMessage(AppOpenManager.class.getSimpleName(), "fetchAd: >>>>>>>>>>>>>");
        // A missing config, a null id or a blank id stops the load before any request is made.
        if (AdsHelper.getConfig() == null || id == null || id.trim().length() <= 0) {
            Log.e(AppOpenManager.class.getSimpleName(), "7 fetchAd: App Open ad id not found");
            return;
        }
        // Only the exact string "1" enables loading, and null or any other value skips it.
        if (AdsHelper.getConfig().getOpenAdEnabled() == null ||
                !AdsHelper.getConfig().getOpenAdEnabled().equals("1")) {
            Log.e(AppOpenManager.class.getSimpleName(), "6 fetchAd: Google App Open No show Server side change Recive");
            return;
        }

        // Stops overlapping loads and keeps a stored ad from being replaced before it is shown.
        if (isLoading || isAdAvailable()) {
            return;
        }

        // Set before the request goes out, so a second call made during loading returns at the
        // guard above.
        isLoading = true;
        AdsHelper.logMessage(AppOpenManager.class.getSimpleName(), "1 fetchAd:ID  " + id);
        AdsHelper.adPrefs.setLoading(true);
        loadCallback = new com.google.android.gms.ads.y.a_2.a_3() {
            @Override
            public void b(com.google.android.gms.ads.y.a_2 ad) {
                AdsHelper.logMessage(AppOpenManager.class.getSimpleName(), "2 fetchAd: App Open Loaded ad");
                appOpenAd = ad;
                isLoading = false;
                AdsHelper.adPrefs.setLoading(false);
                appOpenAd = ad;

            }

            @Override
            public void a(m loadAdError) {
                AdsHelper.logMessage(AppOpenManager.class.getSimpleName(), "3 fetchAd: Google AppOpenAd onAdFailedToLoad:   " + loadAdError.c());

                // Cleared before the retries below, otherwise the isLoading guard would turn each
                // retry into a no-op.
                isLoading = false;
                // Once hasFailedTwice reports true, retries stop and the retry flag is cleared.
                if (AdsHelper.adPrefs.hasFailedTwice()) {
                    AdsHelper.adPrefs.setLoading(false);
                    AdsHelper.adPrefs.setRetry(false);
                    Log.e(AppOpenManager.class.getSimpleName(), "onAdFailedToLoad:>>>> 2 time fail app open ad");
                } else {
                    AdsHelper.adPrefs.setRetry(true);

                    // Source g retries with the id from resources and source gs retries with the
                    // server id. Any other source leaves the failure as it is.
                    if (AdsHelper.getConfig() != null &&
                            AdsHelper.getConfig().getAdIdSource().trim().length() > 0 &&
                            AdsHelper.getConfig().getAdIdSource().equals(AdIdSource.g.name())) {
                        Log.e(AppOpenManager.class.getSimpleName(), "4 fetchAd: onAdFailedToLoad: load local new id");
                        fetchAd(AdsHelper.resolveAdId(MyApplication.getInstance().getResources().
                                getString(R.string.admob_app_open_id)));
                    }



                    if (AdsHelper.getConfig() != null &&
                            AdsHelper.getConfig().getAdIdSource().trim().length() > 0 &&
                            AdsHelper.getConfig().getAdIdSource().equals(AdIdSource.gs.name())) {
                        Log.e(AppOpenManager.class.getSimpleName(), "5 fetchAd: onAdFailedToLoad: load server new id");
                        fetchAd(AdsHelper.resolveAdId(AdsHelper.getConfig().getServerAdId()));
                    }

                }
            }
        };
        f request = createAdRequest();
        com.google.android.gms.ads.y.a_2.a(myApplication, id, request, 2, loadCallback);

    }

    /**
     * Availability depends only on whether an ad is stored.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null ;
    }

    public void showAdIfAvailable() {


        // An ad is never shown over the splash screen or when no activity is tracked.
        if (currentActivity == null ||
                currentActivity.getComponentName().getClassName().equals(SplashActivity.class.getName())) {
            return;
        }
        if (isShowingAd) {
            Log.e(AppOpenManager.class.getSimpleName(), "8 fetchAd: App open ad is already showing.");
            return;
        }

        // With no ad stored, a new load starts only when canRetry is false, and nothing is shown
        // this time.
        if (!isAdAvailable()) {
            if (!AdsHelper.adPrefs.canRetry()) {
                Log.e(AppOpenManager.class.getSimpleName(), "9 fetchAd:");
                AdsHelper.adPrefs.setRetry(false);
                fetchAd(AdsHelper.adPrefs.getOpenAdId());

            }
            return;
        }

        // Set before the ad is shown, so a second onStart returns early instead of showing the
        // same ad twice.
        isShowingAd = true;
        l fullScreenContentCallback =
                new l() {
                    @Override
                    public void e() {
                        // Do nothing.
                    }

                    @Override
                    public void b() {
                        // Empties the slot and loads the next ad, so one can be ready for the next
                        // return to the foreground.
                        appOpenAd = null;
                        isShowingAd = false;
                        AdsHelper.adPrefs.setLoading(false);
                        AdsHelper.adPrefs.setRetry(false);
                        Log.e(AppOpenManager.class.getSimpleName(), "10 fetchAd: onAdDismissed App Open");
                        fetchAd(AdsHelper.adPrefs.getOpenAdId());
                    }

                    @Override
                    public void c(com.google.android.gms.ads.a_2 adError) {
                        // This path drops the ad without loading another, so the next load waits
                        // for showAdIfAvailable.
                        appOpenAd = null;
                        isShowingAd = false;

                    }
                };

        // The callback is attached before appOpenAd.c, so its handlers cover this showing.
        appOpenAd.b(fullScreenContentCallback);
        isShowingAd = true;
        appOpenAd.c(currentActivity);

    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Any destroyed activity clears the reference, even one that is not current. The next
        // start or resume sets it again.
        currentActivity = null;

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Set on both start and resume, so it holds the latest activity to come forward.
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @q(androidx.lifecycle.e.b_2.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

}
