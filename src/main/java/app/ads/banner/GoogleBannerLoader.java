/*
 * Runs on the UI thread after BannerAdHelper.loadGoogleBannerAd posts it to the banner layout. It
 * builds an inline adaptive AdView as wide as the layout, starts the request, attaches a
 * GoogleBannerListener and swaps the view into the layout. Its fields stay readable by that
 * listener, so a failure can continue the sequence with the same layout, activity and shimmer.
 */
package app.ads.banner;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.LinearLayout;

import com.app.realpiano.adsmanage.manage.AdManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

class GoogleBannerLoader implements Runnable {
    final ShimmerFrameLayout shimmer;
    final Activity activity;
    final LinearLayout layout;
    final String adUnitId;
    final String sequenceName;

    GoogleBannerLoader(
            ShimmerFrameLayout shimmer,
            Activity activity,
            LinearLayout layout,
            String adUnitId,
            String sequenceName) {
        this.shimmer = shimmer;
        this.activity = activity;
        this.layout = layout;
        this.adUnitId = adUnitId;
        this.sequenceName = sequenceName;
    }

    @Override
    public void run() {
        AdManager.applyShimmerState(shimmer);
        final AdView adView = new AdView(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = layout.getWidth();
        // layout not measured yet: use the screen width
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        // Converts pixels to dp and truncates: a 1080 px layout at density 2.75 gives 392.7, so
        // 392 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The first argument is the width in dp and the 100 is the height cap in dp for the
        // adaptive size.
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100);
        adView.setAdSize(adSize);
        adView.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest
                .Builder()
                .build();
        adView.loadAd(adRequest);
        // The listener is set after the load call is made. The view takes the layout's place of
        // any earlier banner whether or not the load later succeeds.
        adView.setAdListener(new GoogleBannerListener(this, adView));
        layout.removeAllViews();
        layout.addView(adView);
    }
}
