// Stand-in for the Google mobile ads library's AdError (show failure), under the alias the code
// imports (not available here); the stand-ins never fail to show, so nothing creates one.
package mobileads;

public class FullScreenError {
}
