/*
 * Runs the NotificationJobTest checks against the classes in the adsnotification and trendingapp
 * packages, reusing that class's static helpers. One test fetches the stock config and checks that
 * both trending screens list every app of the priority list, in order. The other schedules the
 * job, takes its first notification and checks that stopping the job ends its loop.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.realpiano.SplashActivity;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsnotification.DataFlairService;
import com.app.realpiano.adsnotification.NotificationService;
import com.app.realpiano.trendingapp.GetStartedActivity;
import com.app.realpiano.trendingapp.TrendingAppActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OtherVersionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void trendingappScreensShowTheTrendingAppsGrid() throws Exception {
        // The config must be fetched first, because both screens read their list from
        // AdManager.adConfig.
        NotificationJobTest.fetchConfig(app, ConfigServer.config());
        JSONArray apps = AdManager.adConfig.getAdPriorityList();
        for (Class<? extends Activity> screen : Arrays.asList(GetStartedActivity.class, TrendingAppActivity.class)) {
            RecyclerView grid = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.recyclerView);
            assertEquals(apps.length(), grid.getAdapter().getItemCount());
            // An equal child count means every row was laid out, so each name below is read from a
            // real view, in list order.
            assertEquals(apps.length(), grid.getChildCount());
            for (int i = 0; i < apps.length(); i++) {
                assertEquals(apps.getJSONObject(i).getString("app_name"),
                        ((TextView) grid.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString());
            }
        }
    }

    @Test
    public void adsnotificationServiceSchedulesJobAndItsJobPostsNotification() throws Exception {
        // Same hour change as in NotificationJobTest, so a slot is due whenever the test runs.
        NotificationJobTest.fetchConfig(app, ConfigServer.config().replace("\"8|14|20\"", "\"0|23\""));
        NotificationJobTest.assertOneRestartLoop(app, Robolectric.buildService(DataFlairService.class).create().get());
        assertNotNull(NotificationJobTest.pendingJob(app));
        NotificationService job = Robolectric.buildService(NotificationService.class).create().get();
        Notification n = NotificationJobTest.firstNotification(app, job);
        assertEquals(SplashActivity.class.getName(), Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationJobTest.assertStopJobEndsLoop(app, job);
    }
}
