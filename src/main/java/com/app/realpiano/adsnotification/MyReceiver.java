package com.app.realpiano.adsnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.realpiano.adsmanage.manage.AdManager;

public class MyReceiver extends BroadcastReceiver {




    /**
     * Any broadcast reschedules the job, and the intent is never inspected.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.scheduleJob(context);
    }
}
