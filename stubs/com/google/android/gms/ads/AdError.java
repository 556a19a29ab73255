// Stand-in for the Google mobile ads library's AdError (not available here): the error a failed
// load or show hands on, with its message.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
