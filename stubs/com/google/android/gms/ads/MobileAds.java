// Stand-in for the Google mobile ads library's MobileAds (not available here): a() = initialize,
// which calls the listener back once, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import d3.b_2;
import d3.c_2;

public class MobileAds {
    public static void a(Context context, c_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(new b_2()));
    }
}
