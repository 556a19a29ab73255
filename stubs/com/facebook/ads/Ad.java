// Stand-in for the Facebook audience network library's Ad (not available here): what the
// listeners are told about.
package com.facebook.ads;

public interface Ad {
}
