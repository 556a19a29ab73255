// Stand-in for the Google mobile ads library's AdSize (not available here): c(width, maxHeight) =
// getInlineAdaptiveBannerAdSize; the stand-in ad view does not size itself by it.
package x2;

public class g_2 {
    public static g_2 c(int width, int maxHeight) {
        return new g_2();
    }
}
