/*
 * Reschedules the notification job through AdManager.scheduleJob on every broadcast this receiver
 * gets; the intent's action is not checked.
 */
package com.app.realpiano.adsmanage.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.realpiano.adsmanage.manage.AdManager;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdManager.scheduleJob(context);
    }
}
