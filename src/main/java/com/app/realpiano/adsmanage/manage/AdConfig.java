/*
 * Holds the ad settings as plain mutable fields with getters and setters, and other classes reach
 * a shared instance through AdManager.adConfig or AdManager.getConfig and read or change it in
 * place. Most switches are strings compared against "0", "1" or "2" rather than booleans, and
 * AppOpenManager reuses several booleans as progress and retry-stage markers. The constructor
 * gives most strings "" and most numbers 0, and setters store whatever they are given, null
 * included. Only setBackgroundColor validates its input, falling back to a string resource.
 */
package com.app.realpiano.adsmanage.manage;

import android.graphics.Color;

import com.app.realpiano.adsmanage.MyApplication;
import com.appsoft.realpianokeyboard.R;

import org.json.JSONArray;

public class AdConfig {

    /**
     * Not assigned in the constructor, so it starts at Java's default 0.
     */
    int maxAds;
    int loadCount;
    /**
     * adUnitId is a comma-separated list that BackButtonAd lowercases and cycles through by index.
     * appOpenId must equal "1" for AppOpenManager to fetch. A preloadAdsFlag of "1" or "2" sends
     * back-press ads through the preloader.
     */
    String notificationFlag, preloadAdsFlag, adUnitId, appOpenId, nativeAdSequence, bannerAdSequence;
    /**
     * googleAppOpenId is the unit BackButtonAd loads on a back press; showExtraNative is kept as a
     * string, not a boolean.
     */
    String googleAppOpenId, interstitialId, rewardId, googleInterstitialId, adLabel, primaryColor, showExtraNative, googleRewardId, backgroundColor;

    String interstitialTag, splashTag, rewardTag, bannerTag;

    /**
     * AppOpenManager treats a nativeFallbackTag that is non-blank and not "0" as permission for a
     * second retry with a redirect id.
     */
    String nativeTag, nativeFallbackTag;

    /**
     * A backButtonFallbackId that is non-blank and not "0" lets AppOpenManager retry a failed
     * app-open load with a mapped id.
     */
    String facebookNativeBannerId, facebookNativeId,
            facebookInterstitialId, splashFallbackId,
            rewardedFallbackId, notificationTime,
            backButtonFallbackId;

    String serverConfig;

    /**
     * AppOpenManager sets showAds true while an app-open load runs and false when it ends. It uses
     * showInterstitial and showNative to track which retry stage a failing load has reached.
     */
    boolean adsEnabled, showAds, showInterstitial, showBanner, showNative;
    /**
     * displayTime is the back-press period for ads, and timeout is the period, among those
     * presses, for an app-open ad; 0 in either turns that check off in BackButtonAd. retryCount,
     * displayTime and countdown hold Java's default 0 until set.
     */
    int retryCount, displayTime, delayTime, retryDelay, timeout, frequency, showRate, countdown;

    int inReview, nativeAdListPosition;


    /**
     * Start as empty arrays, not null. The getters return these same objects, so a caller's edits
     * change the config.
     */
    JSONArray adOrder, adPriorityList;

    String googleBannerId, googleNativeId;

    public AdConfig() {
        showRate = 0;
        adUnitId = "";
        interstitialId = "";
        notificationFlag = "";
        preloadAdsFlag = "";
        nativeAdSequence = "";
        bannerAdSequence = "";
        rewardId = "";
        appOpenId = "";
        googleBannerId = "";
        googleNativeId = "";
        googleInterstitialId = "";
        googleRewardId = "";
        googleAppOpenId = "";
        facebookNativeBannerId = "";
        facebookNativeId = "";
        facebookInterstitialId = "";
        splashFallbackId = "";
        notificationTime = "";

        rewardedFallbackId = "";
        backButtonFallbackId = "";
        adsEnabled = false;
        showAds = false;
        showInterstitial = false;
        showBanner = false;
        showNative = false;
        frequency = 0;

        adOrder = new JSONArray();
        adPriorityList = new JSONArray();

        serverConfig = "";
        interstitialTag = "";
        splashTag = "";
        rewardTag = "";
        bannerTag = "";
        delayTime = 0;
        retryDelay = 0;
        timeout = 0;
        nativeTag = "";
        nativeFallbackTag = "";
        inReview = 0;

        adLabel = "";
        showExtraNative = "";
        primaryColor = "#017CFD";
        // Written in the #AARRGGBB form that Color.parseColor accepts. setBackgroundColor replaces
        // it only with a value that parses or with the resource default.
        backgroundColor = "#0A000000";
        nativeAdListPosition = 0;

        loadCount = 0;

    }

