/*
 * An abstract source of int values. Its static Default instance forwards each nextInt call to one
 * platform source, which RandomSourceFactory supplies once when the class initializes. getDefault
 * returns that shared platform source directly, while Default wraps it behind the RandomSource
 * type.
 */
package app.random;

import internal.DefaultConstructorMarker;
import platform.RandomSourceFactory;

import java.io.Serializable;

public abstract class RandomSource {

  public static final DelegatingSource Default = new DelegatingSource((DefaultConstructorMarker) null);

  private static final RandomSource defaultSource = RandomSourceFactory.INSTANCE.defaultSource();

  public static final RandomSource getDefault() {
    return defaultSource;
  }

  public abstract int nextInt();

  /** Forwards every call to the platform default source. */
  public static final class DelegatingSource extends RandomSource implements Serializable {
    private DelegatingSource() {
    }

    public DelegatingSource(DefaultConstructorMarker defaultConstructorMarker) {
      this();
    }

    @Override 
    public int nextInt() {
      // The platform source is looked up at call time, so a Default created during class
      // initialization still works later.
      return getDefault().nextInt();
    }
  }
}
