// Stand-in for the Google mobile ads library's LoadAdError (not available here): the error a
// failed load hands on.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        // Does nothing here; the real view binds the ad to its registered asset views.
        super(message);
    }
}
