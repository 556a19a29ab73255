// Stand-in for the Google mobile ads library's OnInitializationCompleteListener (not available
// here): a() = onInitializationComplete.
package d3;

public interface c_2 {
    void a(b_2 initializationStatus);
}
