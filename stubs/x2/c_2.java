// Stand-in for the Google mobile ads library's AdListener (not available here): e() = failed to
// load, g() = loaded, d() = closed, Y() = clicked, n() = opened.
package x2;

public abstract class c_2 {
    public void e(m_2 loadAdError) {
    }

    public void g() {
    }

    public void d() {
    }

    public void Y() {
    }

    public void n() {
    }
}
