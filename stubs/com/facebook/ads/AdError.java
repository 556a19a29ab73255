// Stand-in for the Facebook audience network library's AdError (not available here): a load
// failure with a short message.
package com.facebook.ads;

public class AdError {
    private final String message;

    AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
