// Stand-in for the Google mobile ads library's FullScreenContentCallback, under the alias the
// code imports (not available here).
package mobileads;

public abstract class FullScreenListener {
    public void onAdDismissed() {
    }

    public void onAdFailedToShow(FullScreenError adError) {
    }

    public void onAdShowed() {
    }
}
