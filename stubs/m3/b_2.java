// Stand-in for the Google mobile ads library's NativeAdOptions (not available here): b_2.a_2 is
// its Builder, h() = setVideoOptions, a() = build.
package m3;

import x2.y_2;

public class b_2 {

    public static class a_2 {
        public a_2 h(y_2 videoOptions) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
