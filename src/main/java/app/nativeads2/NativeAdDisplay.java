/*
 * Renders the most recently loaded native ad, from either the Google Mobile Ads or the Facebook
 * Audience Network SDK, into a LinearLayout, then starts loading the next one. The static loadedAd
 * field is the shared hand-off point: load callbacks here and in NativeAdLoader write it, and
 * showLoadedNativeAd reads it and picks renderGoogleAd or renderFacebookAd by its runtime type.
 * After rendering, showNativeSequenceAd asks AdManager for the next entry in the native sequence
 * and calls preloadGoogleAd or preloadFacebookAd. A failed preload hands its type to
 * NativeAdLoader.preloadNativeAd for a fallback load. So each show displays an ad fetched by an
 * earlier call, and the first show on an empty field only starts a load.
 */
package app.nativeads2;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.realpiano.adsmanage.manage.AdConfig;
import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdSize;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.appsoft.realpianokeyboard.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.List;

public class NativeAdDisplay
{

    // Most recently loaded native ad, either a Google or a Facebook one.
    public static Object loadedAd;

    /**
     * Returns AdManager's static adConfig field as is; this class reads the background color and
     * the native ad sequence from it.
     */
    public static AdConfig getAdConfig()
    {
        return AdManager.adConfig;
    }

