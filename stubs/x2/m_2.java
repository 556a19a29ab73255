// Stand-in for the Google mobile ads library's LoadAdError (not available here): c() = getMessage().
package x2;

public class m_2 {
    private final String message;

    public m_2(String message) {
        this.message = message;
    }

    public String c() {
        return message;
    }
}
