/*
 * Supplies a java.util.Random by casting whatever its own RandomStorage instance returns from get.
 */
package app.random;

import java.util.Random;

public final class ThreadLocalRandomProvider extends RandomProvider {

  private final RandomStorage implStorage = new RandomStorage();

  @Override
  public Random getRandom() {
    Object obj = implStorage.get();
    return (Random) obj;
  }
}
