// Stand-in for the Facebook audience network library's NativeBannerAd (not available here);
// registerViewForInteraction shows the ad's icon as a plain colour.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView iconView, List<View> clickableViews) {
        iconView.setBackgroundColor(0xFF607D8B);
    }
}
