/*
 * Loads a native ad from either Google's ad SDK or Facebook's Audience Network and renders it into
 * a caller-supplied LinearLayout, hiding a shimmer placeholder once a request settles.
 * loadNativeAd maps the ad type through AdManager and hands off to one of two network-specific
 * loaders. Each loader builds an asynchronous request, and its success callback inflates a layout
 * chosen by the size string, fills the asset views and swaps the result into the container.
 * Styling comes from the shared AdManager config: the background color from adConfig and the
 * button tint from the primary color.
 */
package app.nativeads;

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

public class NativeAdHelper {

    /**
     * The shimmer is hidden right away when the ad type maps to nothing or to an unrecognised
     * network, so no placeholder is left waiting for a request that will never be made.
     */
    public static void loadNativeAd(
            LinearLayout adContainer,
            Activity activity,
            String adSize,
            String adType,
            ShimmerFrameLayout shimmerFrameLayout
    ) {
        String checkIfNativeOrBanner = AdManager.findFullscreenMappedId(adType);
        AdManager.logDebug("NativeAdFailMethod", "Native Ad Fail Ad Type: " + adType+"  New Load --> "+ checkIfNativeOrBanner);

        if (checkIfNativeOrBanner != null) {

            // Pick the ad network from the mapped ad type
            if (checkIfNativeOrBanner.contains(AdNetwork.gs.name()) || checkIfNativeOrBanner.contains(AdNetwork.g.name())){
                // Google is chosen by a substring match and is tested first; the mapped value
                // itself is passed on to look up the unit id.
                loadGoogleNativeAd(adContainer, activity, AdManager.getAdmobNativeId(activity, checkIfNativeOrBanner), adSize, shimmerFrameLayout);
            } else if (checkIfNativeOrBanner.equals(AdNetwork.f.name())) {
                // Facebook needs an exact match with f or fs, and the id lookup gets that network
                // name rather than the mapped value.
                loadFacebookNativeAd(adContainer, activity, AdManager.getFacebookNativeId(activity, AdNetwork.f.name()), adSize, shimmerFrameLayout);
            } else if (checkIfNativeOrBanner.equals(AdNetwork.fs.name())) {
                loadFacebookNativeAd(adContainer, activity, AdManager.getFacebookNativeId(activity, AdNetwork.fs.name()), adSize, shimmerFrameLayout);
            } else {
                AdManager.hideShimmer(shimmerFrameLayout);
            }
        } else {
            AdManager.hideShimmer(shimmerFrameLayout);
        }
    }

