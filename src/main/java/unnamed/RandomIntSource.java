/*
 * Adapts a java.util.Random, supplied by subclasses through getRandom, to BaseRandom. nextIntBelow
 * passes a full 32-bit draw and the bound to RandomBits.upperBits; the other methods delegate
 * directly.
 */
package unnamed;

import java.util.Random;

public abstract class RandomIntSource extends BaseRandom {
  public abstract Random getRandom();

  @Override
  public int nextIntBelow(int exclusiveMax) {
    return RandomBits.upperBits(getRandom().nextInt(), exclusiveMax);
  }

  @Override
  public boolean nextBoolean2() {
    return getRandom().nextBoolean();
  }

  @Override
  public int nextInt2() {
    return getRandom().nextInt();
  }

  @Override
  public int nextIntBounded(int bound) {
    return getRandom().nextInt(bound);
  }
}
