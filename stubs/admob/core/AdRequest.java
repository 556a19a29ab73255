// Stand-in for the Google mobile ads library's AdRequest, under the alias the code imports (not
// available here): an empty request, built with AdRequestBuilder.
package admob.core;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
