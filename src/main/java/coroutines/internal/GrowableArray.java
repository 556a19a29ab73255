/*
 * Holds elements in an atomic array that is replaced by a larger copy when set writes past its
 * end.
 */
package coroutines.internal;

import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Array that grows on demand; reads beyond the current length return null.
 */
public final class GrowableArray<T> {
  /**
   * Volatile so readers see the new array once set publishes it; a read during growth sees the old
   * array.
   */
  private volatile AtomicReferenceArray<T> array;
  public GrowableArray(final int initialSize) {
    this.array = new AtomicReferenceArray<T>(initialSize);
  }

  public final int size() {
    // Returns the capacity, not the number of elements set.
    return array.length();
  }

  public final T get(int index) {
    final AtomicReferenceArray<T> array = this.array;
    return index < array.length() ? array.get(index) : null;
  }

  public final void set(int index, T value) {
    final AtomicReferenceArray<T> array = this.array;
    final int size = array.length();
    if (index < size) {
      array.set(index, value);
    } else {
      // The new length is max(index + 1, 2 × size). For example, with size 4, set(9) gives length
      // 10 and set(5) gives 8; with size 0 it is index + 1.
      final AtomicReferenceArray<T> newArray = new AtomicReferenceArray<T>(ranges.Ranges.coerceAtLeast(index + 1, size * 2));
      for (int i = 0; i < size; i++) newArray.set(i, array.get(i));
      newArray.set(index, value);
      this.array = newArray;
    }
  }

}
