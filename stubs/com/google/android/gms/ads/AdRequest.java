// Stand-in for the Google mobile ads library's AdRequest (not available here): an empty request,
// made with its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
