// Stand-in for the Google mobile ads library's AdRequest (not available here): an empty request,
// built with f_2.a_2 (its Builder), c() = build().
package x2;

public class f_2 {

    public static class a_2 {
        public f_2 c() {
            return new f_2();
        }
    }
}
