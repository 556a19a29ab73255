/*
 * Membership checks for int and object arrays, where a null array counts as empty and yields
 * false.
 */
package app.util;

import base.ObjectUtil;

public final class ArrayUtils {

  public static boolean containsInt(int[] values, int target) {
    if (values != null) {
      for (int value : values) {
        if (value == target) {
          return true;
        }
      }
    }
    return false;
  }

  public static <T> boolean contains(T[] values, T target) {
    int length = values == null ? 0 : values.length;
    int i = 0;
    while (i < length) {
      // ObjectUtil.equal decides matches, so a null target can match a null element.
      if (ObjectUtil.equal(values[i], target)) {

        return i >= 0;
      }
      i++;
    }
    return false;
  }
}
