/*
 * Holds a context, an ad unit id, an ad request and a load callback, and when run constructs an
 * rc0 from the context and id, then calls its d method with req.a() and the callback. An
 * IllegalStateException from either step is passed with the label "RewardedAd.load" to
 * o90.c(ctx).a instead of reaching the caller; any other exception propagates out of run().
 */
package app.rewardedads;

import android.content.Context;

import com.google.android.gms.internal.ads.o90;
import com.google.android.gms.internal.ads.rc0;

import com.google.android.gms.ads.AdRequest;

public final class RewardedAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest request;
    public final AdLoadCallback callback;

    public RewardedAdLoader(Context context, String adUnitId, AdRequest request, AdLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Context ctx = context;
        String id = adUnitId;
        AdRequest req = request;
        AdLoadCallback cb = callback;
        try {
            rc0 ad = new rc0(ctx, id);
            ad.d(req.a(), cb);
        } catch (IllegalStateException ise) {
            o90.c(ctx).a(ise, "RewardedAd.load");
        }
    }
}
