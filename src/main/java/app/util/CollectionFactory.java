/*
 * Builds small unmodifiable maps and sets from fixed arguments or arrays. Each builder fills a
 * mutable collection and wraps it read-only. The private capacity helpers pick a compact
 * array-backed container up to a size threshold and a hash-based one above it.
 */
package app.util;

import containers.CompactMap;
import containers.CompactSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class CollectionFactory {

  public static <K, V> Map<K, V> mapOf(K k1, V v1, K k2, V v2, K k3, V v3) {
    Map<K, V> map = newMapWithCapacity(3, false);
    map.put(k1, v1);
    map.put(k2, v2);
    map.put(k3, v3);
    return Collections.unmodifiableMap(map);
  }

  public static <K, V> Map<K, V> mapOfArrays(K[] keys, V[] values) {
    // Keys and values pair up by index, so unequal lengths are rejected before anything is
    // inserted.
    if (keys.length != values.length) {
      throw new IllegalArgumentException(
          "Key and values array lengths not equal: " + keys.length + " != " + values.length);
    }
    // Sizes 0 and 1 return the JDK empty and singleton maps, so no backing map is allocated for
    // them.
    switch (keys.length) {
      case 0:
        return Collections.emptyMap();
      case 1:
        return Collections.singletonMap(keys[0], values[0]);
      default:
        // The map is sized to the exact key count. For example, 300 keys go past the 256 threshold
        // and get a HashMap(300, 1.0f).
        Map<K, V> map = newMapWithCapacity(keys.length, false);
        for (int i = 0; i < keys.length; i++) {
          map.put(keys[i], values[i]);
        }
        return Collections.unmodifiableMap(map);
    }
  }

  @Deprecated
  public static <T> Set<T> setOf(T e1, T e2, T e3) {
    Set<T> set = newSetWithCapacity(3, false);
    set.add(e1);
    set.add(e2);
    set.add(e3);
    return Collections.unmodifiableSet(set);
  }

  @Deprecated
  public static <T> Set<T> setOfArray(T... values) {
    // Sizes 0 through 4 take fixed paths: the empty set, the singleton set, or a set of exactly
    // that capacity. Larger arrays are copied with Collections.addAll.
    switch (values.length) {
      case 0:
        return Collections.emptySet();
      case 1:
        return Collections.singleton(values[0]);
      case 2:
        T v1 = values[0];
        T v2 = values[1];
        Set<T> set = newSetWithCapacity(2, false);
        set.add(v1);
        set.add(v2);
        return Collections.unmodifiableSet(set);
      case 3:
        return setOf(values[0], values[1], values[2]);
      case 4:
        T v12 = values[0];
        T v22 = values[1];
        T v3 = values[2];
        T v4 = values[3];
        Set<T> set2 = newSetWithCapacity(4, false);
        set2.add(v12);
        set2.add(v22);
        set2.add(v3);
        set2.add(v4);
        return Collections.unmodifiableSet(set2);
      default:
        Set<T> set3 = newSetWithCapacity(values.length, false);
        Collections.addAll(set3, values);
        return Collections.unmodifiableSet(set3);
    }
  }

  // Small sizes use the compact array-backed map, larger ones a HashMap.
  private static Map newMapWithCapacity(int capacity, boolean hasSentinels) {
    return capacity <= 256 ? new CompactMap(capacity) : new HashMap<>(capacity, 1.0f);
  }

  /**
   * With hasSentinels false the threshold is 256 and the HashSet load factor is 1.0. With true
   * they drop to 128 and 0.75. Every caller shown passes false.
   */
  private static Set newSetWithCapacity(int capacity, boolean hasSentinels) {
    return capacity <= (!hasSentinels ? 256 : 128)
        ? new CompactSet(capacity)
        : new HashSet<>(capacity, !hasSentinels ? 1.0f : 0.75f);
  }
}
