/*
 * Startup screen that loads the remote ad and notification configuration before moving on.
 * onCreate clears the cached ad state and passes the native library's string to AdManager. With a
 * network it runs ConfigFetchTask; without one it only shows the no-internet dialog. The task
 * makes a blocking HTTP GET off the main thread, parses the JSON "Flags" object and two app arrays
 * into a fresh AdConfig, and stores it through AdManager.setConfig. onPostExecute then either
 * resets the stored ad rotation counters and calls showAdOrProceed, or falls back to
 * applyDefaultAdConfig; both routes end in AdManager.openNextScreen unless the update dialog is
 * shown.
 */
package com.app.realpiano;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdConfigReset;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.trendingapp.BaseActivity;
import com.appsoft.realpianokeyboard.R;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpRequestBase;
import cz.msebera.android.httpclient.impl.client.BasicResponseHandler;
import cz.msebera.android.httpclient.impl.client.HttpClients;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.nativeads2.NativeAdDisplay;
import appopen.AppOpenAdShower;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);

        // Both static caches are cleared before a new fetch, so this launch does not reuse an
        // AdConfig or loaded native ad held in these fields from earlier.
        AdManager.adConfig = null;
        NativeAdDisplay.loadedAd = null;
        // stringFromJNI is bound by the static block further down, and this call completes before
        // the task later reads the BASE_URL preference to build its request.
        AdManager.decodeAndStoreBaseUrl(getApplicationContext(), stringFromJNI());
        // This branch neither starts the task nor calls applyDefaultAdConfig, so no AdConfig is
        // stored on this path; what follows is left to showNoInternetDialog.
        if (AdManager.isNetworkConnected(this)) {
            new ConfigFetchTask(this).execute();
        } else {
            showNoInternetDialog(this);
        }
    }

    /**
     * Non-static inner class, so getPackageName, getResources and getApplicationContext inside it
     * resolve to the enclosing SplashActivity. execute() is called with no arguments, and
     * doInBackground does not read params.
     */
    public class ConfigFetchTask extends AsyncTask<String, Void, Void> {
        /**
         * A new client is built from library defaults for each task; the per-request limits are
         * applied in doInBackground.
         */
        private HttpClient httpClient;
        private Activity activity;
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns. It starts false, so any path that does not reach the end of
         * parsing reports failure.
         */
        private boolean succeeded;


        public ConfigFetchTask(Activity activity) {
            this.httpClient = HttpClients.createDefault();
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... params) {
            try {
                Log.e("SplashActivity", "Api Call: start");
                String packageName = getPackageName();
                // The URL is the BASE_URL preference (empty string if unset), then the
                // adsManageUrl string resource, which runs straight into the package name, then
                // device_id and app_version appended as further query parameters.
                HttpRequestBase request = new HttpGet(AdManager.getPrefString(getApplicationContext(), "BASE_URL", "") + getResources().getString(R.string.adsManageUrl) + packageName +"&device_id="+ AdManager.getDeviceId(getApplicationContext())+"&app_version="+AdManager.getAppVersionCode(getApplicationContext()));
                RequestConfig.Builder requestConfig =
                        RequestConfig.custom();
                // The wait for a pooled connection and the socket read are each capped at 60000 ms
                // (one minute), and at most one redirect is followed; the connect timeout is not
                // set here.
                requestConfig.setConnectionRequestTimeout(60000).setMaxRedirects(1);
                requestConfig.setSocketTimeout(60000).setMaxRedirects(1);
                request.setConfig(requestConfig.build());


                BasicResponseHandler handler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a String for 2xx responses and throws
                // HttpResponseException, a ClientProtocolException, for status 300 or above, which
                // lands in the catch below with succeeded false.
                String response = httpClient.execute(request,handler);

                // An empty body counts as a failure, the same as a network error, and leads to
                // applyDefaultAdConfig.
                if (response != null && response.length() > 0) {
                    try {
                        // A body that is not a JSON object throws JSONException here, before
                        // anything is stored.
                        JSONObject jObject = new JSONObject(response);

                        // Built fresh, so any field whose key is absent from Flags keeps
                        // AdConfig's own default and not a value from an earlier fetch.
                        AdConfig adConfig = new AdConfig();
                        // Each flag is an object whose "value" field is read with optInt or
                        // optString; optInt yields 0 for a missing or non-numeric value. Keys and
                        // setters are paired exactly as written, so trace a setting by the setter
                        // called, not by the key name.
                        JSONObject setting = jObject.optJSONObject("Flags");
                        if (setting != null) {
                            if (setting.optJSONObject("ads_priority") != null) {
                                adConfig.setRetryCount(setting.optJSONObject("ads_priority").optInt("value"));
                            }
                            if (setting.optJSONObject("google_banner") != null) {
                                adConfig.setGoogleBannerId(setting.optJSONObject("google_banner").optString("value"));
                            }
                            if (setting.optJSONObject("show_rate") != null) {
                                adConfig.setShowRate(setting.optJSONObject("show_rate").optInt("value"));
                            }
                            if (setting.optJSONObject("ads_sequence") != null) {
                                adConfig.setAdUnitId(setting.optJSONObject("ads_sequence").optString("value"));
                            }
                            if (setting.optJSONObject("get_started") != null) {
                                adConfig.setInterstitialId(setting.optJSONObject("get_started").optString("value"));
                            }
                            // is_update fills MaxAds, which showAdOrProceed and onResume test for
                            // > 0 before comparing version codes.
                            if (setting.optJSONObject("is_update") != null) {
                                adConfig.setMaxAds(setting.optJSONObject("is_update").optInt("value"));
                            }
                            // The notification text goes only to the NOTI_TEXT preference; nothing
                            // on the AdConfig holds it.
                            if (setting.optJSONObject("noti_text") != null) {
                                String noti_text =  setting.optJSONObject("noti_text").optString("value");
                                if (noti_text == null) {
                                    noti_text = "";
                                }
                                AdManager.setPrefString(getApplicationContext(), "NOTI_TEXT",noti_text);
                            }
                            // noti_time is kept both on the AdConfig and in the NOTI_TIME
                            // preference.
                            if (setting.optJSONObject("noti_time") != null) {
                                String noti_time =  setting.optJSONObject("noti_time").optString("value");
                                if (noti_time == null) {
                                    noti_time = "";
                                }
                                adConfig.setNotificationTime(noti_time);
                                AdManager.setPrefString(getApplicationContext(), "NOTI_TIME", noti_time);
                            }

                            // Because this block comes after noti_time, storeNotificationTimeSlots
                            // sees the NOTI_TIME value from this same response when that key is
                            // present. A value of "0" instead stores an empty JSON array as
                            // TIME_SLOT.
                            if (setting.optJSONObject("is_notification") != null) {
                                String is_notification =  setting.optJSONObject("is_notification").optString("value");
                                if (is_notification == null) {
                                    is_notification = "0";
                                }
                                adConfig.setNotificationFlag(is_notification);
                                AdManager.setPrefString(getApplicationContext(), "IS_NOTIFICATION",is_notification);
                                if (is_notification.equals("0")) {
                                    AdManager.setPrefString(getApplicationContext(), "TIME_SLOT", "[]");
                                }else{
                                    AdManager.storeNotificationTimeSlots(getApplicationContext());
                                }
                            }
                            if (setting.optJSONObject("show_native") != null) {
                                adConfig.setNativeAdSequence(setting.optJSONObject("show_native").optString("value"));
                            }
                            if (setting.optJSONObject("show_banner") != null) {
                                adConfig.setBannerAdSequence(setting.optJSONObject("show_banner").optString("value"));
                            }
                            if (setting.optJSONObject("show_reward") != null) {
                                adConfig.setRewardId(setting.optJSONObject("show_reward").optString("value"));
                            }
                            if (setting.optJSONObject("app_open") != null) {
                                adConfig.setAppOpenId(setting.optJSONObject("app_open").optString("value"));
                            }
                            if (setting.optJSONObject("google_native") != null) {
                                adConfig.setGoogleNativeId(setting.optJSONObject("google_native").optString("value"));
                            }
                            if (setting.optJSONObject("google_interstitial") != null) {
                                adConfig.setGoogleInterstitialId(setting.optJSONObject("google_interstitial").optString("value"));
                            }
                            if (setting.optJSONObject("google_reward") != null) {
                                adConfig.setGoogleRewardId(setting.optJSONObject("google_reward").optString("value"));
                            }
                            if (setting.optJSONObject("google_app_open") != null) {
                                adConfig.setGoogleAppOpenId(setting.optJSONObject("google_app_open").optString("value"));
                            }

                            if (setting.optJSONObject("facebook_native_banner") != null) {
                                adConfig.setFacebookNativeBannerId(setting.optJSONObject("facebook_native_banner").optString("value"));
                            }
                            if (setting.optJSONObject("facebook_native") != null) {
                                adConfig.setFacebookNativeId(setting.optJSONObject("facebook_native").optString("value"));
                            }
                            if (setting.optJSONObject("facebook_interstitial") != null) {
                                adConfig.setFacebookInterstitialId(setting.optJSONObject("facebook_interstitial").optString("value"));
                            }
                            // app_version_code fills Countdown; example: Countdown 15 against an
                            // installed version code of 12 makes showAdOrProceed show the update
                            // dialog when MaxAds is above 0.
                            if (setting.optJSONObject("app_version_code") != null) {
                                adConfig.setCountdown(setting.optJSONObject("app_version_code").optInt("value"));
                            }
                            if (setting.optJSONObject("is_preload_ads") != null) {
                                adConfig.setPreloadAdsFlag(setting.optJSONObject("is_preload_ads").optString("value"));
                            }
                            if (setting.optJSONObject("is_adslog") != null) {
                                adConfig.setRewardedFallbackId(setting.optJSONObject("is_adslog").optString("value"));
                            }
                            if (setting.optJSONObject("is_ads_onback") != null) {
                                adConfig.setDisplayTime(setting.optJSONObject("is_ads_onback").optInt("value"));
                            }
                            if (setting.optJSONObject("app_open_onstart") != null) {
                                adConfig.setFrequency(setting.optJSONObject("app_open_onstart").optInt("value"));
                            }
                            if (setting.optJSONObject("is_app_open_fail") != null) {
                                adConfig.setBackButtonFallbackId(setting.optJSONObject("is_app_open_fail").optString("value"));
                            }
                            // These three switches are set to false on every successful parse,
                            // whatever the response holds.
                            adConfig.setAdsEnabled(false);
                            adConfig.setShowAds(false);
                            adConfig.setShowInterstitial(false);
                            if (setting.optJSONObject("is_interstitial_fail") != null) {
                                adConfig.setInterstitialTag(setting.optJSONObject("is_interstitial_fail").optString("value"));
                            }
                            if (setting.optJSONObject("is_native_fail") != null) {
                                adConfig.setSplashTag(setting.optJSONObject("is_native_fail").optString("value"));
                            }
                            if (setting.optJSONObject("native_priority") != null) {
                                adConfig.setDelayTime(setting.optJSONObject("native_priority").optInt("value"));
                            }
                            if (setting.optJSONObject("is_banner_fail") != null) {
                                adConfig.setRewardTag(setting.optJSONObject("is_banner_fail").optString("value"));
                            }
                            if (setting.optJSONObject("banner_priority") != null) {
                                adConfig.setRetryDelay(setting.optJSONObject("banner_priority").optInt("value"));
                            }

                            if (setting.optJSONObject("ads_gift_ic") != null) {
                                adConfig.setServerConfig(setting.optJSONObject("ads_gift_ic").optString("value"));
                            }
                            if (setting.optJSONObject("is_interstitial_fail_recheck") != null) {
                                adConfig.setBannerTag(setting.optJSONObject("is_interstitial_fail_recheck").optString("value"));
                            }
                            if (setting.optJSONObject("is_ads_onback_appopen") != null) {
                                adConfig.setTimeout(setting.optJSONObject("is_ads_onback_appopen").optInt("value"));
                            }
                            if (setting.optJSONObject("appopen_ads_sequence") != null) {
                                adConfig.setNativeTag(setting.optJSONObject("appopen_ads_sequence").optString("value"));
                            }
                            if (setting.optJSONObject("is_appopen_fail_recheck") != null) {
                                adConfig.setNativeFallbackTag(setting.optJSONObject("is_appopen_fail_recheck").optString("value"));
                            }

                            // is_inreview fills InReview, which is checked once the config has
                            // been stored below.
                            if (setting.optJSONObject("is_inreview") != null) {
                                adConfig.setInReview(setting.optJSONObject("is_inreview").optInt("value"));
                            }

                            if (setting.optJSONObject("is_preload_native_ads") != null) {
                                adConfig.setAdLabel(setting.optJSONObject("is_preload_native_ads").optString("value"));
                            }
                            if (setting.optJSONObject("is_show_extra_native") != null) {
                                adConfig.setShowExtraNative(setting.optJSONObject("is_show_extra_native").optString("value"));
                            }

                            if (setting.optJSONObject("native_button_color") != null) {
                                adConfig.setPrimaryColor(setting.optJSONObject("native_button_color").optString("value"));
                            }
                            // native_background_color is the only flag here with an explicit
                            // fallback, "0" when the key is absent.
                            if (setting.optJSONObject("native_background_color") != null) {
                                adConfig.setBackgroundColor(setting.optJSONObject("native_background_color").optString("value"));
                            }else{
                                adConfig.setBackgroundColor("0");
                            }
                            if (setting.optJSONObject("native_ad_list_pos") != null) {
                                adConfig.setNativeAdListPosition(setting.optJSONObject("native_ad_list_pos").optInt("value"));
                            }
                            if (setting.optJSONObject("show_start_tutorial") != null) {
                                adConfig.setLoadCount(setting.optJSONObject("show_start_tutorial").optInt("value"));
                            }

                        }

                        // Each array is stored only when present and non-empty; an empty array
                        // leaves that AdConfig field at its default.
                        if (jObject.optJSONArray("Popup_Ads") != null && jObject.optJSONArray("Popup_Ads").length() > 0) {
                            JSONArray popupAds = jObject.optJSONArray("Popup_Ads");
                            adConfig.setAdOrder(popupAds);
                        }

                        if (jObject.optJSONArray("Trending_Apps") != null && jObject.optJSONArray("Trending_Apps").length() > 0) {
                            JSONArray trending = jObject.optJSONArray("Trending_Apps");
                            adConfig.setAdPriorityList(trending);
                        }

                        Log.e("SplashActivity", "Done Responce");
                        // The config is stored before the in-review check, so AdConfigReset runs
                        // with this config already in place.
                        AdManager.setConfig(adConfig, getApplicationContext());
                        // Only the value 4 triggers the reset; other positive values act like 0
                        // here. Example: is_inreview 4 stores the parsed config, then calls
                        // resetAdConfig.
                        if (adConfig.getInReview() > 0) {
                            if (adConfig.getInReview() == 4) {
                                Log.e("SplashActivity", "Is_inreview true -> setDefaultValue");
                                AdConfigReset.resetAdConfig(getApplicationContext());
                            }
                        }
                        // Reached only after setConfig has run, so the success path in
                        // onPostExecute always follows a stored remote config.
                        succeeded = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        succeeded = false;
                        Log.e("SplashActivity", "Api Call Exception: JSONException");

                    }
                }else {
                    succeeded = false;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
                succeeded = false;
                Log.e("SplashActivity", "Api Call Exception: ClientProtocolException");

            } catch (IOException e) {
                e.printStackTrace();
                succeeded = false;
                Log.e("SplashActivity", "Api Call Exception: IOException");
            }
            // The result is always null; the outcome reaches onPostExecute through succeeded.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Log.e("SplashActivity", "onPostExecute: ");
            // Every stored rotation index and priority counter is set to 0 so ad selection
            // restarts from index 0 of the newly fetched sequences.
            if (succeeded) {
                // Success: reset the stored ad positions and continue.
                AdManager.setPrefInt(activity, "FullscreenAdPosition_OnBackpress", 0);
                AdManager.setPrefInt(activity, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
                AdManager.setPrefInt(activity, "Pre_Load_FullscreenAdPosition", 0);
                AdManager.setPrefInt(activity, "FullscreenAdPriority", 0);
                AdManager.setPrefInt(activity, "BannerAdPriority", 0);
                AdManager.setPrefInt(activity, "NativeAdPriority", 0);
                AdManager.setPrefInt(activity, "FullscreenAdPosition", 0);
                AdManager.setPrefInt(activity, "AppOpenAdPosition", 0);
                AdManager.setPrefInt(activity, "RewardAdPosition", 0);
                AdManager.setPrefInt(activity, "NativeAdPosition", 0);
                AdManager.setPrefInt(activity, "BannerAdPosition", 0);
                AdManager.initAppOpenManager();
                // Preloading runs only for a preload flag of "1" or "2"; "0", any other text or a
                // null config skips it.
                if (AdManager.getConfig() != null && AdManager.getConfig().getPreloadAdsFlag() != null && (AdManager.getConfig().getPreloadAdsFlag().equals("1") || AdManager.getConfig().getPreloadAdsFlag().equals("2"))) {
                    AppOpenAdShower.preload(SplashActivity.this);
                }
                showAdOrProceed();
            } else {
                // Failure: apply the built-in defaults instead.
                applyDefaultAdConfig();
            }
        }
    }
    /**
     * Fallback used whenever succeeded is false: it zeroes eight stored counters, builds an
     * AdConfig from fixed sequence strings and ad unit ids in the app's string resources, stores
     * it and opens the next screen. It skips the update check that showAdOrProceed makes, and
     * fields not set here, such as MaxAds and Countdown, keep AdConfig's defaults.
     */
    public void applyDefaultAdConfig() {
        AdManager.setPrefInt(this, "Pre_Load_FullscreenAdPosition_OnBackpress", 0);
        AdManager.setPrefInt(this, "FullscreenAdPosition_OnBackpress", 0);
        AdManager.setPrefInt(this, "FullscreenAdPriority", 0);
        AdManager.setPrefInt(this, "BannerAdPriority", 0);
        AdManager.setPrefInt(this, "NativeAdPriority", 0);
        AdManager.setPrefInt(this, "FullscreenAdPosition", 0);
        AdManager.setPrefInt(this, "NativeAdPosition", 0);
        AdManager.setPrefInt(this, "BannerAdPosition", 0);
        AdConfig adConfig = new AdConfig();
        // Each setter here is one that a Flags key would have filled, e.g. setRetryCount(3) takes
        // the place of ads_priority and setAdUnitId the place of ads_sequence.
        adConfig.setRetryCount(3);
        adConfig.setAdUnitId("g,f,u");
        adConfig.setInterstitialId("1");
        adConfig.setBannerAdSequence("g,f");
        adConfig.setNativeAdSequence("0");
        adConfig.setAppOpenId("1");
        adConfig.setFrequency(0);
        adConfig.setRewardId("0");
        adConfig.setPreloadAdsFlag("0");
        // Unit ids come from string resources bundled with the app, so this config needs no
        // response.
        adConfig.setGoogleBannerId(getResources().getString(R.string.admob_banner_id));
        adConfig.setGoogleNativeId(getResources().getString(R.string.admob_native_id));
        adConfig.setGoogleInterstitialId(getResources().getString(R.string.admob_interstitial_id));
        adConfig.setGoogleRewardId(getResources().getString(R.string.admob_rewarded_id));
        adConfig.setGoogleAppOpenId(getResources().getString(R.string.admob_app_open_id));
        adConfig.setFacebookNativeBannerId(getResources().getString(R.string.facebook_native_banner_id));
        adConfig.setFacebookNativeId(getResources().getString(R.string.facebook_native_id));
        adConfig.setFacebookInterstitialId(getResources().getString(R.string.facebook_interstitial_id));
        AdManager.setConfig(adConfig, getApplicationContext());
        AdManager.initAppOpenManager();
        // This path always proceeds; no update dialog is shown.
        AdManager.openNextScreen(this);
    }
    /**
     * Repeats the update check from showAdOrProceed each time the screen returns to the
     * foreground, so the dialog comes back while Countdown still exceeds the installed version
     * code and MaxAds is above 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (AdManager.getConfig() != null && AdManager.getConfig().getMaxAds() > 0) {
            if (AdManager.getConfig().getCountdown() >AdManager.getAppVersionCode(getApplicationContext())) {
                AdManager.showUpdateDialog(this);
            }
        }
    }


    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    public native String stringFromJNI();

    // Used to load the 'native-lib' library on application startup.
    static {
        // Runs when the class is first loaded, so the library is bound before onCreate calls
        // stringFromJNI; if it cannot be loaded, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }


    /**
     * Example: MaxAds 1, Countdown 15 and installed version code 12 show the update dialog and do
     * not open the next screen; Countdown 12, MaxAds 0 or a null config go straight to
     * openNextScreen.
     */
    public void showAdOrProceed() {
        if (AdManager.getConfig() != null && AdManager.getConfig().getMaxAds() > 0) {
            if (AdManager.getConfig().getCountdown() > AdManager.getAppVersionCode(getApplicationContext())) {
                AdManager.showUpdateDialog(this);
            }else{
                AdManager.openNextScreen(this);
            }
        }else{
            AdManager.openNextScreen(this);

        }
    }
}
