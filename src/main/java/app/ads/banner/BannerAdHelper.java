/*
 * Loads one banner into a caller's LinearLayout by walking the banner sequence in the static ad
 * config. showBannerAd finds the layout and shimmer in the activity when neither is given.
 * showBannerSequence then checks network, config and sequence, takes the next entry from AdManager
 * and picks a loader by that entry's name: a Google adaptive banner posted to the layout through
 * GoogleBannerLoader, or a Facebook native banner or medium native ad. In the loaders shown here,
 * a failed load passes the same layout, activity, entry name and shimmer to
 * FallbackBannerHelper.loadNextBannerAd, and a successful load hides the shimmer.
 */
package app.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.nativeads.NativeAdHelper2;

public class BannerAdHelper {

    /**
     * Builds the native banner views, puts them in adsLayout in place of what it held and binds
     * them to the ad.
     */
    public static void showNativeBanner(NativeBannerAd nativeBannerAd, final Activity activity, final LinearLayout adsLayout) {
        // Detaches the ad from any views it was bound to before, so it can be registered again on
        // the new views built below.
        nativeBannerAd.unregisterView();
        adsLayout.setVisibility(View.VISIBLE);
        NativeAdLayout adView = new NativeAdLayout(activity);
        LinearLayout adChoicesContainer = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.facebook_native_banner_layout, adView, false);
        // The color string comes from AdConfig and goes through Color.parseColor, which takes
        // forms such as "#RRGGBB" and throws IllegalArgumentException for text it cannot parse.
        adChoicesContainer.setBackgroundColor(Color.parseColor(getAdConfig().getBackgroundColor()));
        adView.addView(adChoicesContainer);
        // Clearing first means each call leaves exactly one ad view in the layout.
        adsLayout.removeAllViews();
        adsLayout.addView(adView);

        RelativeLayout adChoicesContainerView = adChoicesContainer.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(activity, nativeBannerAd, adView);
        // Cleared before adding so the container never holds two AdOptionsViews; index 0 makes it
        // the first child.
        adChoicesContainerView.removeAllViews();
        adChoicesContainerView.addView(adOptionsView, 0);