    public static void loadGoogleNativeAd(
            LinearLayout adContainer,
            Activity activity,
            String adUnitId,
            String adSize,
            ShimmerFrameLayout shimmerFrameLayout
    ) {

        // A null, empty or blank id such as "  " hides the container and returns before any
        // request is built, so no callback runs for this call.
        if (adUnitId == null || adUnitId.trim().length() <= 0) {
            adContainer.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdFailMethod", "loadGoogleNativeAd: ad id not found");
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);


        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.logDebug("NativeAdFailMethod", "onAdLoaded: Google Native");
            }
        });


        // Success path: for each loaded ad it hides the shimmer, shows the container and builds a
        // fresh view.
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                AdManager.logDebug("NativeAdFailMethod", "onNativeAdLoaded: Google Native");

                AdManager.hideShimmer(shimmerFrameLayout);
                adContainer.setVisibility(View.VISIBLE);
                NativeAdView adView;
                // MEDIUM and SMALL have their own layouts; BIG and any other string, e.g. "LARGE",
                // get the big layout.
                if (adSize.equals(AdSize.MEDIUM.name())) {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_ad_layout_medium, null);
                } else if (adSize.equals(AdSize.SMALL.name())) {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_ad_view_extra_small, null);
                } else {
                    adView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_ad_layout_big, null);
                }
                // The configured background color must be a string Color.parseColor accepts, such
                // as #RRGGBB, or this throws inside the callback.
                adView.setBackgroundColor(Color.parseColor(NativeAdHelper.getAdConfig().getBackgroundColor()));
                populateGoogleNativeAd(nativeAd, adView, adSize);
                // Clearing first keeps exactly one ad in the container when the same slot is
                // loaded again.
                adContainer.removeAllViews();
                // A click anywhere on the ad view is forwarded to the call-to-action button, or to
                // the headline when the ad has no call to action.
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (nativeAd.getCallToAction() != null) {
                            adView.getCallToActionView().performClick();
                        } else {
                            adView.getHeadlineView().performClick();
                        }
                    }
                });
                adContainer.addView(adView);
            }

        });


        // Video ads in this unit start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();

        optionsBuilder.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(optionsBuilder.build());

        // Failure only hides the shimmer; the container keeps its visibility and contents, so an
        // ad shown earlier stays in place.
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                AdManager.hideShimmer(shimmerFrameLayout);
                AdManager.logDebug("NativeAdFailMethod", "onAdFailedToLoad: Google Native");

            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the inflated layout's views to the ad's assets, fills them, then attaches the ad;
     * which optional views exist depends on adSize, which must match the layout the loader
     * inflated.
     */
    public static void populateGoogleNativeAd(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, String adSize) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        Button callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionView);

        // Tint rule: a primary color longer than five characters is used as is when it holds a
        // '#', otherwise a '#' is prepended; e.g. "FF5722" becomes "#FF5722", while "#FFF" is too
        // short and leaves the layout's own tint.
        if (callToActionView != null) {
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#")) {
                callToActionView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5) {
                callToActionView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }
        }

        // BIG registers icon and media, MEDIUM media only, SMALL icon only; any other size string
        // registers neither.
        if (adSize.equals(AdSize.BIG.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (adSize.equals(AdSize.MEDIUM.name())) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (adSize.equals(AdSize.SMALL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }

        // With no icon the icon view is GONE, so it takes no space; MEDIUM, which has no icon
        // view, skips this block.
        if (adSize.equals(AdSize.BIG.name()) || adSize.equals(AdSize.SMALL.name())) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Only sizes that registered a media view get media content; SMALL has none.
        if (adView.getMediaView() != null) {
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }
        // A missing body or call to action makes that view INVISIBLE rather than GONE, so the
        // layout keeps its shape.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Called after every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Facebook counterpart of loadGoogleNativeAd: the same blank-id guard, then an asynchronous
     * load whose listener renders on success and only hides the shimmer on error.
     */
    public static void loadFacebookNativeAd(
            LinearLayout adContainer,
            Activity activity,
            String adUnitId,
            String adSize,
            ShimmerFrameLayout shimmerFrameLayout
    ) {

        if (adUnitId == null || adUnitId.trim().length() <= 0) {
            adContainer.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdFailMethod", "loadFacebookNativeAd: ad id not found");
            return;
        }
        // This ad object is captured by the listener below, which compares it with the ad each
        // callback reports.
        NativeAd nativeAd = new NativeAd(activity, adUnitId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d("NativeAdFailMethod", "onMediaDownloaded: Facebook Native");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On error the container is left as it is; only the placeholder goes away.
                AdManager.hideShimmer(shimmerFrameLayout);
                AdManager.logDebug("NativeAdFailMethod", "onError: Facebook Native");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The shimmer is hidden before the checks, so it clears even when rendering is
                // skipped.
                AdManager.hideShimmer(shimmerFrameLayout);
                AdManager.logDebug("NativeAdFailMethod", "onAdLoaded: Facebook Native");
                // Prepare the Native Ad View
                if (nativeAd == null) {
                    return;
                }
                // Rendering is skipped when the callback is for a different ad object or the
                // loaded ad has since been invalidated; the container then stays as it was.
                if (nativeAd != ad) {
                    return;
                }
                if (nativeAd.isAdInvalidated()) {
                    return;
                }
                // Render Native Ads Into NativeAdLayout
                renderFacebookNativeAd(nativeAd, activity, adContainer, adSize);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NativeAdFailMethod", "onAdClicked: Facebook Native");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NativeAdFailMethod", "onLoggingImpression: Facebook Native");
            }
        };

        // load ad
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build());
    }

    /**
     * Builds the Facebook view tree: a NativeAdLayout wrapping a size-specific layout replaces the
     * container's contents, then the ad-choices view is added, the text filled and interaction
     * registered.
     */
    public static void renderFacebookNativeAd(NativeAd nativeAd, Activity activity, LinearLayout adContainer, String adSize) {
        // Releases any view this ad was registered with before, since it is registered again
        // further down.
        nativeAd.unregisterView();

        // Make the container visible
        adContainer.setVisibility(View.VISIBLE);

        // Create native UI using the ad metadata.
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The layout follows the same size rule as the Google path; it is inflated against
        // nativeAdLayout to get that parent's layout params but is added explicitly below.
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        LinearLayout adView;
        if (adSize.equals(AdSize.MEDIUM.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_medium, nativeAdLayout, false);
        } else if (adSize.equals(AdSize.SMALL.name())) {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_ad_view_extra_small, nativeAdLayout, false);
        } else {
            adView = (LinearLayout) inflater.inflate(R.layout.facebook_native_layout_big, nativeAdLayout, false);
        }
        adView.setBackgroundColor(Color.parseColor(NativeAdHelper.getAdConfig().getBackgroundColor()));
        nativeAdLayout.addView(adView);
        // The container is cleared first, so it holds only this ad.
        adContainer.removeAllViews();
        adContainer.addView(nativeAdLayout);

        // Ad choices container
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The ad-choices view is built for this ad and layout and put first in its cleared
        // container.
        AdOptionsView optionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(optionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // cta color change
        if (nativeAdCallToAction != null) {
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }
        }

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // The button is INVISIBLE, not GONE, when the ad has no call to action, and its text is
        // still set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole ad view is registered along with the media and icon views, but only the title
        // and button are listed as clickable.
        nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);

        // A container click forwards to the CTA, otherwise to the title.
        adContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeAd.hasCallToAction()) {
                    nativeAdCallToAction.performClick();
                } else {
                    nativeAdTitle.performClick();
                }
            }
        });

    }

    /**
     * Returns the static AdManager.adConfig field, read on every render for the background color,
     * so it must be set before any ad loads.
     */
    public static AdConfig getAdConfig() {
        return AdManager.adConfig;
    }
}
