/*
 * Holds two consecutive integer resource identifiers as public constants.
 */
package app.ids;

public final class ResourceIds {
  public static final int firstResId = 2131165311;

  public static final int secondResId = 2131165312;
}
