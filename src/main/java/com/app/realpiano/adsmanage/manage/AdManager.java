/*
 * Keeps the shared ad state and helpers that every screen uses. The current AdConfig, a loading
 * dialog, a countdown timer and the app-open manager sit in static fields. Rotation positions,
 * frequency counters, notification time slots and flags are stored in the "my_pref_av" preferences
 * file, and the pending notification count is kept in a separate "counters" file. Unit ids come
 * from three kinds of config lists: comma-separated sequences rotated by stored positions,
 * '@'-joined lists chosen by a numeric suffix or at random, and "key-id" fallback lists. The
 * app-open path runs showAppOpenAdThen, then AppOpenLoadCallback, then AppOpenDismissCallback,
 * falls back through launchWithAppOpenFallback and ends in startActivityDelayed. setConfig must
 * run first, because many methods call getConfig() without a null check.
 */
package com.app.realpiano.adsmanage.manage;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.realpiano.MainActivity;
import com.app.realpiano.TipsActivity1;
import com.app.realpiano.adsmanage.MyApplication;
import com.app.realpiano.adsmanage.notification.MyReceiver;
import com.app.realpiano.adsmanage.notification.NotificationService;
import com.app.realpiano.adsmanage.trandinapp.GetStartedActivity;
import com.appsoft.realpianokeyboard.R;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import appopen.AppOpenAdShower;
import app.ads.banner.BannerAdHelper;
import ads.dialog.InterstitialDialogLoader;
import app.nativeads.NativeAdHelper2;
import app.nativeads2.NativeAdDisplay;
import androidx.appcompat.app.AlertDialog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdManager {

    /**
     * Names of boolean intent extras read by launchIntentRespectingExtras. START_FOR_RESULT starts
     * the intent for a result, NONE starts nothing, and FINISH_SCREEN finishes the calling
     * activity after a plain start.
     */
    public static String FINISH_SCREEN_KEY = "FINISH_SCREEN";
    public static String FROM_GIFT_KEY = "FROM_GIFT";
    public static String START_FOR_RESULT_KEY = "START_FOR_RESULT";
    public static String NONE_KEY = "NONE";
    /**
     * Null until setConfig runs. It is read by most methods below, several of them without a null
     * check.
     */
    public static AdConfig adConfig;
    /**
     * Only the most recent dialog is referenced. showAdDialog skips creating another while this
     * one is showing, and dismissAdDialog acts only on this one.
     */
    public static Dialog adDialog;
    public static boolean adShowing = false;
    /**
     * Each call to initAppOpenManager builds a new manager bound to the application instance and
     * replaces the one held here.
     */
    public static AppOpenManager appOpenManager;
    /**
     * cancelCountDownTimer cancels the timer and sets the field to null, so a second call does
     * nothing.
     */
    public static CountDownTimer countDownTimer;
    /**
     * Id of the notification job. isJobRunning treats a pending job with this id as already
     * scheduled and cancels pending jobs with other ids that it walks past.
     */
    public static int JOB_ID = 121;

    /**
     * Returns the shared preferences used throughout the ad manager.
     */
    public static SharedPreferences getPrefs(Context context) {
        // Every helper in this class shares this private file. The only exception is the pending
        // notification counter, which uses "counters".
        return context.getSharedPreferences("my_pref_av", Context.MODE_PRIVATE);
    }

    /**
     * Convenience editor accessor for commit-based writes.
     */
    public static SharedPreferences.Editor getPrefsEditor(Context context) {
        return getPrefs(context).edit();
    }

    /**
     * Reads an integer preference.
     */
    public static int getPrefInt(Context context, String key, int defValue) {
        return getPrefs(context).getInt(key, defValue);
    }

    /**
     * Writes an integer preference using commit semantics.
     */
    public static void setPrefInt(Context context, String key, int value) {
        // commit() writes synchronously and returns only after the value is stored, unlike
        // apply(). The rotation and counter methods read these values back on their next call.
        getPrefsEditor(context).putInt(key, value).commit();
    }

    /**
     * Reads a string preference.
     */
    public static String getPrefString(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    /**
     * Writes a string preference using commit semantics.
     */
    public static void setPrefString(Context context, String key, String value) {
        getPrefsEditor(context).putString(key, value).commit();
    }

    /**
     * Logs the message only when debug mode is enabled in the config.
     */
    public static void logDebug(String tag, String message) {
        // The message is logged at error level only when a config exists and its rewarded fallback
        // id is exactly "1". With no config, a null id or any other value, the message is dropped
        // and a fixed line is logged instead.
        if (getConfig() != null && getConfig().getRewardedFallbackId() != null && getConfig().getRewardedFallbackId().equals("1")) {
            Log.e(tag, message);
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Displays debug text when debug mode is enabled in the config.
     */
    public static void showDebugToast(Context context, String message) {
        // Uses the same gate as logDebug. With any value other than "1", no toast appears and only
        // a fixed log line is written.
        if (getConfig() != null && getConfig().getRewardedFallbackId() != null && getConfig().getRewardedFallbackId().equals("1")) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            Log.e("OnlyAdsCallMethod", "showToast Hidden");
        }
    }

    /**
     * Initializes and stores the AppOpenManager instance.
     */
    public static void initAppOpenManager() {
        // Binds to the application instance rather than an activity, so the manager does not hold
        // on to a screen.
        appOpenManager = new AppOpenManager(MyApplication.getInstance());
    }

    /**
     * Returns true when the given hour lies within the provided range.
     */
    public static boolean isHourInRange(int currentHour, float start, float end) {
        // Both ends are inclusive and the hour is compared against floats, so a slot 9 to 12
        // matches the hours 9, 10, 11 and 12. A range whose start is greater than its end runs past
        // midnight, so 20 to 8 matches 20 to 23 and 0 to 8.
        return start <= end ? currentHour >= start && currentHour <= end : currentHour >= start || currentHour <= end;
    }

    /**
     * Persists the number of pending notifications to show later.
     */
    public static void setPendingNotificationCount(Context context, int count) {
        // Written to the "counters" file, not "my_pref_av". hasPendingNotificationSlot adds one
        // here each time a slot fires while the screen is off.
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("pendingCount", count).commit();
    }

    /**
     * Fetches the stored pending notification count.
     */
    public static int getPendingNotificationCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("counters", Context.MODE_PRIVATE);
        // Returns 0 when the counter has never been written.
        return prefs.getInt("pendingCount", 0);
    }

    /**
     * Retrieves the latest ad configuration.
     */
    public static AdConfig getConfig() {
        // Returns null until setConfig has run.
        return adConfig;
    }

    /**
     * Stores the latest ad configuration model.
     */
    public static void setConfig(AdConfig adConfig, Context context) {
        // Only the version resource is logged. The config is kept by reference, so later changes
        // made through setShowBanner or setAdsEnabled act on the same object the caller passed in.
        Log.e("OnlyAdsCallMethod", "Ad Version: " + context.getResources().getString(R.string.ad_version));
        AdManager.adConfig = adConfig;
    }

    /**
     * Returns the device's Android id, or a placeholder text when unavailable.
     */
    public static String getDeviceId(Context context) {
        // When the lookup returns null, a fixed text is returned instead, so the result is never
        // null.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            return deviceId;
        } else {
            return "Device Issue";
        }
    }

    /**
     * Returns the app's version code, or 4 when the package cannot be found.
     */
    public static int getAppVersionCode(Context context) {
        try {
            // The app looks up its own package, so the catch runs only if the package manager
            // cannot find it; 4 is then returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 4;
        }
    }

    /**
     * Returns the current hour using the 24-hour format.
     */
    public static int getCurrentHour24() {
        // The "HH" pattern gives 00 to 23 in the default time zone, and parseInt turns that into 0
        // to 23. For example, 21:45 gives 21 and 00:10 gives 0.
        String format = "HH";
        Date date = new Date();
        int Hours = Integer.parseInt(new SimpleDateFormat(format).format(date));
        logDebug("AdsCallMethod", "getcurrentHour24Format: " + Hours);
        return Hours;
    }

    /**
     * Decodes the encoded endpoint string (every second character, Base64) and persists it.
     */
    public static void decodeAndStoreBaseUrl(Context context, String urlValue) {
        // Only characters at odd indexes are kept. For an input of length 8, the characters at 1,
        // 3, 5 and 7 form the Base64 text and the others are dropped. A null or empty input leaves
        // BASE_URL unchanged.
        if (urlValue != null && urlValue.length() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < urlValue.length(); i++) {
                if (i % 2 != 0) {
                    stringBuilder.append(urlValue.charAt(i));
                }
            }
            // A one-character input keeps nothing at all, so BASE_URL is left as it was.
            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                // Base64.decode throws IllegalArgumentException on malformed input. It is not
                // caught here, so it reaches the caller and nothing is stored.
                byte[] data = Base64.decode(stringBuilder.toString(), Base64.DEFAULT);
                String text = "";
                try {
                    // UTF-8 is always available on Android, so the catch does not run in practice.
                    // If it did, an empty string would be stored.
                    text = new String(data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // showTrendingAppDialog puts this value in front of the icon and image paths it
                // loads.
                setPrefString(context, "BASE_URL", text);
            }
        }
    }

    /**
     * Shows the ad dialog if one is not already visible.
     */
    public static void showAdDialog(final Activity activity) {
        if (adDialog == null || !adDialog.isShowing()) {
            // A Dialog must be built and shown on the main thread. runOnUiThread posts the work
            // from other threads and runs it at once when already on the main thread.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    adDialog = new Dialog(activity);
                    adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    adDialog.setContentView(R.layout.ad_dialog);
                    // Back presses and outside touches cannot close this dialog; only
                    // dismissAdDialog removes it.
                    adDialog.setCancelable(false);
                    adDialog.show();
                }
            });
        }
    }

    /**
     * Dismisses the ad dialog if it is currently visible.
     */
    public static void dismissAdDialog() {
        // Does nothing when no dialog was ever created or the last one is already gone.
        if (adDialog != null && adDialog.isShowing()) {
            adDialog.dismiss();
        }
    }

    /**
     * Cancels and clears the countdown timer if one is set.
     */
    public static void cancelCountDownTimer() {
        // The field is copied to a local first, so the cancel and the clearing act on the same
        // timer.
        CountDownTimer timer = countDownTimer;
        if (timer != null) {
            timer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Checks whether the device currently has network connectivity.
     */
    public static boolean isNetworkConnected(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline. A network that is still connecting already counts as online.
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Opens an email app addressed to the given recipient with the given subject.
     */
    public static void sendFeedbackEmail(Activity activity, String mailId, String Title) {
        // A null activity does nothing. ACTION_SENDTO with a bare "mailto:" URI limits the choice
        // to email apps, and the recipient and subject travel as extras.
        if (activity != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String[] recipients = {mailId};
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, recipients);
            intent.putExtra(Intent.EXTRA_SUBJECT, Title);
            // startActivity throws ActivityNotFoundException when no app handles mailto. The catch
            // shows a toast instead of crashing.
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.email_app_not_installed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Checks whether the notification service job is pending, cancelling any other pending jobs.
     */
    public static boolean isJobRunning(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Walks this app's pending jobs in the order returned and stops at the first job with
        // JOB_ID, returning true. Jobs listed before it have been cancelled, and jobs after it are
        // left alone. With no matching job, every pending job is cancelled and false is returned.
        for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == JOB_ID) {
                return true;
            } else {
                Log.e("OnlyAdsCallMethod", "Job_Service_Off: " + jobInfo.getId());
                scheduler.cancel(jobInfo.getId());
            }
        }
        return false;
    }

    /**
     * Schedules the notification JobService and the repeating alarm.
     */
    public static void scheduleJob(Context context) {
        // When the job is already pending, the alarm is not scheduled again either.
        if (isJobRunning(context)) {
            logDebug("AdsCallMethod", "JobService already running: ");
        } else {
            ComponentName componentName = new ComponentName(context, NotificationService.class);
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, componentName);
            // The minimum latency and the override deadline are both 5 s, so the job runs about 5
            // s after scheduling whatever its other constraints are.
            builder.setMinimumLatency(5 * 1000);
            builder.setOverrideDeadline(5 * 1000);
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            // Scheduling only happens when isJobRunning returned false, so no job with JOB_ID is
            // pending at this point.
            jobScheduler.schedule(builder.build());
            scheduleDailyAlarm(context);
        }
    }

    /**
     * Schedules the repeating alarm for MyReceiver, starting at 6:30.
     */
    public static void scheduleDailyAlarm(Context context) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, MyReceiver.class);
        PendingIntent pendingIntent;
        // FLAG_IMMUTABLE exists only from API 23, so older versions take the flag-less branch.
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and updates its
        // extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
        }
        // Only the hour and minute are set. The seconds and milliseconds keep their current
        // values, and the date stays today even when 6:30 has already passed.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 6);
        calendar.set(Calendar.MINUTE, 30);
        // A trigger time in the past fires at once, and later triggers follow every 10 hours. The
        // times therefore move through the day: 6:30, 16:30, then 2:30 the next day, and so on.
        // From API 19, repeating alarms are inexact.
        manager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(), 10 * DateUtils.HOUR_IN_MILLIS, pendingIntent);
    }

    /**
     * Parses and stores configured notification time-slots from preferences.
     */
    public static void storeNotificationTimeSlots(Context context) {
        try {
            String[] fixTimeList;
            // NOTI_TIME is a "|" separated list of hours. Each hour starts a slot that ends at the
            // next hour, and the last slot wraps around to the first. For example, "8|14|20" gives
            // 8-14, 14-20 and 20-8. An empty value splits to one element, and Float.parseFloat("")
            // throws NumberFormatException, which is caught below and leaves the slots as they are.
            fixTimeList = getPrefString(context, "NOTI_TIME", "").split("\\|");
            if (fixTimeList.length > 0) {
                // Stored slots are reused by index, so a slot keeps its noti_done state when its
                // hours change. Stored slots past the end of the new list stay in the array and
                // are still checked by hasPendingNotificationSlot.
                JSONArray timeSlot = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
                for (int fix = 0; fix < fixTimeList.length; fix++) {
                    if (fix + 1 < fixTimeList.length) {
                        float startTime = Float.parseFloat(fixTimeList[fix]);
                        float endTime = Float.parseFloat(fixTimeList[fix + 1]);
                        JSONObject oldValue = timeSlot.optJSONObject(fix);
                        JSONObject newTimePeriod;
                        if (oldValue != null) {
                            newTimePeriod = oldValue;
                            newTimePeriod.put("fromhour", startTime);
                            newTimePeriod.put("tohour", endTime);
                            // optString turns a stored boolean into the text "true" or "false", or
                            // "" when the field is absent, so after this pass noti_done is a
                            // string. optBoolean still reads "true" and "false" strings as
                            // booleans, and "" reads as false.
                            newTimePeriod.put("noti_done", newTimePeriod.optString("noti_done"));
                        } else {
                            newTimePeriod = new JSONObject();
                            newTimePeriod.put("fromhour", startTime);
                            newTimePeriod.put("tohour", endTime);
                            newTimePeriod.put("noti_done", false);
                        }
                        // Slots are written in index order, so put either replaces the entry at
                        // that index or appends one at the end.
                        timeSlot.put(fix, newTimePeriod);
                    } else {
                        // With a single hour such as "8", this is the only slot. It runs from 8 to
                        // 8, so isHourInRange matches only hour 8.
                        float startTime = Float.parseFloat(fixTimeList[fix]);
                        // The wrap-around slot ends at the first hour. isHourInRange treats start
                        // greater than end as running past midnight, so for "8|14|20" the 20-8
                        // slot matches from 20 to 8.
                        float endTime = Float.parseFloat(fixTimeList[0]);
                        JSONObject oldValue = timeSlot.optJSONObject(fix);
                        JSONObject newTimePeriod;
                        if (oldValue != null) {
                            newTimePeriod = oldValue;
                            newTimePeriod.put("fromhour", startTime);
                            newTimePeriod.put("tohour", endTime);
                            newTimePeriod.put("noti_done", newTimePeriod.optString("noti_done"));
                        } else {
                            newTimePeriod = new JSONObject();
                            newTimePeriod.put("fromhour", startTime);
                            newTimePeriod.put("tohour", endTime);
                            newTimePeriod.put("noti_done", false);
                        }
                        timeSlot.put(fix, newTimePeriod);
                    }
                }
                // The whole array is written back as one JSON string, replacing the previous
                // TIME_SLOT value.
                setPrefString(context, "TIME_SLOT", timeSlot.toString());
                logDebug("AdsCallMethod", "showNotificationSlotFound: ");
            }
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures daily notification slots are reset at the day boundary.
     */
    public static void resetDailySlotsIfNeeded(Context context) {
        SimpleDateFormat df;
        df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        // The "0" default marks the first run. Today's date is stored at once, so the first day
        // never triggers a reset.
        String getLastUsedDate = getPrefString(context, "RESET_DATE", "0");
        if (getLastUsedDate.equals("0")) {
            setPrefString(context, "RESET_DATE", df.format(Calendar.getInstance().getTime()));
        }
        getLastUsedDate = getPrefString(context, "RESET_DATE", "0");
        if (getLastUsedDate != null && getLastUsedDate.length() > 0) {
            // Dates are compared as text formatted in the default locale. A change from
            // 01-Jan-2024 to 02-Jan-2024 resets the slots once, and the stored date then blocks
            // any further reset that day. A change of locale also changes the month text and
            // counts as a new day.
            if (df.format(Calendar.getInstance().getTime()).equals(getLastUsedDate)) {
                logDebug("AdsCallMethod", "isRestAllSlot: " + false);
            } else {
                setPrefString(context, "RESET_DATE", df.format(Calendar.getInstance().getTime()));
                logDebug("AdsCallMethod", "isRestAllSlot: " + true);
                resetAllNotificationSlots(context);
            }
        }
    }

    /**
     * Resets each configured notification time-slot back to unfulfilled.
     */
    public static void resetAllNotificationSlots(Context context) {
        try {
            // Every slot is set to a boolean false, whatever type its noti_done held before. The
            // array is saved only when it has at least one slot.
            JSONArray timeSlot = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
            if (timeSlot.length() > 0) {
                for (int fix = 0; fix < timeSlot.length(); fix++) {
                    JSONObject time = timeSlot.optJSONObject(fix);
                    time.put("noti_done", false);
                    timeSlot.put(fix, time);
                    logDebug("AdsCallMethod", "resetAllNotificationSlot: " + fix + "   " + time.optBoolean("noti_done"));
                }
                setPrefString(context, "TIME_SLOT", timeSlot.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Determines whether any unsent time-slot should trigger now.
     */
    public static boolean hasPendingNotificationSlot(Context context) {
        boolean result = false;
        try {
            int currentTime = getCurrentHour24();
            // A missing TIME_SLOT gives an empty array, so the loop does nothing and the result is
            // false.
            JSONArray timeSlot = new JSONArray(getPrefString(context, "TIME_SLOT", "[]"));
            for (int fix = 0; fix < timeSlot.length(); fix++) {
                JSONObject time = timeSlot.optJSONObject(fix);
                // A missing bound makes optDouble return NaN. Every comparison with NaN is false,
                // so such a slot never matches.
                if (isHourInRange(currentTime, (float) time.optDouble("fromhour"), (float) time.optDouble("tohour"))) {
                    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                    boolean isScreenOn;
                    // The screen state decides whether a fired slot is also counted as pending.
                    // With the screen off, the pending count goes up by one; with it on, the count
                    // is left as it is.
                    isScreenOn = pm.isScreenOn();
                    // The first unsent slot that covers the hour is marked sent, saved, and ends
                    // the loop with true, so at most one slot changes per call. With slots 8-14,
                    // 14-20 and 20-8 at hour 14: if 8-14 is still unsent it is marked; if it is
                    // already sent, the loop goes on and marks 14-20.
                    if (!time.optBoolean("noti_done")) {
                        int pendingCount = getPendingNotificationCount(context);
                        if (!isScreenOn) {
                            setPendingNotificationCount(context, pendingCount + 1);
                            logDebug("AdsCallMethod", "add pendingCount: " + (pendingCount + 1));
                        }
                        time.put("noti_done", true);
                        timeSlot.put(fix, time);
                        setPrefString(context, "TIME_SLOT", timeSlot.toString());
                        result = true;
                        break;
                    } else {
                        // A slot that has already fired still returns true while the screen is on
                        // and the pending count is above zero. That lets fires counted while the
                        // screen was off be reported later. The count is not lowered here.
                        int pendingCount = getPendingNotificationCount(context);
                        if (isScreenOn) {
                            if (pendingCount > 0) {
                                result = true;
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new l.d_2.a_2().d(false);
        return result;
    }

    /**
     * Returns a random notification message stored in preferences.
     */
    public static String getRandomNotificationText(Context context) {
        String[] title;
        // An empty NOTI_TEXT splits into one empty string, so the text returned is then empty.
        title = getPrefString(context, "NOTI_TEXT", "").split("\\|");
        if (title.length > 0) {
            Random r = new Random();
            // Any entry can be picked; with a single entry the index is always 0. split always
            // returns at least one element, so the resource fallback is never reached.
            return title[r.nextInt(title.length)];
        } else {
            return context.getResources().getString(R.string.notification_default_title);
        }


    }

    /**
     * Rotates and returns the next fullscreen ad slot id including preload variant.
     */
    public static String getNextPreLoadFullscreenAdId(Activity activity) {
        String displayId = "";
        // The sequence is lowercased before splitting, so the ids returned are lower case.
        // getConfig() and getAdUnitId() must not be null here.
        String mainAdId = (getConfig().getAdUnitId().toLowerCase());
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                // The stored position is the next index to use. With the sequence "g,f,gs", calls
                // return g, f and gs while storing 1, 2 and 3. At 3 the else branch returns g and
                // stores 1, so the cycle repeats. split drops trailing empty entries, so "g,f,"
                // rotates over two ids.
                int position = getPrefInt(activity, "Pre_Load_FullscreenAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                    logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + displayId);
                    // The index just used is saved separately, so getShowPreLoadFullscreenAdId can
                    // return the same id that this preload picked.
                    setPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", position);
                    position = position + 1;
                    setPrefInt(activity, "Pre_Load_FullscreenAdPosition", position);
                } else {
                    displayId = mainIdsList[0];
                    setPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
                    setPrefInt(activity, "Pre_Load_FullscreenAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextPreLoadFullscreenLoadAd Load: " + displayId);
                }
            }
        }
        return displayId;
    }

    /**
     * Returns the pre-load fullscreen ad id that should be shown next.
     */
    public static String getShowPreLoadFullscreenAdId(Activity activity) {
        // Reads the index saved by getNextPreLoadFullscreenAdId without moving it forward, so
        // repeated calls return the same id.
        String displayId = "";
        String mainAdId = (getConfig().getAdUnitId().toLowerCase());
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                // When the list has shrunk below the saved index, the first id is used instead.
                int position = getPrefInt(activity, "Show_Pre_Load_FullscreenAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                } else {
                    displayId = mainIdsList[0];
                }
                logDebug("OnlyAdsCallMethod", "getShowPreLoadFullscreenLoadAd Load: " + displayId);
            }
        }
        return displayId;
    }

    /**
     * Exposes the next app-open ad id to the caller.
     */
    public static String getNextAppOpenAdId(Context context) {
        String displayId = "";
        // Uses the same rotation as getNextFullscreenAdId, but over the config's native tag list
        // and with its own AppOpenAdPosition counter.
        String mainAdId = (getConfig().getNativeTag().toLowerCase());
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                int position = getPrefInt(context, "AppOpenAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                    logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + displayId);
                    position = position + 1;
                    setPrefInt(context, "AppOpenAdPosition", position);
                } else {
                    displayId = mainIdsList[0];
                    setPrefInt(context, "AppOpenAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextAppOpenAdID Load: " + displayId);
                }
            }
        }
        return displayId;
    }

    /**
     * Returns the next hierarchical fullscreen ad id.
     */
    public static String getNextFullscreenAdId(Activity activity) {
        String displayId = "";
        // Shares the getAdUnitId list with the preload rotation but keeps its own
        // FullscreenAdPosition, so the two rotations move independently.
        String mainAdId = getConfig().getAdUnitId().toLowerCase();
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                int position = getPrefInt(activity, "FullscreenAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                    logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + displayId);
                    position = position + 1;
                    setPrefInt(activity, "FullscreenAdPosition", position);
                } else {
                    displayId = mainIdsList[0];
                    setPrefInt(activity, "FullscreenAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextFullscreenLoadAd Load: " + displayId);
                }
            }
        }
        return displayId;
    }

    /**
     * Returns the next hierarchical banner ad id.
     */
    public static String getNextBannerAdId(Activity activity) {
        String displayId = "";
        // Same rotation over the banner sequence, using the BannerAdPosition counter.
        String mainAdId = (getConfig().getBannerAdSequence().toLowerCase());
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                int position = getPrefInt(activity, "BannerAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                    logDebug("OnlyAdsCallMethod", "getNextBannerAd Load: " + displayId);
                    position = position + 1;
                    setPrefInt(activity, "BannerAdPosition", position);
                } else {
                    displayId = mainIdsList[0];
                    setPrefInt(activity, "BannerAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextBannerAd Load: " + displayId);
                }
            }
        }
        return displayId;
    }

    /**
     * Returns the next hierarchical native ad id.
     */
    public static String getNextNativeAdId(Activity activity) {
        String displayId = "";
        // Same rotation over the native sequence, using the NativeAdPosition counter.
        String mainAdId = getConfig().getNativeAdSequence().toLowerCase();
        if (mainAdId != null && !mainAdId.equals("")) {
            String[] mainIdsList = mainAdId.split(",");
            if (mainIdsList != null && mainIdsList.length > 0) {

                int position = getPrefInt(activity, "NativeAdPosition", 0);
                if (position < mainIdsList.length) {
                    displayId = mainIdsList[position];
                    logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + displayId);
                    position = position + 1;
                    setPrefInt(activity, "NativeAdPosition", position);
                } else {
                    displayId = mainIdsList[0];
                    setPrefInt(activity, "NativeAdPosition", 1);
                    logDebug("OnlyAdsCallMethod", "getNextNativeAd Load: " + displayId);
                }
            }
        }
        return displayId;
    }

    /**
     * Resolves the Admob interstitial ad id for the given key.
     */
    public static String getAdmobInterstitialId(Activity activity, String admobInterstitialId) {
        String mainAdId = "";
        // Any key that contains the letter g passes this test, including keys such as "xg".
        if (admobInterstitialId.contains(AdNetwork.gs.name()) || admobInterstitialId.contains(AdNetwork.g.name())) {
            // Only the exact key "g" reads the id list from local resources. Keys such as "g1",
            // "gs" or "gs2" read the config's Google interstitial list instead.
            if (admobInterstitialId.equals(AdNetwork.g.name())) {
                mainAdId = activity.getResources().getString(R.string.admob_interstitial_id);
            } else {
                if (getConfig() != null && getConfig().getGoogleInterstitialId() != null && getConfig().getGoogleInterstitialId().length() > 0) {
                    mainAdId = getConfig().getGoogleInterstitialId();
                } else {
                    mainAdId = "";
                }
            }
            if (mainAdId != null && mainAdId.length() > 0) {
                //Main Ids
                String[] mainIdsList = mainAdId.split("@");
                if (mainIdsList != null && mainIdsList.length > 1) {
                    for (int index = 0; index < mainIdsList.length; index++) {
                        if (!admobInterstitialId.equals(AdNetwork.g.name()) && !admobInterstitialId.equals(AdNetwork.g.name() + "" + index)) {
                            if (admobInterstitialId.equals(AdNetwork.gs.name())) {
                                showDebugToast(activity, AdNetwork.gs.name());
                                return mainIdsList[index];
                            } else if (admobInterstitialId.equals(AdNetwork.gs.name() + index)) {
                                showDebugToast(activity, AdNetwork.gs.name() + index);
                                return mainIdsList[index];
                            }

                        } else {
                            if (admobInterstitialId.equals(AdNetwork.g.name())) {
                                showDebugToast(activity, AdNetwork.g.name());
                                return mainIdsList[index];
                            } else if (admobInterstitialId.equals(AdNetwork.g.name() + "" + index)) {
                                showDebugToast(activity, AdNetwork.g.name() + "" + index);
                                return mainIdsList[index];
                            }
                        }
                    }
                    return "";
                } else if (mainIdsList != null && mainIdsList.length > 0) {
                    if (admobInterstitialId.equals(AdNetwork.g.name())) {
                        showDebugToast(activity, AdNetwork.g.name());
                    } else {
                        showDebugToast(activity, AdNetwork.gs.name());
                    }
                    return mainIdsList[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Resolves the Admob banner ad id for the given key.
     */
    public static String getAdmobBannerId(Activity activity, String admobBannerId) {
        String mainAdId = "";
        // Resolves keys exactly as getAdmobInterstitialId does. The plain key "g" reads the local
        // banner resource and the others read the config's Google banner list.
        if (admobBannerId.contains(AdNetwork.gs.name()) || admobBannerId.contains(AdNetwork.g.name())) {
            if (admobBannerId.equals(AdNetwork.g.name())) {
                mainAdId = activity.getResources().getString(R.string.admob_banner_id);
            } else {
                if (getConfig() != null && getConfig().getGoogleBannerId() != null && getConfig().getGoogleBannerId().length() > 0) {
                    mainAdId = getConfig().getGoogleBannerId();
                } else {
                    mainAdId = "";
                }
            }
            if (mainAdId != null && mainAdId.length() > 0) {
                //Main Ids
                String[] mainIdsList = mainAdId.split("@");
                if (mainIdsList != null && mainIdsList.length > 1) {
                    for (int index = 0; index < mainIdsList.length; index++) {
                        if (!admobBannerId.equals(AdNetwork.g.name()) && !admobBannerId.equals(AdNetwork.g.name() + "" + index)) {
                            if (admobBannerId.equals(AdNetwork.gs.name())) {
                                showDebugToast(activity, AdNetwork.gs.name());
                                return mainIdsList[index];
                            } else if (admobBannerId.equals(AdNetwork.gs.name() + index)) {
                                showDebugToast(activity, AdNetwork.gs.name() + index);
                                return mainIdsList[index];
                            }

                        } else {
                            if (admobBannerId.equals(AdNetwork.g.name())) {
                                showDebugToast(activity, AdNetwork.g.name());
                                return mainIdsList[index];
                            } else if (admobBannerId.equals(AdNetwork.g.name() + "" + index)) {
                                showDebugToast(activity, AdNetwork.g.name() + "" + index);
                                return mainIdsList[index];
                            }
                        }
                    }
                    return "";
                } else if (mainIdsList != null && mainIdsList.length > 0) {
                    if (admobBannerId.equals(AdNetwork.g.name())) {
                        showDebugToast(activity, AdNetwork.g.name());
                    } else {
                        showDebugToast(activity, AdNetwork.gs.name());
                    }
                    return mainIdsList[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Resolves the Admob native ad id for the given key.
     */
    public static String getAdmobNativeId(Activity activity, String admobNativeId) {
        String mainAdId = "";
        // Resolves keys exactly as getAdmobInterstitialId does. The plain key "g" reads the local
        // native resource and the others read the config's Google native list.
        if (admobNativeId.contains(AdNetwork.gs.name()) || admobNativeId.contains(AdNetwork.g.name())) {
            if (admobNativeId.equals(AdNetwork.g.name())) {
                mainAdId = activity.getResources().getString(R.string.admob_native_id);
            } else {
                if (getConfig() != null && getConfig().getGoogleNativeId() != null && getConfig().getGoogleNativeId().length() > 0) {
                    mainAdId = getConfig().getGoogleNativeId();
                } else {
                    mainAdId = "";
                }
            }
            if (mainAdId != null && mainAdId.length() > 0) {
                //Main Ids
                String[] mainIdsList = mainAdId.split("@");
                if (mainIdsList != null && mainIdsList.length > 1) {
                    for (int index = 0; index < mainIdsList.length; index++) {
                        if (!admobNativeId.equals(AdNetwork.g.name()) && !admobNativeId.equals(AdNetwork.g.name() + "" + index)) {
                            if (admobNativeId.equals(AdNetwork.gs.name())) {
                                showDebugToast(activity, AdNetwork.gs.name());
                                return mainIdsList[index];
                            } else if (admobNativeId.equals(AdNetwork.gs.name() + index)) {
                                showDebugToast(activity, AdNetwork.gs.name() + index);
                                return mainIdsList[index];
                            }

                        } else {
                            if (admobNativeId.equals(AdNetwork.g.name())) {
                                showDebugToast(activity, AdNetwork.g.name());
                                return mainIdsList[index];
                            } else if (admobNativeId.equals(AdNetwork.g.name() + "" + index)) {
                                showDebugToast(activity, AdNetwork.g.name() + "" + index);
                                return mainIdsList[index];
                            }
                        }
                    }
                    return "";
                } else if (mainIdsList != null && mainIdsList.length > 0) {
                    if (admobNativeId.equals(AdNetwork.g.name())) {
                        showDebugToast(activity, AdNetwork.g.name());
                    } else {
                        showDebugToast(activity, AdNetwork.gs.name());
                    }
                    return mainIdsList[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Resolves the Admob app open ad id for the given key.
     */
    public static String getAdmobAppOpenId(Context context, String admobAppOpenId) {
        String mainAdId = "";
        // Uses the same key rules as getAdmobInterstitialId but works with a Context and reads the
        // static adConfig directly. A null config leaves the list empty, so only "g" can return an
        // id.
        if (admobAppOpenId.contains(AdNetwork.gs.name()) || admobAppOpenId.contains(AdNetwork.g.name())) {
            if (admobAppOpenId.equals(AdNetwork.g.name())) {
                mainAdId = context.getResources().getString(R.string.admob_app_open_id);
            } else {
                // "g" reads the local app-open resource. Other accepted keys read the config's
                // Google app-open list.
                if (adConfig != null && adConfig.getGoogleAppOpenId() != null && adConfig.getGoogleAppOpenId().length() > 0) {
                    mainAdId = adConfig.getGoogleAppOpenId();
                } else {
                    mainAdId = "";
                }
            }
            if (mainAdId != null && mainAdId.length() > 0) {
                //Main Ids
                String[] mainIdsList = mainAdId.split("@");
                if (mainIdsList != null && mainIdsList.length > 1) {
                    for (int index = 0; index < mainIdsList.length; index++) {
                        if (!admobAppOpenId.equals(AdNetwork.g.name()) && !admobAppOpenId.equals(AdNetwork.g.name() + "" + index)) {
                            if (admobAppOpenId.equals(AdNetwork.gs.name())) {
                                showDebugToast(context, AdNetwork.gs.name());
                                return mainIdsList[index];
                            } else if (admobAppOpenId.equals(AdNetwork.gs.name() + index)) {
                                showDebugToast(context, AdNetwork.gs.name() + index);
                                return mainIdsList[index];
                            }

                        } else {
                            if (admobAppOpenId.equals(AdNetwork.g.name())) {
                                showDebugToast(context, AdNetwork.g.name());
                                return mainIdsList[index];
                            } else if (admobAppOpenId.equals(AdNetwork.g.name() + "" + index)) {
                                showDebugToast(context, AdNetwork.g.name() + "" + index);
                                return mainIdsList[index];
                            }
                        }
                    }
                    return "";
                } else if (mainIdsList != null && mainIdsList.length > 0) {
                    if (admobAppOpenId.equals(AdNetwork.g.name())) {
                        showDebugToast(context, AdNetwork.g.name());
                    } else {
                        showDebugToast(context, AdNetwork.gs.name());
                    }
                    return mainIdsList[0];
                } else {
                    return "";
                }
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Looks up the id mapped to the given key in the back button fallback list ("key-id" pairs).
     */
    public static String findAppOpenMappedId(String firebaseKey) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getBackButtonFallbackId() != null) {
            // Entries are "key-id" pairs separated by commas. With the list "gs-g1,f-fs", the key
            // "gs" returns "g1". An entry such as "a-b-c" maps a to b, and entries shorter than
            // two characters or without a dash are skipped.
            String[] mainIdsList = adConfig.getBackButtonFallbackId().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String key = splitList[0];
                            String id = splitList[1];
                            // Only the lookup key is trimmed. An entry written as " gs-x" after a
                            // comma and a space keeps its leading space and never matches "gs".
                            // The first matching entry wins.
                            if (key.equals(firebaseKey.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the id mapped to the given key in the native fallback list ("key-id" pairs).
     */
    public static String findAppOpenRedirectId(String firebaseKey) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getNativeFallbackTag() != null) {
            // Uses the same "key-id" matching as findAppOpenMappedId, over the native fallback tag
            // list.
            String[] mainIdsList = adConfig.getNativeFallbackTag().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String key = splitList[0];
                            String id = splitList[1];
                            if (key.equals(firebaseKey.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the id mapped to the given key in the native fail list ("key-id" pairs).
     */
    public static String findFullscreenMappedId(String key) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getSplashTag() != null) {
            // Uses the same "key-id" matching, over the splash tag list.
            String[] mainIdsList = adConfig.getSplashTag().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String mappedKey = splitList[0];
                            String id = splitList[1];
                            if (mappedKey.equals(key.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the id mapped to the given key in the interstitial fallback list ("key-id" pairs).
     */
    public static String findInterstitialMappedId(String key) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getInterstitialTag() != null) {
            // Uses the same "key-id" matching, over the interstitial tag list.
            String[] mainIdsList = adConfig.getInterstitialTag().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String mappedKey = splitList[0];
                            String id = splitList[1];
                            if (mappedKey.equals(key.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the id mapped to the given key in the banner tag list ("key-id" pairs).
     */
    public static String findBannerMappedId(String key) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getBannerTag() != null) {
            // Uses the same "key-id" matching, over the banner tag list.
            String[] mainIdsList = adConfig.getBannerTag().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String mappedKey = splitList[0];
                            String id = splitList[1];
                            if (mappedKey.equals(key.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Looks up the id mapped to the given key in the banner fail list ("key-id" pairs).
     */
    public static String findRewardedMappedId(String key) {
        String adId = "";
        if (adConfig == null) {
            return "";
        }
        if (adConfig.getRewardTag() != null) {
            // Uses the same "key-id" matching, over the reward tag list.
            String[] mainIdsList = adConfig.getRewardTag().split(",");
            if (mainIdsList != null) {
                for (int i = 0; i < mainIdsList.length; i++) {
                    String value = mainIdsList[i];
                    if (value != null && value.trim().length() > 1) {
                        String[] splitList = value.split("-");
                        if (splitList != null && splitList.length > 1) {
                            String mappedKey = splitList[0];
                            String id = splitList[1];
                            if (mappedKey.equals(key.trim())) {
                                return (id != null) ? id : adId;
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Loads and shows an app-open ad for the given unit id, then launches the intent.
     */
    public static void showAppOpenAdThen(Activity activity, Intent intent, String adUnitId, String keyName) {
        // A null or blank unit id skips loading and goes straight to the fallback chain with the
        // same key. Otherwise AppOpenLoadCallback receives the result and either shows the ad or
        // calls launchWithAppOpenFallback again.
        if ((adUnitId != null && adUnitId.trim().length() > 0)) {
            AppOpenLoadCallback loadCallback = new AppOpenLoadCallback(activity, intent, keyName);
            AppOpenAd.load(activity, adUnitId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        } else {
            logDebug("OnlyAdsCallMethod", "AppOpenAd: 3103");
            launchWithAppOpenFallback(activity, intent, keyName);
        }
    }

    /**
     * Launches with the fallback app-open ad mapped to the key, or directly when unavailable.
     */
    public static void launchWithAppOpenFallback(Activity activity, Intent intent, String key) {
        // The adsEnabled and showBanner flags act as one-shot guards, so a chain of failed loads
        // always ends in startActivityDelayed. For example, with adsEnabled false, a failure tries
        // the back-button mapping once and sets adsEnabled true. The next failure tries the native
        // fallback mapping once and sets showBanner true. A third failure just starts the
        // activity.
        if (adConfig.getAdsEnabled()) {
            // A null, blank or "0" native fallback tag turns this second fallback off.
            if (adConfig.getNativeFallbackTag() != null && adConfig.getNativeFallbackTag().trim().length() > 0 && !adConfig.getNativeFallbackTag().equals("0")) {
                if (!adConfig.getShowBanner()) {
                    // The returned id is used both to resolve the unit id and as the key for the
                    // next step, so any further failure is looked up under the new key.
                    String backButtonFallbackId = findAppOpenRedirectId(key);
                    if (backButtonFallbackId != null && backButtonFallbackId.trim().length() > 0) {
                        adConfig.setShowBanner(true);
                        logDebug("OnlyAdsCallMethod", "AppOpenAd: 3108");
                        showAppOpenAdThen(activity, intent, getAdmobAppOpenId(activity, backButtonFallbackId), backButtonFallbackId);
                    } else {
                        adConfig.setShowBanner(false);
                        logDebug("OnlyAdsCallMethod", "AppOpenAd: 3109");
                        startActivityDelayed(activity, intent);
                    }
                } else {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3110");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3110");
                startActivityDelayed(activity, intent);
            }
        } else {
            // Both flags are changed before the lookup, so a failure of the ad loaded below enters
            // the native fallback branch on its next pass.
            adConfig.setAdsEnabled(true);
            adConfig.setShowBanner(false);
            // A blank or "0" back-button fallback list sends the user on without another ad.
            // getBackButtonFallbackId must not be null here.
            if (getConfig() != null && getConfig().getBackButtonFallbackId().trim().length() > 0 && !getConfig().getBackButtonFallbackId().equals("0")) {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3105");
                String backButtonFallbackId = findAppOpenMappedId(key);
                if (backButtonFallbackId != null && backButtonFallbackId.trim().length() > 0) {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3107");
                    showAppOpenAdThen(activity, intent, getAdmobAppOpenId(activity, backButtonFallbackId), backButtonFallbackId);
                } else {
                    logDebug("OnlyAdsCallMethod", "AppOpenAd: 3106");
                    startActivityDelayed(activity, intent);
                }
            } else {
                logDebug("OnlyAdsCallMethod", "AppOpenAd: 3104");
                startActivityDelayed(activity, intent);
            }
        }
    }

    /**
     * Starts the target activity and finishes the current one after a short delay.
     */
    public static void startActivityDelayed(final Activity activity, final Intent intent) {
        // The start and finish run 500 ms later on the main looper, so ad callbacks can call this
        // from any thread. Finishing right after the start removes the current screen from the
        // back stack.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                activity.startActivity(intent);
                activity.finish();
            }
        }, 500);
    }

    /**
     * Starts the intent according to its extras (for result, none, or start
     * and optionally finish).
     */
    public static void launchIntentRespectingExtras(Activity activity, Intent intent) {
        // A null intent does nothing. The extras are checked in order: START_FOR_RESULT wins over
        // NONE, and FINISH_SCREEN applies only to a plain start.
        if (intent != null) {
            if (intent.getBooleanExtra(START_FOR_RESULT_KEY, false)) {
                // The caller's onActivityResult receives request code 2531, and the caller is not
                // finished.
                activity.startActivityForResult(intent, 2531);
            } else if (intent.getBooleanExtra(NONE_KEY, false)) {
                logDebug("AdsCallMethod", "none");
            } else {
                activity.startActivity(intent);
                if (intent.getBooleanExtra(FINISH_SCREEN_KEY, false)) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Presents an interstitial ad when allowed, otherwise launches immediately.
     */
    public static void showAdThenLaunch(Activity activity, final Intent intent) {
        // shouldShowFullscreenAd is called first and moves its counter forward on every call, even
        // when the config checks after it fail.
        if (shouldShowFullscreenAd(activity) && getConfig() != null && getConfig().getAdUnitId() != null && getConfig().getAdUnitId().trim().length() > 0) {
            // A preload-ads flag of "1" or "2" routes to the app-open style shower; any other
            // value goes to the interstitial helper. getPreloadAdsFlag must not be null.
            if (getConfig().getPreloadAdsFlag().equals("1") || getConfig().getPreloadAdsFlag().equals("2")) {
                AppOpenAdShower.show(activity, intent);
            } else {
                InterstitialDialogLoader.showAd(activity, intent);
            }
        } else {
            launchIntentRespectingExtras(activity, intent);
        }
    }

    /**
     * Stops and hides the shimmer placeholder.
     */
    public static void hideShimmer(ShimmerFrameLayout shimmerLayoutAd) {
        if (shimmerLayoutAd != null) {
            shimmerLayoutAd.stopShimmer();
            shimmerLayoutAd.hideShimmer();
            // The first child is set to GONE so it takes no space. applyShimmerState makes it
            // visible again.
            if (shimmerLayoutAd.getChildCount() > 0) {
                shimmerLayoutAd.getChildAt(0).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the shimmer placeholder according to the config's label setting.
     */
    public static void applyShimmerState(ShimmerFrameLayout shimmerLayoutAd) {
        // Only an ad label of exactly "2" after trimming starts the shimmer. Any other value, or
        // no config, hides it.
        if (getConfig() != null && getConfig().getAdLabel() != null && getConfig().getAdLabel().trim().length() > 0 && getConfig().getAdLabel().trim().equals("2")) {
            if (shimmerLayoutAd != null) {
                if (shimmerLayoutAd.getChildCount() > 0) {
                    shimmerLayoutAd.getChildAt(0).setVisibility(View.VISIBLE);
                }
                shimmerLayoutAd.startShimmer();
            }
        } else {
            hideShimmer(shimmerLayoutAd);
            logDebug("Shrimmer", "No Shimmer effect active ");
        }
    }

    /**
     * Opens the Google Play listing for the supplied app id.
     */
    public static void openPlayStoreListing(Activity activity, String appId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        intent.setPackage("com.android.vending");
        // When the Play Store app is absent, resolveActivity returns null and the same web URL is
        // opened by whatever app handles it.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
        }
        activity.startActivity(intent);
    }

    /**
     * Opens the next screen, showing an app-open ad first when enabled.
     */
    public static void openNextScreen(Activity activity) {
        if (getConfig() != null) {
            Intent intent;
            // Routing: an interstitial id of "1" leads to GetStartedActivity. Otherwise a positive
            // load count leads to TipsActivity1, and zero or less leads to MainActivity.
            // getInterstitialId must not be null. With a null config nothing happens and the
            // caller stays on screen.
            if (getConfig().getInterstitialId().equals("1")) {
                intent = new Intent(activity, GetStartedActivity.class);
                if (getConfig().getFrequency() == 1) {
                    // A frequency of 1 shows an app-open ad first. The rotation key only steers
                    // the fallback chain; the unit id loaded is always the config's Google
                    // app-open id. Any other frequency starts the next screen and finishes this
                    // one at once.
                    String openAdId = getNextAppOpenAdId(activity);
                    showAppOpenAdThen(activity, intent, getConfig().getGoogleAppOpenId(), openAdId);
                } else {
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                // Only reached when the interstitial id is not "1".
                if (getConfig().getLoadCount() > 0) {
                    intent = new Intent(activity, TipsActivity1.class);
                    if (getConfig().getFrequency() == 1) {
                        String openAdId = getNextAppOpenAdId(activity);
                        showAppOpenAdThen(activity, intent, getConfig().getGoogleAppOpenId(), openAdId);
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else {
                    intent = new Intent(activity, MainActivity.class);
                    if (getConfig().getFrequency() == 1) {
                        String openAdId = getNextAppOpenAdId(activity);
                        showAppOpenAdThen(activity, intent, getConfig().getGoogleAppOpenId(), openAdId);
                    } else {
                        activity.startActivity(intent);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * Shows the update dialog; a cancel button is offered unless the update is forced.
     */
    public static void showUpdateDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Update App");
        builder.setMessage("A new version of " + activity.getResources().getString(R.string.app_name) + " is available. Please update to latest version");
        builder.setCancelable(false);
        // The button opens the store listing for this app's own package. AlertDialog dismisses the
        // dialog after any button click.
        builder.setPositiveButton("Update App", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openPlayStoreListing(activity, activity.getPackageName());
            }
        });
        // With no config, or max ads other than 1, a Cancel button is added that continues to
        // openNextScreen. With max ads 1, only Update App is offered, and this dialog never leads
        // on to openNextScreen.
        if (getConfig() == null || getConfig().getMaxAds() != 1) {
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    openNextScreen(activity);
                }
            });
        }
        builder.create().show();
    }

    /**
     * Renders and shows the rating dialog.
     */
    public static void showRateDialog(final Activity activity) {
        // The dialog can be cancelled by the back button or an outside touch. Neither of those
        // sets RATE_APP, so the dialog can come back the next time the rate counter fires.
        final Dialog dialog = new Dialog(activity, R.style.ThemeWithCorners);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(lp.width, lp.height);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
        ImageView imgClose = dialog.findViewById(R.id.btnClose);
        final ImageView reaction = dialog.findViewById(R.id.img_reaction);
        TextView imgRateUS = dialog.findViewById(R.id.img_rate_us);
        final TextView txtDescription = dialog.findViewById(R.id.txtDescription);
        final TextView txtMainRate = dialog.findViewById(R.id.tx_mainRate);
        imgRateUS.setText("RATE ON GOOGLE PLAY");
        ratingBar
                .setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float v,
                                                boolean b) {
                        // Labels follow the rating: below 3 shows the angry face, 3 up to below 4
                        // the happy face, and 4 or more the excited face. The last test, above 3,
                        // is only reached for 4 or more.
                        if (ratingBar.getRating() < 3) {
                            reaction.setImageResource(R.drawable.img_angry);
                            txtMainRate.setText("Oh, no!");
                            txtDescription.setText("Please leave us some feedback.");
                            imgRateUS.setText("RATE");
                        } else if (ratingBar.getRating() < 4) {
                            reaction.setImageResource(R.drawable.img_happy);
                            txtMainRate.setText("Oh, no!");
                            txtDescription.setText("Please leave us some feedback.");
                            imgRateUS.setText("RATE");
                        } else if (ratingBar.getRating() > 3) {
                            reaction.setImageResource(R.drawable.img_excited);
                            txtMainRate.setText("We like you too!");
                            txtDescription.setText("Thanks for your feedback.");
                            imgRateUS.setText("RATE ON GOOGLE PLAY");
                        }
                    }
                });
        imgRateUS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating above 3, such as 3.5, opens the Play listing, using the web URL when
                // the store app is missing. A rating of 3 or less, including the 0 of an untouched
                // bar, opens the feedback email.
                if (ratingBar.getRating() > 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                    intent.setPackage("com.android.vending");
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                } else if (ratingBar.getRating() < 4) {
                    sendFeedbackEmail(activity, activity.getResources().getString(R.string.support_mail_id), activity.getResources().getString(R.string.feedback_subject));
                }
                // Set on both branches, so after any tap on this button showRateDialogIfDue stops
                // showing the dialog.
                setPrefInt(activity, "RATE_APP", 1);
                dialog.dismiss();

            }
        });


        // The close button only dismisses the dialog and leaves RATE_APP unset.
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Shows a promotional dialog for a trending app entry.
     */
    public static void showTrendingAppDialog(JSONObject trendingApp, final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView imgClose = (ImageView) dialog.findViewById(R.id.btnClose);
        ImageView imgLogo = (ImageView) dialog.findViewById(R.id.imgLogo);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtDescription = (TextView) dialog.findViewById(R.id.txtDescription);
        final RelativeLayout mainView = (RelativeLayout) dialog.findViewById(R.id.mainView);
        String iconUrl = "";
        // app_icon is used first, then ads_image. Either one is appended to the stored BASE_URL
        // and the half_url resource. With neither set, Glide is given an empty string.
        if (trendingApp != null && trendingApp.optString("app_icon") != null && !trendingApp.optString("app_icon").equals("")) {
            iconUrl = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + trendingApp.optString("app_icon");
        } else if (trendingApp != null && trendingApp.optString("ads_image") != null && !trendingApp.optString("ads_image").equals("")) {
            iconUrl = getPrefString(activity, "BASE_URL", "") + activity.getResources().getString(R.string.half_url) + trendingApp.optString("ads_image");
        } else {
            iconUrl = "";
        }
        Glide.with(activity).load(iconUrl).into(imgLogo);
        // trendingApp is dereferenced here without the null check used above.
        txtTitle.setText(trendingApp.optString("app_name"));
        txtDescription.setText(trendingApp.optString("app_description"));
        // An is_redirect of "1" hides the close button. The dialog cannot be cancelled, so tapping
        // the card, which opens the store, is then the only way to dismiss it.
        imgClose.setVisibility(trendingApp.optString("is_redirect").equals("1") ? View.GONE : View.VISIBLE);
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Opens the listing for the entry's app_id. An absent app_id becomes "" through
                // optString.
                openPlayStoreListing(activity, trendingApp.optString("app_id"));
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Determines whether the ad priority counter matches the display frequency.
     */
    public static boolean shouldShowFullscreenAd(Activity activity) {
        if (getConfig() != null && getConfig().getRetryCount() > 0) {
            // Counter cycle: with a retry count of 3, successive calls store 1 and 2 and return
            // false, then the third returns true and stores 0, so every third call is true. A
            // stored value above the limit, for example after the config lowers it, is reset to 0
            // with false. A retry count of 0 or less always returns false and leaves the counter
            // untouched.
            int count = getPrefInt(activity, "FullscreenAdPriority", 0);
            count = count + 1;
            logDebug("OnlyAdsCallMethod", "getRandomNumber: " + count);
            if (count == getConfig().getRetryCount()) {
                setPrefInt(activity, "FullscreenAdPriority", 0);
                return true;
            } else {
                // Reached only when the stored value had already reached or passed the limit.
                if (count > getConfig().getRetryCount()) {
                    count = 0;
                }
                setPrefInt(activity, "FullscreenAdPriority", count);
                return false;
            }
        }
        return false;
    }

    /**
     * Shows a banner ad when the banner priority counter allows it.
     */
    public static void showBannerIfAllowed(Activity activity) {
        // Each call moves the banner counter forward, even when no banner ends up shown.
        if (AdManager.shouldShowBannerAd(activity)) {
            BannerAdHelper.showBannerAd(activity, null, null, false);
        }
    }

    /**
     * Determines whether the banner priority counter allows showing.
     */
    public static boolean shouldShowBannerAd(Activity activity) {
        // Uses the same cycle as shouldShowFullscreenAd, with the delay time and BannerAdPriority.
        // A delay time of 1 makes every call true.
        if (getConfig() != null && getConfig().getDelayTime() > 0) {
            int count = getPrefInt(activity, "BannerAdPriority", 0);
            count = count + 1;
            logDebug("OnlyAdsCallMethod", "getBannerPriority: " + count);
            if (count == getConfig().getDelayTime()) {
                setPrefInt(activity, "BannerAdPriority", 0);
                return true;
            } else {
                if (count > getConfig().getDelayTime()) {
                    count = 0;
                }
                setPrefInt(activity, "BannerAdPriority", count);
                return false;
            }
        }
        return false;
    }

    /**
     * Shows a native ad when the frequency threshold is satisfied.
     */
    public static void showNativeAd(Activity activity, String selectedId) {
        // showNativeAd and showFullscreenAdIfAllowed both call shouldShowNativeAd, so calls to
        // either one count toward the same NativeAdPriority limit.
        if (shouldShowNativeAd(activity)) {
            NativeAdDisplay.showNativeAdInActivity(activity, selectedId, null, null);
        }
    }

    /**
     * Shows an ad with the given id when the native priority counter allows it.
     */
    public static void showFullscreenAdIfAllowed(Activity activity, String selectedId) {
        // Uses the same native counter as showNativeAd but shows through NativeAdHelper2's default
        // sequence instead.
        if (shouldShowNativeAd(activity)) {
            NativeAdHelper2.showDefaultNativeSequence(activity, selectedId, null, null);
        }
    }

    /**
     * Determines whether the configured native ad priority allows showing.
     */
    public static boolean shouldShowNativeAd(Activity activity) {
        // Uses the same cycle as shouldShowFullscreenAd, with the display time and
        // NativeAdPriority.
        if (getConfig() != null && getConfig().getDisplayTime() > 0) {
            int count = getPrefInt(activity, "NativeAdPriority", 0);
            count = count + 1;
            logDebug("OnlyAdsCallMethod", "getNativePriority: " + count);
            if (count == getConfig().getDisplayTime()) {
                setPrefInt(activity, "NativeAdPriority", 0);
                return true;
            } else {
                if (count > getConfig().getDisplayTime()) {
                    count = 0;
                }
                setPrefInt(activity, "NativeAdPriority", count);
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the rate dialog once when the rate alert threshold is reached.
     */
    public static void showRateDialogIfDue(Activity activity) {
        if (AdManager.getConfig() != null && AdManager.getConfig().getShowRate() > 0) {
            // shouldShowRateDialog is evaluated first, so the rate counter keeps cycling even
            // after RATE_APP is 1. It simply never shows the dialog again.
            if (AdManager.shouldShowRateDialog(activity) && AdManager.getPrefInt(activity, "RATE_APP", 0) == 0) {
                AdManager.showRateDialog(activity);
            } else {
                AdManager.logDebug("OnlyAdsCallMethod", "showRateDialog: One Time Rate Done");
            }
        } else {
            AdManager.logDebug("OnlyAdsCallMethod", "showRateDialog: Show_rate not Match");
        }
    }

    /**
     * Shows a trending app dialog when the config lists any.
     */
    public static void showTrendingAppIfAny(Activity activity) {
        if (AdManager.getConfig() != null && AdManager.getConfig().getAdOrder() != null && AdManager.getConfig().getAdOrder().length() > 0) {
            JSONArray jsonArray = AdManager.getConfig().getAdOrder();
            // An entry that is not a JSON object gives null, and then no dialog appears.
            JSONObject trendingApp = AdManager.pickRandomObject(jsonArray);
            if (trendingApp != null) {
                AdManager.showTrendingAppDialog(trendingApp, activity);
            }
        } else {
            AdManager.logDebug("OnlyAdsCallMethod", "showCustomAdDialog: No Any Trending_Apps.");
        }
    }

    /**
     * Determines whether the rate alert priority counter matches the current limit.
     */
    public static boolean shouldShowRateDialog(Activity activity) {
        if (getConfig() != null && getConfig().getShowRate() > 0) {
            // Uses the same cycle as shouldShowFullscreenAd, with the show-rate limit and
            // RateAlertPosition.
            int count = getPrefInt(activity, "RateAlertPosition", 0);
            count = count + 1;
            logDebug("OnlyAdsCallMethod", "showPriorityBaseRateDialog: getShow_rate " + getConfig().getShowRate() + " ->> " + count + "  RATE CLICK " + getPrefInt(activity, "RATE_APP", 0));
            if (count == getConfig().getShowRate()) {
                setPrefInt(activity, "RateAlertPosition", 0);
                return true;
            } else {
                if (count > getConfig().getShowRate()) {
                    count = 0;
                }
                setPrefInt(activity, "RateAlertPosition", count);
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when the banner tag is set and is not "0".
     */
    public static boolean isSecondaryAdEnabled() {
        // A null config or tag gives false. An empty tag gives true, because only exactly "0"
        // turns this off.
        return (getConfig() != null && getConfig().getBannerTag() != null) ? (!getConfig().getBannerTag().equals("0")) : false;
    }

    /**
     * Returns the Facebook interstitial id for the given key, local or from the config.
     */
    public static String getFacebookFullscreenId(Activity activity, String firebaseKey) {
        String selectedId = "";
        // The key "f" and any unrecognised key read the local resource, while "fs" reads the
        // config. firebaseKey must not be null.
        if (firebaseKey.equals(AdNetwork.f.name())) {
            selectedId = activity.getResources().getString(R.string.facebook_interstitial_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
        } else if (firebaseKey.equals(AdNetwork.fs.name())) {
            // A null config here throws NullPointerException, since adConfig is read directly.
            selectedId = adConfig.getFacebookInterstitialId();
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Server ID");
        } else {
            selectedId = activity.getResources().getString(R.string.facebook_interstitial_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookFullscreen Local ID");
        }
        // The chosen value may be an '@'-joined list, from which one id is picked at random.
        return pickRandomFullscreenId(selectedId, activity);
    }

    /**
     * Returns the Facebook native ad id for the given key, local or from the config.
     */
    public static String getFacebookNativeId(Activity activity, String firebaseKey) {
        String selectedId = "";
        if (firebaseKey.equals(AdNetwork.f.name())) {
            selectedId = activity.getResources().getString(R.string.facebook_native_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
        } else if (firebaseKey.equals(AdNetwork.fs.name())) {
            selectedId = adConfig.getFacebookInterstitialId();
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Server ID");
        } else {
            selectedId = activity.getResources().getString(R.string.facebook_native_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNative Local ID");
        }
        return pickRandomNativeId(selectedId, activity);
    }

    /**
     * Returns the Facebook native banner ad id for the given key, local or from the config.
     */
    public static String getFacebookNativeBannerId(Activity activity, String firebaseKey) {
        String selectedId = "";
        if (firebaseKey.equals(AdNetwork.f.name())) {
            selectedId = activity.getResources().getString(R.string.facebook_native_banner_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNativeBanner Local ID");
        } else if (firebaseKey.equals(AdNetwork.fs.name())) {
            selectedId = adConfig.getFacebookNativeId();
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNativeBanner Server ID");
        } else {
            selectedId = activity.getResources().getString(R.string.facebook_native_banner_id);
            logDebug("OnlyAdsCallMethod", "Ad ID Type:FacebookNativeBanner Local ID");
        }
        return pickRandomNativeBannerId(selectedId, activity);
    }

    /**
     * Picks a fullscreen id from a possibly combined '@' delimited string.
     */
    public static String pickRandomFullscreenId(String key, Activity activity) {
        String selectedId = "";
        if (key != null) {
            // A null key comes back as null. A key without '@' comes back unchanged. "x@y" returns
            // x or y at random.
            String[] mainIdsList = key.split("@");
            if (mainIdsList != null && mainIdsList.length > 1) {
                Random r = new Random();
                // Any element can be picked, including the last one.
                selectedId = mainIdsList[r.nextInt(mainIdsList.length)];
            } else {
                selectedId = key;
            }
        } else {
            selectedId = key;
        }
        return selectedId;
    }

    /**
     * Picks a native id from a possibly combined '@' delimited string.
     */
    public static String pickRandomNativeId(String key, Activity activity) {
        String selectedId = "";
        // Uses the same picking rule as pickRandomFullscreenId.
        if (key != null) {
            String[] mainIdsList = key.split("@");
            if (mainIdsList != null && mainIdsList.length > 1) {
                Random r = new Random();
                selectedId = mainIdsList[r.nextInt(mainIdsList.length)];
            } else {
                selectedId = key;
            }
        } else {
            selectedId = key;
        }
        return selectedId;
    }

    /**
     * Picks a native banner id from a possibly combined '@' delimited string.
     */
    public static String pickRandomNativeBannerId(String key, Activity activity) {
        String selectedId = "";
        // Uses the same picking rule as pickRandomFullscreenId.
        if (key != null) {
            String[] mainIdsList = key.split("@");
            if (mainIdsList != null && mainIdsList.length > 1) {
                Random r = new Random();
                selectedId = mainIdsList[r.nextInt(mainIdsList.length)];
            } else {
                selectedId = key;
            }
        } else {
            selectedId = key;
        }
        return selectedId;
    }

    /**
     * Picks a random item from the JSON array.
     */
    public static JSONObject pickRandomObject(JSONArray jsonArray) {
        JSONObject adObject = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            // The index ranges from 0 to n-1, so any object can be chosen.
            int r = jsonArray.length();
            int getItemPosition = new Random().nextInt(r);
            // A null or empty array leaves the result null. optJSONObject also gives null when the
            // chosen entry is not an object.
            adObject = jsonArray.optJSONObject(getItemPosition);
        }
        return adObject;
    }
}
