// Stand-in for the Google mobile ads library's AppOpenAd (not available here): b() = load, which
// answers on the main thread through a_3 (b = loaded, a = failed when the unit id is blank);
// c() = setFullScreenContentCallback; d() = show, which reports showed, then dismissed.
package z2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import x2.f_2;
import x2.l_2;
import x2.m_2;

public class a_2 {
    private l_2 callback;

    public static void b(Context context, String adUnitId, f_2 request, int orientation, a_3 loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.trim().isEmpty()) {
                loadCallback.a(new m_2("No ad unit id"));
            } else {
                loadCallback.b(new a_2());
            }
        });
    }

    public void c(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.e());
        handler.post(() -> callback.b());
    }

    public abstract static class a_3 {
        public abstract void a(m_2 loadAdError);

        public abstract void b(a_2 ad);
    }
}
