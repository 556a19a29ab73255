// Stand-in for the Google mobile ads library's OnInitializationCompleteListener (not available
// here).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
