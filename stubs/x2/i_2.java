// Stand-in for the Google mobile ads library's AdView (not available here): a plain empty view.
// b() = loadAd: the listener hears onAdLoaded (g), or onAdFailedToLoad (e) when the unit id is
// blank, posted to the main thread. a() = destroy (nothing to free here).
package x2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class i_2 extends FrameLayout {
    private String adUnitId;
    private c_2 adListener;

    public i_2(Context context) {
        super(context);
    }

    public void setAdSize(g_2 adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(c_2 adListener) {
        this.adListener = adListener;
    }

    public void b(f_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                adListener.e(new m_2("No ad unit id"));
            } else {
                adListener.g();
            }
        });
    }

    public void a() {
    }
}
