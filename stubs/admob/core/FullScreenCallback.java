// Stand-in for the Google mobile ads library's FullScreenContentCallback, under the alias the
// code imports (not available here).
package admob.core;

public abstract class FullScreenCallback {
    public void onDismissed() {
    }

    public void onFailedToShow(ShowAdError adError) {
    }

    public void onShowed() {
    }
}
