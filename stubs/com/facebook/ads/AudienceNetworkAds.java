// Stand-in for the Facebook audience network library's AudienceNetworkAds (not available here):
// initialize does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * This does nothing here, unlike the real initialization.
     */
    public static void initialize(Context context) {
    }
}
