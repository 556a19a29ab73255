package com.app.realpiano.adsnotification;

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
 * A job that resets the daily notification slots every five seconds and may post
 * notifications that open SplashActivity.
 */
public class NotificationService extends JobService {
    private ScheduledExecutorService exec;

    public void showNotification(Context context) {
        try {
            Intent notificationIntent = new Intent(context, SplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The fixed request code 101 with FLAG_UPDATE_CURRENT makes every notification share
            // one PendingIntent, which is updated in place.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 101 /* Request code */, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            String CHANNEL_ID = "222";
            // Channels exist only from Android O, and creating a channel with an existing id keeps
            // that channel's settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();

                NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "my_channel", NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
            notificationBuilder.setContentTitle(this.getResources().getString(R.string.app_name));
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setContentText(AdManager.getRandomNotificationText(getApplicationContext()));
            notificationBuilder.setSmallIcon(R.drawable.appicon);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
            notificationBuilder.setContentIntent(pendingIntent);

            // Ids are drawn from 0 to 897, so a repeated id replaces an earlier notification
            // instead of adding one.
            mNotificationManager.notify(new Random().nextInt(898), notificationBuilder.build());

        } catch (Resources.NotFoundException e) {
            Log.e(NotificationService.class.getSimpleName(), "showNotification: " + e.getMessage());
        }


    }


    @Override
    public void onRebind(Intent intent) {
        Log.e(NotificationService.class.getSimpleName(), "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(NotificationService.class.getSimpleName(), "in onUnbind");
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.e(NotificationService.class.getSimpleName(), "--------------------------- onStartJob ---------------------------------------");
        exec = Executors.newScheduledThreadPool(5);
        // An exception that escapes run stops all later runs of this fixed-rate schedule.
        exec.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                Date d = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
                Log.e(NotificationService.class.getSimpleName(), "onStartJob: " + sdf.format(d));

                AdManager.resetDailySlotsIfNeeded(getApplicationContext());


                // Notifications run only when the stored IS_NOTIFICATION value is exactly "1". A
                // missing value defaults to empty and disables them.
                boolean isNotificationShow =
                        AdManager.getPrefString(getApplicationContext(),
                                "IS_NOTIFICATION", "").equals("1");

                if (isNotificationShow) {
                    boolean isScreenOn;

                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    isScreenOn = powerManager.isScreenOn();


                    if (AdManager.hasPendingNotificationSlot(getApplicationContext())) {
                        int notifications = AdManager.getPendingNotificationCount(getApplicationContext());
                        // While the screen is off nothing is posted, and the pending count is
                        // kept.
                        if (isScreenOn) {

                            // A positive count posts that many notifications and then stores 0.
                            // For example, a count of 3 posts three. Zero or less posts a single
                            // notification.
                            if (notifications > 0) {

                                for (int i = 0; i < notifications; i++) {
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



        // true tells the scheduler that work continues on another thread after this method
        // returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        Log.e(NotificationService.class.getSimpleName(), "onStopJob: ");
        // true asks the scheduler to reschedule the job after it is stopped; the next onStartJob
        // starts a new loop in place of this one.
        exec.shutdownNow();
        return true;
    }


}
