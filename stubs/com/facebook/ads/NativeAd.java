// Stand-in for the Facebook audience network library's NativeAd (not available here);
// registerViewForInteraction shows the ad's media and icon as plain colours.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * This only colours the views; the real call also handles clicks.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        mediaView.setBackgroundColor(0xFFB0BEC5);
        iconView.setBackgroundColor(0xFF607D8B);
    }
}
