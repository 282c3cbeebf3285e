/*
 * Supplies random integers from the calling thread's own ThreadLocalRandom, so threads do not
 * share or lock a single generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomIntSource {
    /**
     * Returns a random integer between [origin] (inclusive) and [bound] (exclusive).
     */
    @Override
    public int nextInt(int origin, int bound) {
        // ThreadLocalRandom throws IllegalArgumentException unless origin is below bound.
        return ThreadLocalRandom.current().nextInt(origin, bound);
    }

    @Override
    public Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(current, "current()");
        return current;
    }
}
