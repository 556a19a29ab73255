/*
 * Starts an ad load either on the calling thread or as an AdLoadTask on an executor, depending on
 * two flags, and wraps an AdLoadSession to expose its id.
 */
package ads.loader;

import android.content.Context;

import com.google.android.gms.internal.ads.fg0;
import com.google.android.gms.internal.ads.gu;
import com.google.android.gms.internal.ads.i90;
import com.google.android.gms.internal.ads.ns;

import adclient.AdLoadSession;
import adclient.FlagRegistry;

import com.google.android.gms.ads.AdRequest;
import mobileads.AdType;

public class AdLoader {
    private final AdLoadSession delegate;

    public AdLoader(AdLoadSession session) {
        this.delegate = session;
    }

    public static void load(Context context, AdType adType, AdRequest AdRequestBuilder, LoadCallback callback) {
        // The public entry passes null as the ad unit string.
        loadInternal(context, adType, AdRequestBuilder, null, callback);
    }

    private static void loadInternal(final Context context, final AdType adType, final AdRequest AdRequestBuilder, final String str, final LoadCallback callback) {
        // Called before the flags are read, so it runs on both paths.
        ns.a(context);
        // When both flags are on, the load runs on a background executor.
        if (((Boolean) gu.k.e()).booleanValue() && ((Boolean) FlagRegistry.getInstance().getValue(ns.ma)).booleanValue()) {
            fg0.b.execute(new AdLoadTask(context, adType, AdRequestBuilder, str, callback));
        } else {
            // The inline path does the same work as AdLoadTask.run, including the null check on
            // the request.
            new i90(context, adType, AdRequestBuilder == null ? null : AdRequestBuilder.toRequestData(), str).b(callback);
        }
    }

    public String getSessionId() {
        return this.delegate.getId();
    }
}
