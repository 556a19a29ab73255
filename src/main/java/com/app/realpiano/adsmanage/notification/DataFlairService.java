/*
 * Keeps a started service alive and uses it to re-arm the ad job. onCreate calls
 * AdManager.scheduleJob. onStartCommand returns START_STICKY so the system recreates the service
 * after killing it. onTaskRemoved starts a one-second loop that calls startService on this same
 * class, and the scheduler field holds that loop's pool between removals. Binding yields no
 * interface, since onBind returns null.
 */
package com.app.realpiano.adsmanage.notification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DataFlairService extends Service {
    private ScheduledExecutorService scheduler;

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.e("DataFlairService", "---------------------- :onCreate:restart job from service: --------------------");
        // Runs each time a new instance is created, including re-creation after a START_STICKY
        // restart, so the job is scheduled again on each such creation.
        AdManager.scheduleJob(getApplicationContext());
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e("DataFlairService", "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // One restart loop at a time: the pool of an earlier removal is shut down.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // Five threads back a single periodic task; the first run fires at once (initial delay 0),
        // then once per second.
        scheduler = Executors.newScheduledThreadPool(5);
        scheduler.scheduleAtFixedRate (new Runnable() {
            public void run() {
                // On a running instance startService reaches only onStartCommand; onCreate, and so
                // scheduleJob, runs again only after the service was destroyed.
                startService(new Intent(getApplicationContext(), DataFlairService.class));
            }
        }, 0, 1, TimeUnit.SECONDS);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e("DataFlairService", "in onUnbind");
        // Returning true makes the system call onRebind, not onBind, when clients bind again.
        return true;
    }

}