        TextView nativeAdTitle = adChoicesContainer.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adChoicesContainer.findViewById(R.id.native_ad_social_context);
        MediaView nativeAdIconContainer = adChoicesContainer.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adChoicesContainer.findViewById(R.id.native_ad_call_to_action);

        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        // INVISIBLE, not GONE, keeps the button's space in the layout when the ad has no call to
        // action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());

        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the button are passed as clickable views, so they are the views that
        // open the ad; the MediaView receives the ad's icon.
        nativeBannerAd.registerViewForInteraction(adChoicesContainer, nativeAdIconContainer, clickableViews);
        // Forwards a tap anywhere on the outer layout to a registered clickable view: the button
        // when the ad has a call to action, otherwise the title.
        adsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (nativeBannerAd.hasCallToAction()) {
                    nativeAdCallToAction.performClick();
                } else {
                    nativeAdTitle.performClick();
                }

            }
        });
    }

    /**
     * Returns AdManager.adConfig as it stands; showBannerSequence tests it for null before reading
     * it.
     */
    public static AdConfig getAdConfig() {
        return AdManager.adConfig;
    }

    /**
     * A null id hides the layout and loads nothing. Otherwise shimmer state is applied and the
     * load starts, and the listener later either renders the ad or falls back. sequenceName is
     * passed on only to the fallback.
     */
    public static void loadFacebookNativeBannerAd(final LinearLayout adsLayout, final Activity activity, final String adsID, final String sequenceName, final ShimmerFrameLayout shimmerFrameLayout) {

        if (adsID != null) {
            AdManager.applyShimmerState(shimmerFrameLayout);
            NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, adsID);

            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    Log.d("BannerAdMethod", "onMediaDownloaded: Facebook Native Banner");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    AdManager.logDebug("BannerAdMethod", "onError: Facebook Native Banner");
                    // fall back to the next ad in the sequence
                    FallbackBannerHelper.loadNextBannerAd(adsLayout, activity, sequenceName, shimmerFrameLayout);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    AdManager.hideShimmer(shimmerFrameLayout);
                    AdManager.logDebug("BannerAdMethod", "onAdLoaded: Facebook Native Banner");
                    // Identity check, so only the load result for this NativeBannerAd instance is
                    // rendered.
                    if (nativeBannerAd != null && nativeBannerAd == ad) {
                        showNativeBanner(nativeBannerAd, activity, adsLayout);

                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("BannerAdMethod", "onAdClicked: Facebook Native Banner");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("BannerAdMethod", "onLoggingImpression: Facebook Native Banner");
                }
            };
            NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
            nativeBannerAd.loadAd(nativeLoadAdConfig);
        } else {
            adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("BannerAdMethod", "loadFacebookNativeBannerAd: no ad id found");
        }
    }

    /**
     * Posting runs the loader later on the UI thread, after the VISIBLE change, so the layout can
     * be measured first; GoogleBannerLoader uses the screen width if the layout width is still 0.
     */
    public static void loadGoogleBannerAd(LinearLayout adsLayout, Activity activity, String adsID, String sequenceName, ShimmerFrameLayout shimmerFrameLayout) {

        if (adsID != null) {
            adsLayout.setVisibility(View.VISIBLE);
            adsLayout.post(new GoogleBannerLoader(
                    shimmerFrameLayout,
                    activity,
                    adsLayout,
                    adsID,
                    sequenceName));
        } else {
            adsLayout.setVisibility(View.GONE);
            AdManager.logDebug("BannerAdMethod", "loadGoogleBannerAd: no ad id found");
        }
    }

    public static void showBannerSequence(final Activity activity, final LinearLayout adsLayout, final ShimmerFrameLayout shimmerFrameLayout, boolean isMediumBannerup) {
        String nextBannerAdId;

        // Stops with the layout hidden when offline, when there is no config, or when the sequence
        // is null, blank after trim ("  " trims to length 0) or exactly "0". The "0" test is not
        // trimmed, so " 0" goes on.
        if (!AdManager.isNetworkConnected(activity) || getAdConfig() == null || (getAdConfig() != null && (getAdConfig().getBannerAdSequence() == null || getAdConfig().getBannerAdSequence().trim().length() <= 0 || getAdConfig().getBannerAdSequence().equals("0")))) {
            AdManager.logDebug("BannerAdMethod", "showBannerSequnceAd: Empty Sequnce");
            adsLayout.setVisibility(View.GONE);
            AdManager.hideShimmer(shimmerFrameLayout);
            return;
        } else {
            nextBannerAdId = AdManager.getNextBannerAdId(activity);
        }

        // Google entries match by contains and Facebook ones by equals, and Google is tested
        // first. Any entry holding "gs" or "g" goes to the Google loader: "gs" lands here, while
        // "fs" reaches its own branch only because it contains no "g".
        if (nextBannerAdId.contains(AdNetwork.gs.name()) || nextBannerAdId.contains(AdNetwork.g.name())) {
            // The entry name selects the banner id and is also passed on as the sequence name for
            // the fallback.
            String adId = AdManager.getAdmobBannerId(activity, nextBannerAdId);
            loadGoogleBannerAd(adsLayout, activity, adId, nextBannerAdId, shimmerFrameLayout);
        } else if (nextBannerAdId.equals(AdNetwork.f.name())) {
            // isMediumBannerup swaps the native banner for a medium native ad loaded by
            // NativeAdHelper2 with the plain native id; the fs branch below does the same with its
            // own ids.
            if (isMediumBannerup) {
                NativeAdHelper2.loadFacebookNativeAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdNetwork.f.name()), AdSize.MEDIUM.name(), AdNetwork.f.name(), shimmerFrameLayout);
            } else {
                loadFacebookNativeBannerAd(adsLayout, activity, AdManager.getFacebookNativeBannerId(activity, AdNetwork.f.name()), AdNetwork.f.name(), shimmerFrameLayout);
            }
        } else if (nextBannerAdId.equals(AdNetwork.fs.name())) {
            if (isMediumBannerup) {
                NativeAdHelper2.loadFacebookNativeAd(adsLayout, activity, AdManager.getFacebookNativeId(activity, AdNetwork.fs.name()), AdSize.MEDIUM.name(), AdNetwork.fs.name(), shimmerFrameLayout);
            } else {
                loadFacebookNativeBannerAd(adsLayout, activity, AdManager.getFacebookNativeBannerId(activity, AdNetwork.fs.name()), AdNetwork.fs.name(), shimmerFrameLayout);
            }
        } else {
            // An entry matching no known network hides the layout and stops the shimmer without
            // trying a fallback.
            AdManager.logDebug("BannerAdMethod", "showBannerSequnceAd: No Match Sequnce");
            adsLayout.setVisibility(View.GONE);
            AdManager.hideShimmer(shimmerFrameLayout);
        }
    }

    public static void showBannerAd(final Activity activity, LinearLayout adsLayout, ShimmerFrameLayout shimmerFrameLayout, boolean isMediumBannerup) {
        // Views are looked up in the activity only when both are null; if just one is null, both
        // are passed on unchanged.
        if (adsLayout == null && shimmerFrameLayout == null) {
            adsLayout = activity.findViewById(R.id.adsLayout);
            shimmerFrameLayout = activity.findViewById(R.id.shimmerLayout);
        }
        showBannerSequence(activity, adsLayout, shimmerFrameLayout, isMediumBannerup);
    }
}
