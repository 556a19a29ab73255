// Stand-in for the Google mobile ads library's LoadAdError, under the alias the code imports (not
// available here); the same error as x2.m_2.
package admob.core;

import x2.m_2;

public class AdError2 extends m_2 {
    public AdError2(String message) {
        super(message);
    }
}
