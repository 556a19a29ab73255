/*
 * Walks the screens after the splash: GetStarted, the three tips screens, MainActivity's back and
 * gift buttons, the trending-app list and the exit dialog. Each test shares one AdConfig built in
 * setUp and changes its fields after handing it to AdManager, and the screens act on the new
 * values. Each click is followed by a wait for the next started activity, because the interstitial
 * step runs before the screen opens. open checks that the expected class was started and builds it
 * from that intent.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.MainActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.TipsActivity2;
import com.app.realpiano.TipsActivity3;
import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.trandinapp.GetStartedActivity;
import com.app.realpiano.adsmanage.trandinapp.TradingAppActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdConfig config;

    /** A config as SplashActivity builds it: an interstitial before every screen (ads_priority 1, ads_sequence "g"). */
    @Before
    public void setUp() {
        // AdManager keeps these in static fields, which outlive one test, so any dialog or timer
        // left by an earlier test is cleared first.
        AdManager.adDialog = null;
        AdManager.cancelCountDownTimer();
        config = new AdConfig();
        config.setRetryCount(1);
        config.setAdUnitId("g");
        config.setPreloadAdsFlag("0");
        config.setInterstitialId("1");
        AdManager.setConfig(config, app);
    }

    private static JSONArray stock(String list) throws Exception {
        return new JSONObject(ConfigServer.config()).getJSONArray(list);
    }

    /** Clicks the view and returns the screen the app opens after the ad stand-in has run. */
    private Intent click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        // Polls until an activity is started, for at most about 10 s of real time.
        return SplashActivityTest.await(() -> shadowOf(app).getNextStartedActivity());
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras on.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertNames(Activity list, JSONArray apps) throws Exception {
        RecyclerView grid = list.findViewById(R.id.recyclerView);
        assertEquals(apps.length(), grid.getAdapter().getItemCount());
        // Lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows that were laid out are compared; the check below makes sure there was at least
        // one.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals(apps.getJSONObject(i).getString("app_name"),
                    ((TextView) grid.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
        }
        assertTrue(grid.getChildCount() > 0);
    }

    @Test
    public void getStartedButtonOpensTutorialWhenShowStartTutorialPositiveElseMain() throws Exception {
        // A load count of 1 sends the start button to the tutorial and 0 sends it to MainActivity,
        // as asserted below.
        config.setLoadCount(1);
        Activity started = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        open(TipsActivity1.class, click(started, R.id.btnStartApp));
        assertTrue(started.isFinishing());

        config.setLoadCount(0);
        started = Robolectric.buildActivity(GetStartedActivity.class).setup().get();
        open(MainActivity.class, click(started, R.id.btnStartApp));
    }

    @Test
    public void tutorialNextLeadsThroughTipsToMain() throws Exception {
        Activity tips1 = Robolectric.buildActivity(TipsActivity1.class).setup().get();
        Activity tips2 = open(TipsActivity2.class, click(tips1, R.id.iv_next));
        Activity tips3 = open(TipsActivity3.class, click(tips2, R.id.iv_next));
        open(MainActivity.class, click(tips3, R.id.iv_next));
        // Each tips screen finishes itself when it opens the next.
        assertTrue(tips1.isFinishing() && tips2.isFinishing() && tips3.isFinishing());
    }

    @Test
    public void mainBackWithoutTrendingAppsShowsExitDialogWhoseExitFinishesMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(main.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Exit only finishes the screen; no other screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void giftButtonShownForOneOpensAppsListWithBackAndPopupAds() throws Exception {
        config.setAdOrder(stock("Popup_Ads"));
        // Server config "0" hides the gift button and "1" shows it.
        config.setServerConfig("0");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_gift).getVisibility());

        config.setServerConfig("1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_gift).getVisibility());
        Activity list = open(TradingAppActivity.class, click(main, R.id.iv_gift));
        // When opened from the gift, the list hides its close button and keeps back.
        assertEquals(View.GONE, list.findViewById(R.id.btnClose).getVisibility());
        assertNames(list, stock("Popup_Ads"));

        list.findViewById(R.id.btnBack).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void mainBackWithTrendingAppsOpensAppsListWhoseCloseShowsExitDialog() throws Exception {
        config.setAdPriorityList(stock("Trending_Apps"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Back starts the list by itself, so the test only waits; no click is needed.
        Activity list = open(TradingAppActivity.class, SplashActivityTest.await(() -> shadowOf(app).getNextStartedActivity()));
        // When opened from back, the list hides its back button, and its close button leads to the
        // exit dialog.
        assertEquals(View.GONE, list.findViewById(R.id.btnBack).getVisibility());
        assertNames(list, stock("Trending_Apps"));

        list.findViewById(R.id.btnClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnExit).performClick();
        // Exit finishes both the list and the MainActivity behind it.
        assertTrue(list.isFinishing() && main.isFinishing());
    }
}
