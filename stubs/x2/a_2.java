// Stand-in for the Google mobile ads library's AdError (not available here): the show failure
// passed to l_2.c; the stand-ins never fail to show, so nothing creates one.
package x2;

public class a_2 {
}
