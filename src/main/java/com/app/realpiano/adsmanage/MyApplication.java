/*
 * Keeps a static reference to the running Application, set in onCreate, so getInstance can reach
 * the app context from anywhere, and starts the Audience Network and Mobile Ads SDKs when the
 * process starts.
 */
package com.app.realpiano.adsmanage;

import android.app.Application;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application {
    public static MyApplication instance;


    /**
     * Returns null until onCreate has run; AdConfig.setBackgroundColor checks for that.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = MyApplication.this;


        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.e("MyApplication", "onInitializationComplete Google: ");

            }
        });
    }

}
