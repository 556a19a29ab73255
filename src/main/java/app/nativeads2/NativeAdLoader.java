/*
 * Fallback loaders for when a preload in NativeAdDisplay fails. preloadNativeAd maps the failed
 * sequence type through AdManager.findFullscreenMappedId and loads from the mapped network with
 * loadGoogleNativeAd or loadFacebookNativeAd. Success in either stores the ad in
 * NativeAdDisplay.loadedAd, where the next show picks it up. Failures here only log, so each
 * failed preload leads to at most one fallback attempt.
 */
package app.nativeads2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class NativeAdLoader
{
    /**
     * This Method Contains Facebook Native Ads Load Mechanism
     */
    public static void loadFacebookNativeAd(LinearLayout linearLayout, Activity activity, String id)
    {
        // A null, empty or all-whitespace id loads nothing and hides the container, unless it holds
        // the ad just shown.
        if (id != null && id.trim().length() > 0)
        {
            // A new ad object is created for each attempt; loadedAd is only replaced once this one
            // loads.
            NativeAd nativeAd = new NativeAd(activity, id);
            NativeAdListener nativeAdListener = new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {
                    Log.d("NatiPreloadAdFailMeth", "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                    Log.d("NatiPreloadAdFailMeth", "onLoggingImpression: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    // No further fallback starts here, so a failure ends the chain and the
                    // previous loadedAd, if any, stays in place.
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onError: Facebook Native");
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onAdLoaded: Facebook Native");
                    // Storing the ad is the only effect of success; it is rendered at the next
                    // show.
                    NativeAdDisplay.loadedAd = nativeAd;
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                    Log.d("NatiPreloadAdFailMeth", "onAdClicked: Facebook Native");
                }

            };
            // Unlike preloadFacebookAd, this config sets no media cache flag.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .build());
        } else
        {
            if (NativeAdDisplay.loadedAd == null)
                linearLayout.setVisibility(View.GONE);
            AdManager.logDebug("NatiPreloadAdFailMeth", "loadFacebookNativeAd: ad id not found");
        }
    }

    /**
     * This Method Contains Google Native Ads Load Mechanism
     */
    public static void loadGoogleNativeAd(LinearLayout linearLayout, Activity activity, String mainNativeId)
    {
        // A null, empty or all-whitespace id loads nothing and hides the container, unless it holds
        // the ad just shown.
        if (mainNativeId != null && mainNativeId.trim().length() > 0)
        {
            // Instantiate the ad loader builder, which is used to load the ad.
            AdLoader.Builder builder = new AdLoader.Builder(activity, mainNativeId);
            builder.withAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onAdLoaded: Google Native");
                }
            });
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener()
            {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd)
                {
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onNativeAdLoaded: Google Native");
                    // Replaces whatever ad NativeAdDisplay currently holds; the next show renders
                    // this one.
                    NativeAdDisplay.loadedAd = nativeAd;
                }
            });
            // Video assets in the fallback ad start muted, as in the preload path.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true).build();

            NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
            optionsBuilder.setVideoOptions(videoOptions);
            NativeAdOptions nativeAdOptions = optionsBuilder.build();

            builder.withNativeAdOptions(nativeAdOptions);

            AdListener adListener = new AdListener()
            {
                @Override
                public void onAdFailedToLoad(LoadAdError adError)
                {
                    super.onAdFailedToLoad(adError);
                    // Failure here is only logged, with no further fallback.
                    AdManager.logDebug("NatiPreloadAdFailMeth", "onAdFailedToLoad: Google Native");
                }
            };
            // This listener is passed to builder.withAdListener after the one registered above, on
            // the same builder.
            builder.withAdListener(adListener);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);
        } else
        {
            if (NativeAdDisplay.loadedAd == null)
                linearLayout.setVisibility(View.GONE);
            AdManager.logDebug("NatiPreloadAdFailMeth", "loadGoogleNativeAd: ad id not found");
        }

    }

    // Loads a fallback native ad after the ad of the given type failed to load.
    public static void preloadNativeAd(LinearLayout linearLayout, Activity activity, String failedAdType)
    {
        // A null mapping loads nothing and leaves the container's visibility unchanged.
        String adType = AdManager.findFullscreenMappedId(failedAdType);
        AdManager.logDebug("NatiPreloadAdFailMeth", "Native Ad Fail Ad Type: " + failedAdType + "  New Load --> " + adType);
        if (adType != null)
        {
            // Uses the same matching as showNativeSequenceAd: contains for the names of g and gs,
            // exact equals for f and fs; any other mapped value loads nothing.
            if (adType.contains(AdNetwork.gs.name()) || adType.contains(AdNetwork.g.name()))
            {
                // The mapped type, not the failed one, selects the network and is used to look up
                // the ad unit id.
                loadGoogleNativeAd(linearLayout, activity, AdManager.getAdmobNativeId(activity, adType));
            } else if (adType.equals(AdNetwork.f.name()) || adType.equals(AdNetwork.fs.name()))
            {
                loadFacebookNativeAd(linearLayout, activity, AdManager.getFacebookNativeId(activity, adType));
            }
        }
    }

}
