/*
 * Mutable holder for two long values; the fields are public, so getters and direct writes share
 * the same state.
 */
package unnamed;

public class LongPair {
    public long first;
    public long second;

    public LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }

    public long getFirst() {
        return this.first;
    }

    public long getSecond() {
        return this.second;
    }
}
