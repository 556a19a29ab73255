// Stand-in for the Google mobile ads library's InitializationStatus (not available here).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
