/*
 * Robolectric tests of the app's ad flows. Each test runs the splash screen against a local config
 * server whose Flags entries it overrides. start resets static ad state, builds the splash and
 * waits for the screen it opens. Tests then build screens, tap or press back, and advance the main
 * looper's clock with idle so ad loads, dialogs and timers run. Assertions check which screen is
 * launched, whether the ad dialog shows, which ads are cached, and what lands in a screen's
 * adsLayout.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.InitializationProvider;

import com.app.realpiano.MainActivity;
import com.app.realpiano.SplashActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.TipsActivity2;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.adsmanage.manage.AppOpenManager;
import com.app.realpiano.adsmanage.trandinapp.GetStartedActivity;
import com.facebook.ads.NativeAdLayout;
import com.sun.net.httpserver.HttpServer;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import app.ads.preload.AdPreloader;
import appopen.AppOpenAdShower;
import secondary.SecondaryInterstitialAds;

/** The ad flows of issue 5, each driven from the config the splash screen fetches. */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * Every activity built in a test shares this application; its shadow queues each activity
     * started.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;
    /**
     * Kept so a test can check the splash's own state after it has launched the next screen.
     */
    private ActivityController<SplashActivity> splash;

    @After
    public void stopServer() {
        // Every test calls start first, which assigns server; a delay of 0 stops it at once.
        server.stop(0);
    }

    /** Runs the splash screen against the config server, with these Flags values, and returns the screen it opens. */
    private Intent start(String... flags) throws Exception {
        JSONObject config = new JSONObject(ConfigServer.config());
        // Flags come as name/value pairs; start("app_open", "1") sets Flags.app_open to
        // {"value":"1"}, and an odd count throws on flags[i + 1].
        for (int i = 0; i < flags.length; i += 2) {
            config.getJSONObject("Flags").put(flags[i], new JSONObject().put("value", flags[i + 1]));
        }
        // Only config.json is served from the edited JSON; other paths come from disk.
        server = ConfigServer.start(app, Collections.singletonMap("config.json", config.toString()));
        // Reset so that an ad cached or a dialog left by an earlier test cannot change this test's
        // flow.
        AdManager.adDialog = null;
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isLoading = AppOpenManager.isShowing = false;
        AppOpenAdShower.googleAd = null;
        AppOpenAdShower.facebookAd = null;
        AdPreloader.googleInterstitial = null;
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        return next();
    }

    /** Runs the main thread until the app starts another screen (at most 40 s, 10 s of real time for the fetch). */
    private Intent next() throws InterruptedException {
        // 200 rounds of 200 ms is 40 s of looper time; the 50 ms real sleeps add up to 10 s for
        // the fetch running off the main thread.
        for (int i = 0; i < 200; i++) {
            idle(200);
            // getNextStartedActivity removes the intent it returns, so each launch is seen once
            // and a later null means no further launch.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private <T extends Activity> T build(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Lets posted ad loads and layout run before the caller inspects the screen.
        idle(500);
        return activity;
    }

    private static LinearLayout adsLayout(Activity activity) {
        return activity.findViewById(R.id.adsLayout);
    }

    private static void assertScreen(Class<?> expected, Intent started) {
        // Only the target class is compared; extras and flags are ignored.
        assertEquals(expected.getName(), started.getComponent().getClassName());
    }

    @Test
    public void appOpenAdBeforeNextScreenOpensIt() throws Exception {
        // With app_open_onstart at 1 the splash still opens the get-started screen, and it
        // finishes itself.
        assertScreen(GetStartedActivity.class, start("app_open_onstart", "1"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void interstitialOnDueCountOpensTargetAfterAd() throws Exception {
        start("ads_priority", "2", "is_preload_ads", "0");
        View nextButton = build(TipsActivity1.class).findViewById(R.id.iv_next);
        nextButton.performClick(); // not due: straight on
        // Taken from the shadow at once: no looper time passed, so no ad stood before this launch.
        assertScreen(TipsActivity2.class, shadowOf(app).getNextStartedActivity());
        nextButton.performClick(); // due: loading dialog, interstitial, then the screen
        // Nothing is launched while the loading dialog is up.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(AdManager.adDialog.isShowing());
        assertScreen(TipsActivity2.class, next());
        assertFalse(AdManager.adDialog.isShowing());
    }

    @Test
    public void preloadedInterstitialOpensTargetOnceAndPreloadsNext() throws Exception {
        start("is_preload_ads", "1"); // the splash preloads "g" of "g,f"
        // The splash has filled the Google slot before any screen is built.
        assertNotNull(AppOpenAdShower.googleAd);
        build(TipsActivity1.class).findViewById(R.id.iv_next).performClick();
        assertScreen(TipsActivity2.class, next());
        // Only one launch happens for the one tap.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The shown Google ad is cleared and the Facebook one, next in "g,f", is now loaded.
        assertNull(AppOpenAdShower.googleAd);
        assertTrue(AppOpenAdShower.facebookAd.isAdLoaded());
    }

    @Test
    public void blankUnitIdTakesFailChainAndStillOpensTarget() throws Exception {
        // Blank Google and Facebook interstitial ids make "gs" fail and route through
        // is_interstitial_fail to "f".
        start("ads_sequence", "gs", "google_interstitial", "", "is_interstitial_fail", "gs-f",
                "is_interstitial_fail_recheck", "gs-fs", "facebook_interstitial", "");
        TipsActivity1 tips = build(TipsActivity1.class);
        tips.findViewById(R.id.iv_next).performClick(); // "gs" fails, InterstitialDialogAds shows "f"
        assertScreen(TipsActivity2.class, next());
        assertFalse(AdManager.adDialog.isShowing());
        // InterstitialDialogAds skips blank ids without loading, so the stand-ins never fail its
        // load: its failure hand-over is made here as it makes it, dialog up. "fs" has no id.
        AdManager.showAdDialog(tips);
        SecondaryInterstitialAds.showOnFailAd(tips, new Intent(tips, TipsActivity2.class), "gs");
        // With no id for "fs", the chain still launches the target and closes the dialog.
        assertScreen(TipsActivity2.class, next());
        assertFalse(AdManager.adDialog.isShowing());
        // 31 s passes the 30 s timer; no second launch follows.
        idle(31000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void loadFailingAfterTimeoutOpensTargetOnceWithoutFallback() throws Exception {
        start("ads_sequence", "gs", "google_interstitial", "", "is_interstitial_fail", "gs-f");
        build(TipsActivity1.class).findViewById(R.id.iv_next).performClick(); // "gs" load pending
        // Calling onFinish directly makes the timeout arrive before the load answers.
        AdManager.countDownTimer.onFinish(); // the 30 s timeout comes first
        assertScreen(TipsActivity2.class, shadowOf(app).getNextStartedActivity());
        idle(31000); // then "gs" fails: no fallback ad over the new screen, no second launch
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void appOpenManagerShowsAdWhenAppReturnsToForeground() throws Exception {
        start("app_open", "1");
        // Runs androidx.startup's InitializationProvider as an app launch does, so its
        // initializers take effect before the screen is built.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.appsoft.realpianokeyboard.androidx-startup");
        ActivityController<TipsActivity2> tips = Robolectric.buildActivity(TipsActivity2.class).setup();
        idle(500);
        AppOpenAd loaded = AppOpenManager.appOpenAd;
        assertNotNull(loaded);
        tips.pause().stop();
        idle(1000);
        // While in the background the cached ad is neither shown nor replaced.
        assertSame(loaded, AppOpenManager.appOpenAd);
        // Returning to the foreground.
        tips.start().resume();
        idle(500); // shown, dismissed, and the next one fetched
        assertNotNull(AppOpenManager.appOpenAd);
        assertNotSame(loaded, AppOpenManager.appOpenAd);
    }

    @Test
    public void backPressOnDueCountShowsAdThenFinishes() throws Exception {
        // is_ads_onback at 2 makes the second back press, not the first, show an ad.
        start("is_preload_ads", "0", "is_ads_onback", "2", "is_ads_onback_appopen", "0");
        TipsActivity2 first = build(TipsActivity2.class);
        first.onBackPressed(); // not due: finishes at once
        assertTrue(first.isFinishing());
        TipsActivity2 tips = build(TipsActivity2.class);
        tips.onBackPressed();
        assertFalse(tips.isFinishing());
        // The screen waits behind the dialog instead of finishing.
        assertTrue(AdManager.adDialog.isShowing());
        idle(1000);
        // After a second of looper time the ad has run and the screen finishes.
        assertTrue(tips.isFinishing());
        assertFalse(AdManager.adDialog.isShowing());
    }

    @Test
    public void preloadedBackPressAdShowsThenFinishes() throws Exception {
        Intent getStarted = start("is_preload_ads", "1", "is_ads_onback_appopen", "0");
        Robolectric.buildActivity(GetStartedActivity.class, getStarted).setup(); // preloads "g"
        idle(500);
        // The get-started screen filled the Google interstitial slot.
        assertNotNull(AdPreloader.googleInterstitial);
        TipsActivity2 tips = build(TipsActivity2.class);
        tips.onBackPressed();
        assertFalse(tips.isFinishing());
        idle(1000);
        assertTrue(tips.isFinishing());
        // The preloaded ad is used up, and this path leaves no dialog behind.
        assertNull(AdPreloader.googleInterstitial);
        assertNull(AdManager.adDialog);
    }

    @Test
    public void showNativeAdFillsAdsLayoutWithGoogleThenFacebookAd() throws Exception {
        // With native preloading, show_native "g,f" and an ad every back press.
        start("is_preload_native_ads", "1", "show_native", "g,f", "is_ads_onback", "1");
        assertEquals(0, adsLayout(build(TipsActivity2.class)).getChildCount()); // only preloads "g"
        // The second screen shows the Google ad the first preloaded.
        assertNativeAdBesideScreen(build(TipsActivity2.class), NativeAdView.class, R.id.ad_headline);
        AdManager.getConfig().setNativeAdSequence(""); // show_native emptied: the loaded "f" still shows, nothing is preloaded
        TipsActivity2 tips = build(TipsActivity2.class);
        assertEquals(View.VISIBLE, adsLayout(tips).getVisibility());
        assertNativeAdBesideScreen(tips, NativeAdLayout.class, R.id.native_ad_title);
    }

    /** The ad sits in adsLayout, while the screen's Next button keeps its height and the ad's headline its width. */
    private static void assertNativeAdBesideScreen(Activity activity, Class<?> adType, int headlineId) {
        // The first child of adsLayout must be the expected network's ad view.
        assertTrue(adType.isInstance(adsLayout(activity).getChildAt(0)));
        // Positive sizes show that the ad did not squeeze the Next button or its own headline to
        // nothing.
        assertTrue(activity.findViewById(R.id.iv_next).getHeight() > 0);
        assertTrue(activity.findViewById(headlineId).getWidth() > 0);
    }

    @Test
    public void showFullscreenAdIfAllowedFillsAdsLayoutWithNativeAd() throws Exception {
        // Without preloading, each native ad is loaded when it is shown.
        start("is_preload_native_ads", "0", "show_native", "g,f", "is_ads_onback", "1");
        TipsActivity2 tips = build(TipsActivity2.class);
        assertNativeAdBesideScreen(tips, NativeAdView.class, R.id.ad_headline);
        AdManager.showFullscreenAdIfAllowed(tips, AdSize.SMALL.name()); // "f" into the same adsLayout
        idle(500);
        // The Facebook ad replaces the Google one instead of being added beside it.
        assertEquals(1, adsLayout(tips).getChildCount());
        assertNativeAdBesideScreen(tips, NativeAdLayout.class, R.id.native_ad_title);
    }

    @Test
    public void bannerOnDueCountFillsAdsLayout() throws Exception {
        // native_priority at 2 puts the banner on the second call.
        start("native_priority", "2", "show_banner", "g", "is_ads_onback", "0");
        TipsActivity2 tips = build(TipsActivity2.class);
        AdManager.showBannerIfAllowed(tips);
        idle(500);
        // The first call adds nothing.
        assertEquals(0, adsLayout(tips).getChildCount());
        AdManager.showBannerIfAllowed(tips);
        idle(500);
        assertTrue(adsLayout(tips).getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adsLayout(tips).getVisibility());
    }

    @Test
    public void failedBannerFallsBackToOtherNetworkOnce() throws Exception {
        // A blank Google banner id makes "gs" fail, and is_banner_fail sends it to "f".
        start("show_banner", "gs", "google_banner", "", "is_banner_fail", "gs-f", "native_priority", "1", "is_ads_onback", "0");
        TipsActivity2 tips = build(TipsActivity2.class);
        LinearLayout ads = adsLayout(tips);
        AdManager.showBannerIfAllowed(tips);
        idle(500);
        // The last child is checked because earlier children may still be in the layout.
        assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof NativeAdLayout);
        // The fallback's own failure ends the chain and hides the layout.
        AdManager.getConfig().setRewardTag("gs-fs"); // is_banner_fail
        AdManager.getConfig().setFacebookNativeId(""); // facebook_native, the "fs" banner id
        AdManager.showBannerIfAllowed(tips);
        idle(500);
        // With the fallback's id blank too, the layout is hidden rather than left empty.
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void trendingPopupOnMainOpensStoreListing() throws Exception {
        // Runs on the unedited config.
        start();
        build(MainActivity.class);
        Dialog popup = ShadowDialog.getLatestDialog();
        String title = ((TextView) popup.findViewById(R.id.txtTitle)).getText().toString();
        JSONArray popupAds = new JSONObject(ConfigServer.config()).getJSONArray("Popup_Ads");
        String appId = null;
        // Finds the Popup_Ads entry whose name the popup shows; if several match, the last one's
        // id is kept.
        for (int i = 0; i < popupAds.length(); i++) {
            if (popupAds.getJSONObject(i).getString("app_name").equals(title)) {
                appId = popupAds.getJSONObject(i).getString("app_id");
            }
        }
        assertNotNull(appId);
        // A tap on the popup opens the store listing for that app and dismisses the popup.
        popup.findViewById(R.id.mainView).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + appId,
                shadowOf(app).getNextStartedActivity().getData().toString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void appsGridShowsEveryTrendingApp() throws Exception {
        Activity getStarted = Robolectric.buildActivity(GetStartedActivity.class, start()).setup().get();
        idle(500);
        RecyclerView grid = getStarted.findViewById(R.id.recyclerView);
        JSONArray apps = new JSONObject(ConfigServer.config()).getJSONArray("Trending_Apps");
        // getChildCount counts only laid-out rows, so every Trending_Apps entry must fit on the
        // screen, in config order.
        assertEquals(apps.length(), grid.getChildCount());
        for (int i = 0; i < apps.length(); i++) {
            assertEquals(apps.getJSONObject(i).getString("app_name"),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        // Tapping the second tile opens the listing for the second entry's app_id.
        grid.getChildAt(1).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=" + apps.getJSONObject(1).getString("app_id"),
                shadowOf(app).getNextStartedActivity().getData().toString());
    }
}
