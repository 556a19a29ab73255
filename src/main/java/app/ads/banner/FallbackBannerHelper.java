package app.ads.banner;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.app.realpiano.adsmanage.manage.AdNetwork;
import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Banner failure fallback: maps the failed key through the is_banner_fail list and loads that
 * banner once. The fallback load is given no key, so its own failure ends here, hiding the layout
 * and the shimmer.
 */
public class FallbackBannerHelper {

    public static void loadNextBannerAd(LinearLayout adsLayout, Activity activity, String failedKey, ShimmerFrameLayout shimmerFrameLayout) {
        // A fallback load is given a null key, so its own failure maps to nothing.
        String adId = failedKey == null ? "" : AdManager.findRewardedMappedId(failedKey);
        AdManager.logDebug("BannerAdMethod", "loadNextBannerAd Fail AD: " + failedKey + "  Load New Ad: " + adId);
        // Google keys match by substring, Facebook keys only by exact name.
        if (adId.contains(AdNetwork.gs.name()) || adId.contains(AdNetwork.g.name())) {
            BannerAdHelper.loadGoogleBannerAd(adsLayout, activity, AdManager.getAdmobBannerId(activity, adId), null, shimmerFrameLayout);
        } else if (adId.equals(AdNetwork.f.name()) || adId.equals(AdNetwork.fs.name())) {
            BannerAdHelper.loadFacebookNativeBannerAd(adsLayout, activity, AdManager.getFacebookNativeBannerId(activity, adId), null, shimmerFrameLayout);
        } else {
            // Any other mapped id ends the chain: both are hidden so no empty box or running
            // shimmer stays on screen.
            adsLayout.setVisibility(View.GONE);
            AdManager.hideShimmer(shimmerFrameLayout);
        }
    }
}
