/*
 * Runs as a JobService and posts reminder notifications from a background loop. onStartJob creates
 * a pool that ticks every five seconds. Each tick resets daily slots, requires the IS_NOTIFICATION
 * preference to be "1", and, when a slot is pending and the screen is on, calls showNotification
 * once or once per stored pending count. showNotification builds a high-priority notification on
 * channel "222" that opens SplashActivity. onStopJob shuts down the pool held in the scheduler
 * field.
 */
package com.app.realpiano.adsmanage.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.app.realpiano.SplashActivity;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.appsoft.realpianokeyboard.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The job AdManager.scheduleJob schedules. Each onStartJob starts a five-second
 * polling loop that posts notifications while the screen is on.
 */
public class NotificationService extends JobService {
    /**
     * Written by onStartJob and read by onStopJob; each onStartJob replaces the reference with a
     * new pool.
     */
    private ScheduledExecutorService scheduler;

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("NotificationService", "in onUnbind");
        // True makes the system call onRebind on a later bind.
        return true;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("NotificationService", "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY takes effect only when the service is started with startService;
        // JobScheduler binds to a JobService instead.
        return START_STICKY;
    }


    /**
     * The title comes from the app_name string and the text from
     * AdManager.getRandomNotificationText. A missing resource is caught and logged, and nothing is
     * posted then. Other exceptions propagate to the caller.
     */
    public void showNotification(Context context) {
        try {
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String NOTIFICATION_CHANNEL_ID = "222";
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // FLAG_IMMUTABLE exists from API 23, hence the version check. Request code 101
                // with FLAG_UPDATE_CURRENT means every post reuses and updates one PendingIntent.
                pendingIntent = PendingIntent.getActivity(context, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, 101, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist from API 26 on. Calling createNotificationChannel on every post with
            // the same id keeps a single channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build();
                NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "my_channel", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setAutoCancel(true)
                    .setContentText(AdManager.getRandomNotificationText(getApplicationContext()))
                    .setSmallIcon(R.drawable.appicon)
                    .setContentIntent(pendingIntent);
            // The priority matters below API 26; from API 26 on, the channel's IMPORTANCE_HIGH
            // governs instead.
            notificationBuilder.setPriority(android.app.Notification.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(pendingIntent);
            Random rnd = new Random();
            // Ids fall in 0..897, so successive posts usually stack as separate notifications. Two
            // posts that draw the same id replace one another.
            int randomId = rnd.nextInt(898);
            mNotificationManager.notify(randomId, notificationBuilder.build());
        } catch (Resources.NotFoundException e) {
            Log.e("NotificationService", "showNotification: " + e.getMessage());
        }
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e("NotificationService", "--------------------------- onStartJob ---------------------------------------");
        // The pool outlives this method; returning true below tells JobScheduler the work goes on
        // after onStartJob returns.
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate(new Runnable() {
            public void run() {
                Date currentTime = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                Log.e("NotificationService", "onStartJob: " + sdf.format(currentTime));
                // A new day clears the slots' done flags before the flag is read.
                AdManager.resetDailySlotsIfNeeded(getApplicationContext());
                // The preference must equal "1" exactly; when it is missing the default "" skips
                // the whole tick.
                if (AdManager.getPrefString(getApplicationContext(), "IS_NOTIFICATION", "").equals("1")) {
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    // With the screen off nothing is posted and the pending count is not cleared
                    // here, so it is handled on a later tick with the screen on.
                    boolean isScreenOn = powerManager.isScreenOn();
                    if (AdManager.hasPendingNotificationSlot(getApplicationContext())) {
                        int pending = AdManager.getPendingNotificationCount(getApplicationContext());
                        if (isScreenOn) {
                            // Example: a stored count of 3 posts three notifications in one tick,
                            // then stores 0. With 0, one notification is posted on every
                            // five-second tick for as long as hasPendingNotificationSlot returns
                            // true.
                            if (pending > 0) {
                                for (int x = 0; x < pending; x++) {
                                    showNotification(getApplicationContext());
                                }
                                AdManager.setPendingNotificationCount(getApplicationContext(), 0);
                            } else {
                                showNotification(getApplicationContext());
                            }
                        }
                    }
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
        // The job stays active until jobFinished is called or the system stops it.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.e("NotificationService", "onStopJob: ");
        // True asks JobScheduler to reschedule the job after it is stopped; the next onStartJob
        // starts a new loop in place of this one.
        scheduler.shutdownNow();
        return true;
    }
}
