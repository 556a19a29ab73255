package com.app.realpiano.adsnotification;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

import com.app.realpiano.adsmanage.manage.AdManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A sticky service whose creation reschedules the job through AdManager.scheduleJob.
 */
public class DataFlairService extends Service {
    private ScheduledExecutorService exec;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after it is killed, which runs
        // onCreate and reschedules the job.
        return START_STICKY;

    }
    @Override
    public void onCreate() {
        Log.e(DataFlairService.class.getSimpleName(), "---------------------- :onCreate:restart job from service: --------------------");

        AdManager.scheduleJob(getApplicationContext());
    }

    @Override
    public void onRebind(Intent intent) {
        Log.e(DataFlairService.class.getSimpleName(), "in onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.e(DataFlairService.class.getSimpleName(), "in onUnbind");
        // Returning true makes onRebind run on the next bind.
        return true;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        //restart service for every 1 sec
        // One restart loop at a time: the pool of an earlier removal is shut down.
        if (exec != null) {
            exec.shutdownNow();
        }
        exec = Executors.newScheduledThreadPool(5);
        // Calls startService every second from a new pool. On a running service these calls reach
        // onStartCommand, not onCreate.
        exec.scheduleAtFixedRate(new Runnable() {

            @Override
            public void run() {


                startService(new Intent(getApplicationContext(), DataFlairService.class));

            }
        }, 0, 1, TimeUnit.SECONDS);
    }



}
