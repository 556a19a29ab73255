// Stand-in for the Google mobile ads library's FullScreenContentCallback (not available here):
// b() = dismissed, c() = failed to show, e() = showed.
package x2;

public abstract class l_2 {
    public void b() {
    }

    public void c(a_2 adError) {
    }

    public void e() {
    }
}
