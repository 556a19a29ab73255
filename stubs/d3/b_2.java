// Stand-in for the Google mobile ads library's InitializationStatus (not available here).
package d3;

public class b_2 {
}
