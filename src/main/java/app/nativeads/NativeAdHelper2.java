/*
 * Loads native ads from the Facebook and Google ad SDKs and places them in a LinearLayout
 * container. showNativeSequence, or showDefaultNativeSequence, which can find the container and
 * shimmer by ID, takes the next sequence value from AdManager and chooses a network from it. Each
 * load method checks the ad id, shows the shimmer placeholder and requests an ad. On success it
 * inflates a layout chosen by size and fills it through populateFacebookAd or
 * populateGoogleAdView, and on failure it passes the same container, size, sequence and shimmer to
 * NativeAdHelper.loadNativeAd. Size strings are compared with AdSize enum names.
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

public class NativeAdHelper2 {
    public static void populateFacebookAd(NativeAd nativeAd, Activity activity, LinearLayout layout, String size) {
        // Releases any earlier view registration of this ad before it is registered again against
        // the newly inflated layout.
        nativeAd.unregisterView();
        layout.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(activity);
        NativeAdLayout nativeAdLayout = new NativeAdLayout(activity);
        // MEDIUM picks the medium layout and SMALL the extra small one. Any other string, BIG
        // included, gets the big layout, and size must be non-null because equals is called on it.
        LinearLayout adView = (LinearLayout) inflater.inflate(
                size.equals(AdSize.MEDIUM.name()) ? R.layout.facebook_native_layout_medium :
                        (size.equals(AdSize.SMALL.name()) ? R.layout.facebook_native_ad_view_extra_small : R.layout.facebook_native_layout_big), nativeAdLayout, false);
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so the
        // configured background color must be in a form such as #RRGGBB.
        adView.setBackgroundColor(Color.parseColor(getAdTheme().getBackgroundColor()));
        nativeAdLayout.addView(adView);
        // Prior content is cleared so the container holds only this ad.
        layout.removeAllViews();
        layout.addView(nativeAdLayout);

        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeAd, nativeAdLayout);
        // Clearing first keeps only one AdOptionsView at index 0 even if the container already
        // held views.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Tint the call-to-action button with the configured color, adding '#' when it is missing
        if (nativeAdCallToAction != null) {
            // For example "#FF0000" is used as is, while "FF0000" (length 6, no '#') becomes
            // "#FF0000". "#FFF" has length 4 and passes neither test, so the button keeps the tint
            // from its layout.
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#")) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5) {
                nativeAdCallToAction.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }
        }

        // The title shows the advertiser name, not a headline field.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // there is no call to action.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());

        // Only the title and button are listed as clickable. The media and icon views are passed
        // separately as the ad's media and icon targets.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);

        // Taps on the whole container are forwarded as a click: to the button when there is a call
        // to action, otherwise to the title.
        layout.setOnClickListener(view -> {
            if (nativeAd.hasCallToAction()) {
                nativeAdCallToAction.performClick();
            } else {
                nativeAdTitle.performClick();
            }
        });
    }

    /**
     * Returns the static AdManager.adConfig as is, which can be null. showNativeSequence checks it
     * before any load, but the populate and load paths call getBackgroundColor on it directly.
     */
    public static AdConfig getAdTheme() {
        return AdManager.adConfig;
    }

    public static void populateGoogleAdView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView, String size) {
        // Headline, body and call to action are registered for every size; icon and media views
        // depend on the size below.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        View callToActionView = adView.findViewById(R.id.ad_call_to_action);

        // Tint the call-to-action button with the configured color, adding '#' when it is missing
        if (callToActionView != null) {
            if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5 && AdManager.getConfig().getPrimaryColor().contains("#")) {
                callToActionView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(AdManager.getConfig().getPrimaryColor())));
            } else if (AdManager.getConfig() != null && AdManager.getConfig().getPrimaryColor() != null && AdManager.getConfig().getPrimaryColor().length() > 5) {
                callToActionView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#" + AdManager.getConfig().getPrimaryColor())));
            }
        }


        // BIG registers icon and media, MEDIUM media only and SMALL icon only. Any other string
        // registers neither, so no icon or media is shown.
        if (size.equals(AdSize.BIG.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (size.equals(AdSize.MEDIUM.name())) {
            adView.setMediaView(adView.findViewById(R.id.ad_media));
        }
        if (size.equals(AdSize.SMALL.name())) {
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        }
        // Limited to the two sizes that registered an icon view above, so getIconView is not
        // touched for MEDIUM.
        if (size.equals(AdSize.BIG.name()) || size.equals(AdSize.SMALL.name())) {
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
        }

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Null for SMALL or an unmatched size, since no media view was registered then, and
        // setting media content is skipped.
        com.google.android.gms.ads.nativead.MediaView mediaView = adView.getMediaView();
        if (mediaView != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // A missing body or call to action is made INVISIBLE so the view keeps its space in the
        // layout.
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

        // Called last, after every asset view is registered and filled, to bind the ad to this
        // view.
        adView.setNativeAd(nativeAd);
    }


    public static void loadFacebookNativeAd(LinearLayout layout, final Activity activity, String adId, final String adSize, String sequenceName, ShimmerFrameLayout customShimmerFrame) {
        // A null or whitespace-only id hides the container and returns before the shimmer is
        // applied or any request is made.
        if (adId == null || adId.trim().length() <= 0) {
            layout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdMethod", "loadFacebookNativeAd: ad id not found");
            return;
        }
        // The shimmer runs from here until onAdLoaded hides it. The error path does not hide it
        // itself.
        AdManager.applyShimmerState(customShimmerFrame);
        final NativeAd nativeAd = new NativeAd(activity, adId);
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("NativeAdMethod", "onAdClicked: Facebook Native");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdManager.logDebug("NativeAdMethod", "onError: Facebook Native");
                // On failure the same container, size, sequence name and shimmer are handed to
                // NativeAdHelper.loadNativeAd.
                NativeAdHelper.loadNativeAd(layout, activity, adSize, sequenceName, customShimmerFrame);
            }


            @Override
            public void onAdLoaded(Ad ad) {

                // The shimmer is hidden before the checks below, so an early return leaves the
                // shimmer hidden and the container unfilled.
                AdManager.hideShimmer(customShimmerFrame);
                AdManager.logDebug("NativeAdMethod", "onAdLoaded: Facebook Native");

                if (nativeAd == null || nativeAd != ad) {
                    // Skips callbacks for any ad object other than the one created by this call.
                    return;
                }
                // Inflate Native Ad into Container
                if (nativeAd.isAdInvalidated()) {
                    // An invalidated ad is dropped without being shown.
                    return;
                }
                populateFacebookAd(nativeAd, activity, layout, adSize);
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("NativeAdMethod", "onLoggingImpression: Facebook Native");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.d("NativeAdMethod", "onMediaDownloaded: Facebook Native");
            }
        };

        // The listener is attached through the load config built from this same ad instance.
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    public static void loadGoogleNativeAd(LinearLayout layout, Activity activity, String adId, final String adSize, String sequenceName, ShimmerFrameLayout customShimmerFrame) {

        // Same id guard as the Facebook path: hide the container and return without starting the
        // shimmer.
        if (adId == null || adId.trim().length() <= 0) {
            layout.setVisibility(View.GONE);
            AdManager.logDebug("NativeAdMethod", "loadGoogleNativeAd: ad id not found");
            return;
        }
        AdManager.applyShimmerState(customShimmerFrame);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adId);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                AdManager.logDebug("NativeAdMethod", "onAdLoaded: Google Native");
            }
        });

        // Runs when an ad arrives: it hides the shimmer, shows the container, inflates a layout
        // for the size and fills it before adding it.
        builder.forNativeAd(nativeAd -> {
            AdManager.logDebug("NativeAdMethod", "onNativeAdLoaded: Google Native");
            AdManager.hideShimmer(customShimmerFrame);
            layout.setVisibility(View.VISIBLE);
            NativeAdView adView;

            if (adSize.equals(AdSize.MEDIUM.name())) {
                // Inflated with a null parent; the view is attached only at the end, after it has
                // been populated.
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.google_native_ad_layout_medium, null);
            } else if (adSize.equals(AdSize.SMALL.name())) {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.google_native_ad_view_extra_small, null);
            } else {
                adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.google_native_ad_layout_big, null);
            }
            // Same background color rule as the Facebook layout, parsed from the ad config.
            adView.setBackgroundColor(Color.parseColor(getAdTheme().getBackgroundColor()));

            populateGoogleAdView(nativeAd, adView, adSize);
            // Clearing first means the container holds only this ad view, and no views are left
            // from an earlier load.
            layout.removeAllViews();
            // A tap anywhere on the ad goes to the call-to-action view when getCallToAction() is
            // non-null, otherwise to the headline view.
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
            layout.addView(adView);
        });
        // Video assets in the ad start muted.
        VideoOptions adOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(adOptions);
        builder.withNativeAdOptions(optionsBuilder.build());

        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed load hands the same container, size, sequence name and shimmer to
                // NativeAdHelper.loadNativeAd.
                NativeAdHelper.loadNativeAd(layout, activity, adSize, sequenceName, customShimmerFrame);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    public static void showNativeSequence(Activity activity, String size, LinearLayout adContainer, ShimmerFrameLayout customShimmerFrame) {
        // Loads only when the network is connected and the config has a non-blank native sequence
        // other than "0". Otherwise the container and shimmer are both hidden.
        if (AdManager.isNetworkConnected(activity) && getAdTheme() != null && getAdTheme().getNativeAdSequence() != null && getAdTheme().getNativeAdSequence().trim().length() > 0 && !getAdTheme().getNativeAdSequence().equals("0")) {
            // The returned value is matched against AdNetwork names below.
            String sequence = AdManager.getNextNativeAdId(activity);


            // AdNetwork.g.name() is "g", so any sequence containing the letter g goes to Google,
            // for example "gs". This test runs before the exact Facebook matches, so "f" and "fs"
            // only reach Facebook because neither contains g.
            if (sequence.contains(AdNetwork.gs.name()) || sequence.contains(AdNetwork.g.name())) {
                // The whole sequence string is passed both for the AdMob id lookup and as the
                // sequence name. The Facebook branches pass the enum names, which equal the
                // sequence because they are exact matches.
                loadGoogleNativeAd(adContainer, activity, AdManager.getAdmobNativeId(activity, sequence), size, sequence, customShimmerFrame);
            } else if (sequence.equals(AdNetwork.f.name())) {
                loadFacebookNativeAd(adContainer, activity, AdManager.getFacebookNativeId(activity, AdNetwork.f.name()), size, AdNetwork.f.name(), customShimmerFrame);
            } else if (sequence.equals(AdNetwork.fs.name())) {
                loadFacebookNativeAd(adContainer, activity, AdManager.getFacebookNativeId(activity, AdNetwork.fs.name()), size, AdNetwork.fs.name(), customShimmerFrame);
            } else {
                // Any other value, for example "x", hides the container and the shimmer without
                // making a request.
                AdManager.logDebug("NativeAdMethod", "showNativeSequnceAd: No Match Sequnce");
                adContainer.setVisibility(View.GONE);
                AdManager.hideShimmer(customShimmerFrame);
            }

        } else {
            AdManager.logDebug("NativeAdMethod", "showNativeSequnceAd: Empty Sequnce");
            adContainer.setVisibility(View.GONE);
            AdManager.hideShimmer(customShimmerFrame);
        }
    }

    public static void showDefaultNativeSequence(Activity activity, String adSize, LinearLayout linearLayout, ShimmerFrameLayout customShimmerFrame) {
        LinearLayout nativeAdFrame = linearLayout;
        ShimmerFrameLayout shimmerFrameLayout = customShimmerFrame;
        // Falls back to the views with IDs adsLayout and shimmerLayout only when both arguments
        // are null. If just one is null it is passed on as null, for example a given layout with a
        // null shimmer.
        if (linearLayout == null && customShimmerFrame == null) {
            shimmerFrameLayout = activity.findViewById(R.id.shimmerLayout);
            nativeAdFrame = activity.findViewById(R.id.adsLayout);
        }
        showNativeSequence(activity, adSize, nativeAdFrame, shimmerFrameLayout);
    }
}
