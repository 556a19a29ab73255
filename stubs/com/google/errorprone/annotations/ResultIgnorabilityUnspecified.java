// Stand-in for an Error Prone annotation that app/util/IoUtils uses and no published
// error_prone_annotations jar holds: a marker with no effect.
package com.google.errorprone.annotations;

public @interface ResultIgnorabilityUnspecified {
}