    /**
     * Binds a Google native ad to adView. adSize is compared against AdSize names: BIG uses icon
     * and media, MEDIUM media only, SMALL icon only, and any other value uses neither.
     */
    public static void renderGoogleAd(com.google.android.gms.ads.nativead.NativeAd loadedNativeAd, NativeAdView adView, String adSize)
    {
        // Locate the view that will hold the headline and register it with the NativeAdView.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));

        // Repeat the above process for the body.
        adView.setBodyView(adView.findViewById(R.id.ad_body));

        // These assets aren't guaranteed to be in every native ad, so it's important
        // to check before trying to display them.
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        // The button is registered with the NativeAdView before tinting, and the tint below only
        // runs when the layout actually has the button.
        adView.setCallToActionView(callToAction);

        if (callToAction != null)
        {
            // A primary color longer than five characters that contains '#' is parsed as given;
            // one without '#' gets it prefixed; anything shorter keeps the layout's tint. For
            // example "#FF5722" is used directly, "FF5722" becomes "#FF5722", and "F00" is
            // ignored.
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#"))
            {
                callToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5)
            {
                callToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }

        }
        // Only BIG and SMALL register an icon view and only BIG and MEDIUM register a media view,
        // so later steps that touch those views depend on this size check.
        if (adSize.equals(AdSize.BIG.name()))
        {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (adSize.equals(AdSize.MEDIUM.name()))
        {
            // Set Video View
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (adSize.equals(AdSize.SMALL.name()))
        {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }


        // These assets aren't guaranteed to be in every native ad, so it's important
        // to check before trying to display them.

        if (adSize.equals(AdSize.BIG.name()) || adSize.equals(AdSize.SMALL.name()))
        {
            // The icon view is only registered for BIG and SMALL, which is why this block uses the
            // same size test. A missing icon is hidden with GONE so it takes no space, while
            // headline, body and button below use INVISIBLE and keep their space in the layout.
            if (loadedNativeAd.getIcon() == null)
            {
                adView.getIconView().setVisibility(View.GONE);
            } else
            {
                ((ImageView) adView.getIconView()).setImageDrawable(loadedNativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }


        // INVISIBLE leaves the headline's space reserved, so the layout keeps its shape when the
        // ad has no headline.
        if (loadedNativeAd.getHeadline() == null)
        {
            ((TextView) adView.getHeadlineView()).setVisibility(View.INVISIBLE);
        } else
        {
            ((TextView) adView.getHeadlineView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getHeadlineView()).setText(loadedNativeAd.getHeadline());
        }

        // For SMALL no media view is registered on the freshly inflated view, so the media content
        // is only attached for BIG and MEDIUM.
        if (adView.getMediaView() != null)
        {
            adView.getMediaView().setMediaContent(loadedNativeAd.getMediaContent());
        }


        if (loadedNativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(loadedNativeAd.getBody());
        }

        // The button stays registered even when hidden; only its visibility and text depend on the
        // ad having call-to-action text.
        if (loadedNativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(loadedNativeAd.getCallToAction());
        }

        // A tap anywhere on the ad view is forwarded to the call-to-action button, or to the
        // headline when the ad has no call-to-action text, so it always goes through one of the
        // registered asset views.
        adView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Click Handler

                View clickedView;
                if (loadedNativeAd.getCallToAction() != null)
                {
                    clickedView = adView.getCallToActionView();
                } else
                {
                    clickedView = adView.getHeadlineView();
                }

                clickedView.performClick();
            }
        });
        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(loadedNativeAd);
    }

    /**
     * This method Show Facebook Native Ads
     */
    public static void renderFacebookAd(NativeAd nativeAd, Activity activity, LinearLayout adsLayout, String adSize)
    {

        // The same loadedAd object can be rendered again on a later show, so it is detached from
        // any earlier views before registerViewForInteraction binds it to the new ones below.
        nativeAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater asd = LayoutInflater.from(activity);
        // The NativeAdLayout wraps the inflated view, is passed to the AdOptionsView, and becomes
        // the only child of adsLayout.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);

        // Inflate the Ad view.
        LinearLayout adView;


        // Any size string other than MEDIUM, BIG or SMALL falls back to the big layout; for
        // example "LARGE" inflates facebook_native_layout_big.
        if (adSize.equals(AdSize.MEDIUM.name()))
        {
            adView = (LinearLayout) asd.inflate(R.layout.facebook_native_layout_medium, nativeAdLayout, false);
        } else if (adSize.equals(AdSize.BIG.name()))
        {
            adView = (LinearLayout) asd.inflate(R.layout.facebook_native_layout_big, nativeAdLayout, false);
        } else if (adSize.equals(AdSize.SMALL.name()))
        {
            adView = (LinearLayout) asd.inflate(R.layout.facebook_native_ad_view_extra_small, nativeAdLayout, false);
        } else
        {
            adView = (LinearLayout) asd.inflate(R.layout.facebook_native_layout_big, nativeAdLayout, false);
        }


        // The configured background color must be a string Color.parseColor accepts, such as
        // "#RRGGBB", or this call throws IllegalArgumentException.
        adView.setBackgroundColor(Color.parseColor(getAdConfig().getBackgroundColor()));
        nativeAdLayout.addView(adView);
        // Clearing the container first removes the previously shown ad so only the new
        // NativeAdLayout remains.
        adsLayout.removeAllViews();
        adsLayout.addView(nativeAdLayout);

        // Add the Ad choices icon
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

        AdOptionsView adOptionsView =
                new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // The choices container is emptied before the options view is inserted at index 0, so
        // repeated renders never stack several icons.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Same tint rules as in renderGoogleAd: a value longer than five characters is used, with
        // '#' prefixed when it has none.
        if (nativeAdCallToAction != null)
        {
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#"))
            {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5)
            {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }

        }

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());

        // The text is set even when the button is hidden, so the button always carries the ad's
        // current call-to-action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole ad view is registered along with the media and icon views, but only the title
        // and button are in the clickable list.
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        // Taps on the outer container are forwarded to the button when one exists, otherwise to
        // the title.
        adsLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Click Handler


                if (nativeAd.hasCallToAction())
                {
                    nativeAdCallToAction.performClick();
                } else
                {
                    nativeAdTitle.performClick();
                }
            }
        });
    }

    /**
     * method for load facebook native ad and preload the ad
     *
     * @param preloadId id of ad
     * @param adType    type of ad name from AdNetwork class
     */
    public static void preloadFacebookAd(LinearLayout linearLayout, Activity activity, String preloadId, String adType)
    {
        // A missing or blank id starts no fallback, and hides the container unless it holds the ad
        // just shown.
        if (preloadId != null && preloadId.trim().length() > 0)
        {

            // Each call builds a new ad object, and it replaces loadedAd only once onAdLoaded
            // fires.
            NativeAd nativeAd = new NativeAd(activity, preloadId);
            NativeAdListener nativeAdListener = new NativeAdListener()
            {
                @Override
                public void onMediaDownloaded(Ad ad)
                {
                    Log.d("NativePreloadAdMethod", "onMediaDownloaded: Facebook Native");
                }

                @Override
                public void onLoggingImpression(Ad ad)
                {
                    Log.d("NativePreloadAdMethod", "onLoggingImpression: Facebook Native");
                }

                @Override
                public void onError(Ad ad, AdError adError)
                {
                    AdManager.logDebug("NativePreloadAdMethod", "onError: Facebook Native");
                    // On failure the original sequence type is passed on, so NativeAdLoader can
                    // look up the mapped fallback network for it.
                    NativeAdLoader.preloadNativeAd(linearLayout, activity, adType);
                }

                @Override
                public void onAdLoaded(Ad ad)
                {
                    AdManager.logDebug("NativePreloadAdMethod", "onAdLoaded: Facebook Native");
                    // Loading only stores the ad; it appears on screen at the next
                    // showLoadedNativeAd call.
                    NativeAdDisplay.loadedAd = nativeAd;
                }

                @Override
                public void onAdClicked(Ad ad)
                {
                    Log.d("NativePreloadAdMethod", "onAdClicked: Facebook Native");
                }

            };
            // The cache flag requests that all of the ad's media be cached; the fallback load in
            // NativeAdLoader builds its config without this flag.
            nativeAd.loadAd(
                    nativeAd.buildLoadAdConfig()
                            .withAdListener(nativeAdListener)
                            .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                            .build());
        } else
        {
            if (loadedAd == null)
                linearLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativePreloadAdMethod", "loadFacebookNativeAd: ad id not found");

        }
    }

    /**
     * method for load google native ad and preload the ad
     *
     * @param preloadId id of ad
     * @param adType    type of ad name from AdNetwork class
     */
    public static void preloadGoogleAd(LinearLayout linearLayout, Activity activity, String preloadId, String adType)
    {

        // A null or blank id starts no load and no fallback, and hides the container only when
        // there is no earlier ad to keep showing.
        if (preloadId != null && preloadId.trim().length() > 0)
        {
            // Instantiate the ad loader builder, which is used to load the ad.
            AdLoader.Builder builder = new AdLoader.Builder(activity, preloadId);
            // This first listener only logs the load; failure handling is attached through the
            // second listener below.
            builder.withAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    AdManager.logDebug("NativePreloadAdMethod", "onAdLoaded: Google Native");
                }
            });
            // A successful load replaces loadedAd, so the next show renders this ad instead of the
            // one currently on screen.
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener()
            {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd)
                {
                    NativeAdDisplay.loadedAd = nativeAd;
                    AdManager.logDebug("NativePreloadAdMethod", "onNativeAdLoaded: Google Native");
                }
            });
            // Video assets in the requested ads start muted.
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
                    // The sequence type that failed is handed on so NativeAdLoader can pick its
                    // mapped fallback.
                    NativeAdLoader.preloadNativeAd(linearLayout, activity, adType);
                }
            };
            builder.withAdListener(adListener);

            AdRequest adRequest = new AdRequest.Builder().build();
            AdLoader adLoader = builder.build();
            adLoader.loadAd(adRequest);
        } else
        {
            if (loadedAd == null)
                linearLayout.setVisibility(View.GONE);
            AdManager.logDebug("NativePreloadAdMethod", "loadGoogleNativeAd: ad id not found");
        }

    }

    public static void showNativeSequenceAd(Activity activity)
    {
        // The container and shimmer are looked up by fixed ids in the activity, not taken from the
        // views passed to showLoadedNativeAd, so hiding and fallback loads act on the activity's
        // adsLayout.
        LinearLayout adsLayout = activity.findViewById(R.id.adsLayout);
        ShimmerFrameLayout shimmerFrameLayout = activity.findViewById(R.id.shimmerLayout);

        // The shimmer is hidden again here, so it is also hidden when this method runs on its own.
        AdManager.hideShimmer(shimmerFrameLayout);

        // No network, no config, or a banner id that is blank or "0" all count as an empty
        // sequence and hide the ad container, unless it holds the loaded ad just shown.
        if (!AdManager.isNetworkConnected(activity) || getAdConfig() == null || getAdConfig().getNativeAdSequence() == null || getAdConfig().getNativeAdSequence().trim().length() <= 0 || getAdConfig().getNativeAdSequence().equals("0"))
        {
            AdManager.logDebug("NativePreloadAdMethod", "showNativeSequnceAd: Empty Sequnce");
            if (loadedAd == null)
                adsLayout.setVisibility(View.GONE);
        } else
        {
            // here get the next ad type for preloading
            String nextAdId = AdManager.getNextNativeAdId(activity);

            // Because this test uses contains, any id containing the name of AdNetwork.g,
            // including gs, takes the Google branch. The Facebook branch needs an exact match with
            // f or fs, and any other value only logs.
            if (nextAdId.contains(AdNetwork.gs.name()) || nextAdId.contains(AdNetwork.g.name()))
            {
                // The raw sequence entry is passed along as the ad type, so a failed load can look
                // up its fallback.
                preloadGoogleAd(adsLayout, activity, AdManager.getAdmobNativeId(activity, nextAdId), nextAdId);
            } else if (nextAdId.equals(AdNetwork.f.name()) || nextAdId.equals(AdNetwork.fs.name()))
            {
                preloadFacebookAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, nextAdId), nextAdId);
            } else
            {
                AdManager.logDebug("NativePreloadAdMethod", "showNativeSequnceAd: No Match Sequnce");
            }
        }
    }

    /**
     * Renders whatever ad is in loadedAd into adsLayout, then always preloads the next
     * ad, so each show prepares the one after it.
     */
    public static void showLoadedNativeAd(Activity activity, String adSize, LinearLayout adsLayout, ShimmerFrameLayout shimmerFrameLayout)
    {
        View bLayout;
        // The shimmer is hidden even when there is nothing to render.
        AdManager.hideShimmer(shimmerFrameLayout);


        // With no loaded ad nothing is rendered and the container's visibility is left as it is,
        // but the preload at the end still runs.
        if (loadedAd != null)
        {
            // The ad is dispatched on its runtime type; an object of any other type is not
            // rendered.
            if (loadedAd instanceof com.google.android.gms.ads.nativead.NativeAd)
            {
                adsLayout.setVisibility(View.VISIBLE);
                LayoutInflater inflater;
                if (adSize.equals(AdSize.MEDIUM.name()))
                {
                    inflater = activity.getLayoutInflater();
                    // Inflating with a null parent drops the layout root's layout params, so
                    // addView below gives the view the container's default params.
                    bLayout = inflater.inflate(R.layout.google_native_ad_layout_medium, null);
                } else if (adSize.equals(AdSize.BIG.name()))
                {
                    inflater = activity.getLayoutInflater();
                    bLayout = inflater.inflate(R.layout.google_native_ad_layout_big, null);
                } else if (adSize.equals(AdSize.SMALL.name()))
                {
                    inflater = activity.getLayoutInflater();
                    bLayout = inflater.inflate(R.layout.google_native_ad_view_extra_small, null);
                } else
                {
                    // Unknown size strings fall back to the big Google layout, the same fallback
                    // used for Facebook.
                    inflater = activity.getLayoutInflater();
                    bLayout = inflater.inflate(R.layout.google_native_ad_layout_big, null);
                }

                // This cast requires the root element of each of the four layouts to be a
                // NativeAdView.
                NativeAdView nativeAdView = (NativeAdView) bLayout;
                nativeAdView.setBackgroundColor(Color.parseColor(getAdConfig().getBackgroundColor()));
                renderGoogleAd((com.google.android.gms.ads.nativead.NativeAd) loadedAd, nativeAdView, adSize);
                // The previous ad view is removed so the container holds only this one.
                adsLayout.removeAllViews();
                adsLayout.addView(nativeAdView);

            } else
            {
                if (loadedAd instanceof NativeAd)
                {
                    adsLayout.setVisibility(View.VISIBLE);
                    renderFacebookAd((NativeAd) loadedAd, activity, adsLayout, adSize);
                }
            }

        }
        // Runs whether or not anything was rendered, so every show starts loading the ad for the
        // next one.
        showNativeSequenceAd(activity);

    }


    public static void showNativeAdInActivity(Activity activity, String adSize, LinearLayout adsLayout, ShimmerFrameLayout shimmerFrameLayout)
    {
        // Lookup happens only when both views are null; if just one is null, both are passed
        // through as given.
        if (adsLayout == null && shimmerFrameLayout == null)
        {
            adsLayout = activity.findViewById(R.id.adsLayout);
            shimmerFrameLayout = activity.findViewById(R.id.shimmerLayout);
        }
        showLoadedNativeAd(activity, adSize, adsLayout, shimmerFrameLayout);
    }
}
