/*
 * Holds the arguments of one ad load so that AdLoader can run it on an executor. run converts the
 * AdRequest to request data, keeping null as null, and passes everything with the callback to
 * i90.b.
 */
package ads.loader;

import android.content.Context;

import com.google.android.gms.internal.ads.i90;

import adclient.AdRequestData;

import com.google.android.gms.ads.AdRequest;
import mobileads.AdType;

public final class AdLoadTask implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdType request;
    public final LoadCallback listener;
    /**
     * May be null; run then passes null request data instead of calling toRequestData.
     */
    public final AdRequest AdRequestBuilder;

    public AdLoadTask(Context context, AdType adType, AdRequest adRequestBuilder, String str, LoadCallback callback) {
        this.context = context;
        this.request = adType;
        this.AdRequestBuilder = adRequestBuilder;
        this.adUnitId = str;
        this.listener = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdRequest adRequestBuilder = this.AdRequestBuilder;
        AdRequestData requestData = adRequestBuilder == null ? null : adRequestBuilder.toRequestData();
        LoadCallback callback = this.listener;
        new i90(this.context, this.request, requestData, this.adUnitId).b(callback);
    }
}
