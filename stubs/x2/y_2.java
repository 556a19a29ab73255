// Stand-in for the Google mobile ads library's VideoOptions (not available here): y_2.a_2 is its
// Builder, b() = setStartMuted, a() = build.
package x2;

public class y_2 {

    public static class a_2 {
        public a_2 b(boolean startMuted) {
            return this;
        }

        public y_2 a() {
            return new y_2();
        }
    }
}
