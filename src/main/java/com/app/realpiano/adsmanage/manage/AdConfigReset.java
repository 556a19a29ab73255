/*
 * Overwrites a fixed subset of the shared AdConfig in place: ids and flags become "0", timing
 * values 0, and retryCount 5, while fields not listed keep their current values. With these values
 * AppOpenManager stops fetching, since appOpenId is no longer "1". BackButtonAd finishes
 * activities directly because displayTime is 0.
 */
package com.app.realpiano.adsmanage.manage;

import android.content.Context;

public class AdConfigReset {
    public static void resetAdConfig(Context context) {
        AdConfig config =AdManager.getConfig();
        config.setRetryCount(5);
        config.setDelayTime(0);
        config.setRetryDelay(0);
        config.setAppOpenId("0");
        config.setNativeAdSequence("0");
        config.setBannerAdSequence("0");
        config.setRewardId("0");
        config.setPreloadAdsFlag("0");
        config.setDisplayTime(0);
        config.setFrequency(0);

        config.setBackButtonFallbackId("0");
        config.setInterstitialTag("0");
        config.setSplashTag("0");
        config.setRewardTag("0");
        config.setBannerTag("0");
        config.setNativeFallbackTag("0");
        config.setNativeFallbackTag("0");
        config.setTimeout(0);
        config.setInterstitialId("0");
        config.setShowRate(0);
        config.setRewardedFallbackId("0");
        config.setServerConfig("0");
    }
}
