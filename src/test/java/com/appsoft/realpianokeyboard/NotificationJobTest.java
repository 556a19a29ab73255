/*
 * Drives the notification pipeline under Robolectric. A local config server feeds SplashActivity
 * until AdManager.adConfig is set. DataFlairService then schedules job 121 and a repeating alarm,
 * NotificationService posts a notification, and MyReceiver schedules the job again. The static
 * helpers are shared with other test classes and expect a fixed order: fetch the config, then
 * start the service, then run the job. The slot tests work only through AdManager preferences
 * (NOTI_TIME, TIME_SLOT, RESET_DATE) and the power state, checking which calls report a due slot.
 */
package com.appsoft.realpianokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.text.format.DateUtils;

import com.app.realpiano.SplashActivity;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.notification.DataFlairService;
import com.app.realpiano.adsmanage.notification.MyReceiver;
import com.app.realpiano.adsmanage.notification.NotificationService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NotificationJobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs SplashActivity against the config server (config.json replaced by configJson) until AdManager.adConfig is set. */
    static void fetchConfig(Application app, String configJson) throws Exception {
        // The server is stopped in finally, so a failed assertion still frees it for the next
        // test.
        HttpServer server = ConfigServer.start(app, Collections.singletonMap("config.json", configJson));
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            // The config is fetched on another thread, so each of up to 100 rounds advances the
            // looper 50 ms and also sleeps 50 ms of real time, about 5 s at most before the
            // assertion below fails.
            for (int i = 0; i < 100 && AdManager.adConfig == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            // Runs tasks posted after adConfig was set, so the splash's follow-up work is done
            // before the caller goes on.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(AdManager.adConfig);
        } finally {
            server.stop(0);
        }
    }

    /** Starts the job's 5 s loop and waits (at most 5 s) for its first tick to post a notification. */
    static Notification firstNotification(Application app, JobService job) throws InterruptedException {
        // The job is started directly with null parameters, not through JobScheduler.
        job.onStartJob(null);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // The loop posts from its own thread, so this waits in real time, up to 100 × 50 ms,
        // rather than idling the looper.
        for (int i = 0; i < 100 && shadowOf(nm).size() == 0; i++) {
            Thread.sleep(50);
        }
        // Throws IndexOutOfBoundsException if nothing was posted in time.
        return shadowOf(nm).getAllNotifications().get(0);
    }

    /** Stops the running job as the system does: no later tick of its loop resets an old date. */
    static void assertStopJobEndsLoop(Application app, JobService job) throws InterruptedException {
        job.onStopJob(null);
        // The date is set after the stop, so only a tick that still runs could overwrite it.
        AdManager.setPrefString(app, "RESET_DATE", "01-Jan-2000");
        // 5.5 s is longer than one 5 s tick, so a live loop would have had its chance to reset the
        // date.
        Thread.sleep(5500);
        assertEquals("01-Jan-2000", AdManager.getPrefString(app, "RESET_DATE", ""));
    }

    /** The app is swiped away twice: one loop restarts the service each second, not two. */
    static void assertOneRestartLoop(Application app, Service service) throws InterruptedException {
        service.onTaskRemoved(null);
        service.onTaskRemoved(null);
        // One loop restarting each second gives about two or three starts in 2.2 s. Two loops
        // would give about twice that, so the bound of 4 tells them apart.
        Thread.sleep(2200);
        int starts = 0;
        // Drains every started service; starts of other classes are skipped by the name check.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            starts += started.getComponent().getClassName().equals(service.getClass().getName()) ? 1 : 0;
        }
        assertTrue(starts <= 4);
    }

    static JobInfo pendingJob(Application app) {
        // Null when no job with id 121 is pending.
        return app.getSystemService(JobScheduler.class).getPendingJob(121);
    }

    @Test
    public void serviceSchedulesJobAndAlarm_jobPostsNotificationOpeningSplash_receiverReschedules() throws Exception {
        // Replacing the hours "8|14|20" with "0|23" gives a slot at hour 0, which the slot test
        // below expects to be due at any time of day.
        fetchConfig(app, ConfigServer.config().replace("\"8|14|20\"", "\"0|23\""));
        assertOneRestartLoop(app, Robolectric.buildService(DataFlairService.class).create().get());
        assertEquals(NotificationService.class.getName(), pendingJob(app).getService().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm repeats every 10 hours.
        assertEquals(10 * DateUtils.HOUR_IN_MILLIS, alarm.interval);
        Intent alarmIntent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(MyReceiver.class.getName(), alarmIntent.getComponent().getClassName());

        JobService job = Robolectric.buildService(NotificationService.class).create().get();
        Notification n = firstNotification(app, job);
        // noti_text holds the texts joined by '|', and the posted text must be one of them.
        String texts = new JSONObject(ConfigServer.config()).getJSONObject("Flags").getJSONObject("noti_text").getString("value");
        assertTrue(Arrays.asList(texts.split("\\|")).contains(n.extras.getString(Notification.EXTRA_TEXT)));
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertStopJobEndsLoop(app, job);

        // Clearing the jobs first means a non-null result below comes from MyReceiver and not from
        // the earlier schedule.
        app.getSystemService(JobScheduler.class).cancelAll();
        new MyReceiver().onReceive(app, alarmIntent);
        assertNotNull(pendingJob(app));
    }

    @Test
    public void slotMatchesItsHoursOnlyAndFiresOncePerDayUntilTheDateChanges() {
        AdManager.setPrefString(app, "NOTI_TIME", ""); // no times: the slots stay as they are
        AdManager.storeNotificationTimeSlots(app);
        // The current hour plus one gives a slot not yet due, so no slot is pending.
        int hour = Integer.parseInt(new SimpleDateFormat("HH").format(new Date()));
        AdManager.setPrefString(app, "NOTI_TIME", String.valueOf(hour + 1));
        AdManager.storeNotificationTimeSlots(app);
        assertFalse(AdManager.hasPendingNotificationSlot(app));

        // An empty TIME_SLOT array clears the stored slots, so the next store starts fresh.
        AdManager.setPrefString(app, "TIME_SLOT", "[]");
        AdManager.setPrefString(app, "NOTI_TIME", "0|23");
        AdManager.storeNotificationTimeSlots(app);
        AdManager.resetDailySlotsIfNeeded(app);
        // A true answer also marks the slot done for the day; the screen-off test below shows this
        // with its false second call.
        assertTrue(AdManager.hasPendingNotificationSlot(app));
        // the splash stores the slots again on each launch; that keeps today's done flags
        AdManager.storeNotificationTimeSlots(app);
        AdManager.resetDailySlotsIfNeeded(app);
        assertFalse(AdManager.hasPendingNotificationSlot(app));

        // A date unlike today's makes resetDailySlotsIfNeeded clear the done flags, so the hour-0
        // slot is due again.
        AdManager.setPrefString(app, "RESET_DATE", "01-Jan-2000");
        AdManager.resetDailySlotsIfNeeded(app);
        assertTrue(AdManager.hasPendingNotificationSlot(app));
    }

    @Test
    public void screenOffSlotIsKeptPendingForScreenOn() {
        AdManager.setPrefString(app, "NOTI_TIME", "0|23");
        AdManager.storeNotificationTimeSlots(app);
        // With the screen off, the first call reports the slot and the second does not, yet one
        // notification stays counted as pending.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        assertTrue(AdManager.hasPendingNotificationSlot(app));
        assertFalse(AdManager.hasPendingNotificationSlot(app));
        assertEquals(1, AdManager.getPendingNotificationCount(app));
        // Once the screen is interactive, the pending slot is reported again.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(true);
        assertTrue(AdManager.hasPendingNotificationSlot(app));
    }
}
