package com.app.realpiano.adsmanage;

import android.app.Application;
import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;

import d3.b_2;
import d3.c_2;

/**
 * Keeps a static handle to the process Application and starts both ad SDKs once, at launch.
 */
public class MyApplication extends Application {
    public static MyApplication instance;


    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the SDKs start, so code that calls getInstance during startup can
        // find it.
        instance = MyApplication.this;


        AudienceNetworkAds.initialize(this);
        MobileAds.a(this, new c_2() {
            @Override
            public void a(b_2 initializationStatus) {
                Log.e("MyApplication", "onInitializationComplete Google: ");

            }
        });
    }

}
