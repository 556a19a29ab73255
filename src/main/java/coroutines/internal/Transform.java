/*
 * Base for result transformers; toString prints the simple class name and hex hash.
 */
package coroutines.internal;

import coroutines.ObjectFormat;

public abstract class Transform {
  public abstract Object transform(final Object result);

  public String toString() {
    return ObjectFormat.simpleName(this) + '@' + ObjectFormat.hexHash(this);
  }
}
