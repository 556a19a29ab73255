/*
 * Caches results keyed by a data, resource and transcode class triple, with every map access done
 * while holding the lock on the map itself. get builds its lookup key through obtainKey, reads the
 * map, then parks the key in reusableKey for the next lookup, while put always stores under a
 * freshly made key. A null path is stored as the shared sentinel, so get returns null only for a
 * triple never put, and isEmptyPath tells a cached miss apart from a real path.
 */
package app.loadcache;

import c2.i_2;
import c2.t_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import o2.g_2;

import v2.j_2;

public class LoadPathCache {
  // Stored in place of a null path so that misses are cached too
  @SuppressWarnings("rawtypes")
  private static final t_2<?, ?, ?> EMPTY_LOAD_PATH =
      new t_2(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(new i_2<>(Object.class,
              Object.class,
              Object.class,
              Collections.emptyList(),
              new g_2<>(),
              null)),
          null);

  /**
   * Shared by get and put from any thread, so both touch it only inside synchronized (cache).
   */
  private final n.a_2<j_2,t_2<?, ?, ?>> cache = new n.a_2<>();
  private final AtomicReference<j_2> reusableKey = new AtomicReference<>();

  @SuppressWarnings("unchecked")
  public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> get(
      Class<Data> dataClass,
      Class<TResource> resourceClass,
      Class<Transcode> transcodeClass) {
    // The key is used only for this read and is never stored in the map, which lets it be handed
    // out again afterwards.
    j_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
    t_2<Data, TResource, Transcode> result;
    synchronized (cache) {
      result = (t_2<Data, TResource, Transcode>) cache.get(key);
    }

    // The key goes back into the slot only after the lookup, so a caller arriving meanwhile finds
    // the slot empty and builds its own key rather than sharing this one.
    reusableKey.set(key);

    return result;
  }

  public boolean isEmptyPath(t_2<?, ?, ?> path) {
    // Identity with the sentinel is what marks a cached miss; a null result from get means nothing
    // was ever put for that triple.
    return EMPTY_LOAD_PATH.equals(path);
  }

  public void put(
      Class<?> dataClass,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      t_2<?, ?, ?> path) {
    synchronized (cache) {
      // A new key is built here so that the stored key is never the instance obtainKey hands out
      // again.
      cache.put(
          new j_2(dataClass, resourceClass, transcodeClass),
          path == null ? EMPTY_LOAD_PATH : path);
    }
  }

  // Reuses a single key instance between lookups instead of allocating a new one each time
  private j_2 obtainKey(Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
    // getAndSet(null) empties the slot in one atomic step, so two threads can never take the same
    // instance.
    j_2 key = reusableKey.getAndSet(null);
    if (key == null) {
      key = new j_2();
    }
    // The reused or new key is given the three classes through a before the lookup.
    key.a(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
