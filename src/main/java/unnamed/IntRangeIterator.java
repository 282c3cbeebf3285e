/*
 * Iterates an inclusive arithmetic progression from first toward last by step. The constructor
 * marks the range empty when the step points away from last. nextInt returns the current value and
 * then advances, and on the value equal to end it returns that value once and clears hasRemaining.
 * Iteration stops only when next lands exactly on end.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIteratorBase {
    public boolean hasRemaining;
    public final int step;
    public int next;
    public final int end;

    @Override
    public int nextInt() {
        int value = this.next;
        if (value == this.end) {
            if (!this.hasRemaining) {
                throw new NoSuchElementException();
            }
            this.hasRemaining = false;
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    public IntRangeIterator(int first, int last, int step) {
        this.step = step;
        this.end = last;
        boolean z = true;
        // For example, first 5, last 1 and step 2 is empty, as is first 1, last 5 and step -2.
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasRemaining = z;
        // An empty range parks next on end, so an extra nextInt call finds hasRemaining false and
        // throws.
        this.next = z ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasRemaining;
    }
}