    public String getNotificationFlag() {
        return notificationFlag;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    public String getPreloadAdsFlag() {
        return preloadAdsFlag;
    }

    public void setShowExtraNative(String showExtraNative) {
        this.showExtraNative = showExtraNative;
    }

    public String getAdLabel() {
        return adLabel;
    }


    public void setMaxAds(int maxAds) {
        this.maxAds = maxAds;
    }

    public int getMaxAds() {
        return maxAds;
    }


    public void setNativeAdListPosition(int nativeAdListPosition) {
        this.nativeAdListPosition = nativeAdListPosition;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Keeps the current value when the input fails to parse, or when it is six characters long and
     * starts with "#". Otherwise it stores either a parseable color or the native_background_color
     * resource. Examples: "#FF0000" is stored as is, "FF0000" becomes "#FF0000", "#ABCDE" is
     * ignored, and "FFF" falls back to the resource.
     */
    public void setBackgroundColor(String backgroundColor) {
        // With no application instance yet the resource cannot be read, so null input then leaves
        // the field unchanged.
        if (backgroundColor==null){
            if (MyApplication.getInstance()==null){
                return;
            }
            this.backgroundColor = MyApplication.getInstance().getApplicationContext().getString(R.string.native_background_color);
        }else {
            // Seven or more characters are accepted only if Color.parseColor does not throw. A bad
            // value such as "#GGGGGG" is logged and the old color kept.
            if (backgroundColor.length()>6){
                try {
                    Color.parseColor(backgroundColor);
                    this.backgroundColor = backgroundColor;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else if (backgroundColor.length()>5){

                // A six-character value that already starts with "#" has only five hex digits, so
                // it is dropped and the old color kept.
                if (String.valueOf(backgroundColor.charAt(0)).equals("#")){
                    return;
                }

                // Six characters without "#" are treated as bare RRGGBB and prefixed before
                // parsing.
                backgroundColor = "#"+backgroundColor;

                try {
                    Color.parseColor(backgroundColor);
                    this.backgroundColor = backgroundColor;
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // Five characters or fewer, "" included, fall back to the resource, or leave the
                // field unchanged if the application is not yet created.
                if (MyApplication.getInstance()==null){
                    return;
                }
                this.backgroundColor = MyApplication.getInstance().getApplicationContext().getString(R.string.native_background_color);
            }
        }


    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        // Stored as given, without the parseColor check that setBackgroundColor applies.
        this.primaryColor = primaryColor;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public JSONArray getAdOrder() {
        return adOrder;
    }

    public void setSplashFallbackId(String splashFallbackId) {
        this.splashFallbackId = splashFallbackId;
    }

    public String getBannerAdSequence() {
        return bannerAdSequence;
    }

    public void setNotificationTime(String notificationTime) {
        this.notificationTime = notificationTime;
    }

    public String getNativeAdSequence() {
        return nativeAdSequence;
    }

    public void setAdOrder(JSONArray adOrder) {
        this.adOrder = adOrder;
    }

    public int getShowRate() {
        return showRate;
    }

    public void setBannerAdSequence(String bannerAdSequence) {
        this.bannerAdSequence = bannerAdSequence;
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setNativeAdSequence(String nativeAdSequence) {
        this.nativeAdSequence = nativeAdSequence;
    }

    public JSONArray getAdPriorityList() {
        return adPriorityList;
    }

    public void setShowRate(int showRate) {
        this.showRate = showRate;
    }

    /**
     * AppOpenManager reads this as "a load is in progress"; false lets showAdIfAvailable start a
     * new fetch.
     */
    public boolean getShowAds() {
        return showAds;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public boolean getShowNative() {
        return showNative;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public boolean getShowBanner() {
        return showBanner;
    }

    public void setAdPriorityList(JSONArray adPriorityList) {
        this.adPriorityList = adPriorityList;
    }

    public boolean getAdsEnabled() {
        return adsEnabled;
    }

    /**
     * True marks that an app-open load has failed once and is on its fallback path in
     * AppOpenManager.
     */
    public boolean getShowInterstitial() {
        return showInterstitial;
    }

    public void setServerConfig(String serverConfig) {
        this.serverConfig = serverConfig;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAppOpenId(String appOpenId) {
        this.appOpenId = appOpenId;
    }

    public void setShowAds(boolean showAds) {
        this.showAds = showAds;
    }

    public void setShowNative(boolean showNative) {
        this.showNative = showNative;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public void setAdsEnabled(boolean adsEnabled) {
        this.adsEnabled = adsEnabled;
    }

    public String getServerConfig() {
        return serverConfig;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setShowInterstitial(boolean showInterstitial) {
        this.showInterstitial = showInterstitial;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public void setNativeTag(String nativeTag) {
        this.nativeTag = nativeTag;
    }

    public int getFrequency() {
        return frequency;
    }

    public void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setFacebookInterstitialId(String facebookInterstitialId) {
        this.facebookInterstitialId = facebookInterstitialId;
    }

    public String getNativeTag() {
        return nativeTag;
    }

    public void setFacebookNativeId(String facebookNativeId) {
        this.facebookNativeId = facebookNativeId;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public void setFacebookNativeBannerId(String facebookNativeBannerId) {
        this.facebookNativeBannerId = facebookNativeBannerId;
    }

    public String getFacebookInterstitialId() {
        return facebookInterstitialId;
    }

    public void setInterstitialId(String interstitialId) {
        this.interstitialId = interstitialId;
    }

    public String getFacebookNativeId() {
        return facebookNativeId;
    }

    public void setGoogleAppOpenId(String googleAppOpenId) {
        this.googleAppOpenId = googleAppOpenId;
    }

    public String getFacebookNativeBannerId() {
        return facebookNativeBannerId;
    }

    public void setGoogleBannerId(String googleBannerId) {
        this.googleBannerId = googleBannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public void setGoogleInterstitialId(String googleInterstitialId) {
        this.googleInterstitialId = googleInterstitialId;
    }

    public String getGoogleAppOpenId() {
        return googleAppOpenId;
    }

    public void setGoogleNativeId(String googleNativeId) {
        this.googleNativeId = googleNativeId;
    }

    public String getGoogleBannerId() {
        return googleBannerId;
    }

    public void setGoogleRewardId(String googleRewardId) {
        this.googleRewardId = googleRewardId;
    }

    public String getGoogleInterstitialId() {
        return googleInterstitialId;
    }

    public void setDisplayTime(int displayTime) {
        this.displayTime = displayTime;
    }

    public String getGoogleNativeId() {
        return googleNativeId;
    }


    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getDisplayTime() {
        return displayTime;
    }

    public void setRewardedFallbackId(String rewardedFallbackId) {
        this.rewardedFallbackId = rewardedFallbackId;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setBackButtonFallbackId(String backButtonFallbackId) {
        this.backButtonFallbackId = backButtonFallbackId;
    }

    public String getRewardedFallbackId() {
        return rewardedFallbackId;
    }

    public void setNativeFallbackTag(String nativeFallbackTag) {
        this.nativeFallbackTag = nativeFallbackTag;
    }

    public String getBackButtonFallbackId() {
        return backButtonFallbackId;
    }

    public void setRewardTag(String rewardTag) {
        this.rewardTag = rewardTag;
    }

    public String getNativeFallbackTag() {
        return nativeFallbackTag;
    }

    public void setInReview(int inReview) {
        this.inReview = inReview;
    }

    public String getRewardTag() {
        return rewardTag;
    }

    public void setInterstitialTag(String interstitialTag) {
        this.interstitialTag = interstitialTag;
    }

    public int getInReview() {
        return inReview;
    }

    public void setBannerTag(String bannerTag) {
        this.bannerTag = bannerTag;
    }

    public String getInterstitialTag() {
        return interstitialTag;
    }

    public void setSplashTag(String splashTag) {
        this.splashTag = splashTag;
    }

    public String getBannerTag() {
        return bannerTag;
    }

    public void setNotificationFlag(String notificationFlag) {
        this.notificationFlag = notificationFlag;
    }

    public String getSplashTag() {
        return splashTag;
    }

    public void setPreloadAdsFlag(String preloadAdsFlag) {
        this.preloadAdsFlag = preloadAdsFlag;
    }
}
