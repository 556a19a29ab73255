/*
 * Holds one style resource id, assigned in a static initializer.
 */
package app.theme;

public final class ThemeAttrs {

  public ThemeAttrs() {
  }

  public static final int styleId;

  static {
    styleId = 2131820826;
  }
}
