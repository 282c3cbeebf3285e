/*
 * Keeps a start and end pair built from defaults and optional overrides, where Integer.MIN_VALUE
 * means unset. When reversed, the override start and end trade places, and getLeading and
 * getTrailing pick a side by direction.
 */
package unnamed;

public class ReversibleBounds {
    public int start, end;
    public int overrideStart, overrideEnd;
    public int defaultStart, defaultEnd;
    public boolean reversed, overridden;

    public ReversibleBounds() {
        start = defaultStart = 0;
        end = defaultEnd = 0;
        reversed = overridden = false;
        overrideStart = overrideEnd = Integer.MIN_VALUE;
    }

    /**
     * Clears the overridden flag but keeps the stored overrides. A MIN_VALUE argument leaves that
     * side and its default unchanged.
     */
    public void setDefaults(int start, int end) {
        overridden = false;

        if (start != Integer.MIN_VALUE) {
            this.start = defaultStart = start;
        }
        if (end != Integer.MIN_VALUE) {
            this.end = defaultEnd = end;
        }
    }

    public void setReversed(boolean reversed) {
        if (reversed == this.reversed) {
            return; // unchanged
        }
        this.reversed = reversed;

        // An unset override falls back to its default; for example, overrides (10, MIN_VALUE) with
        // reversed set give start = defaultStart and end = 10.
        if (overridden) {
            if (reversed) {
                start = overrideEnd == Integer.MIN_VALUE ? defaultStart : overrideEnd;
                end = overrideStart == Integer.MIN_VALUE ? defaultEnd : overrideStart;
            } else {
                start = overrideStart == Integer.MIN_VALUE ? defaultStart : overrideStart;
                end = overrideEnd == Integer.MIN_VALUE ? defaultEnd : overrideEnd;
            }
        } else {
            start = defaultStart;
            end = defaultEnd;
        }
    }

    public void setOverrides(int start, int end) {
        overrideStart = start;
        overrideEnd = end;
        overridden = true;

        // Unlike setReversed, this keeps the current value for an unset side instead of falling
        // back to the default.
        if (reversed) {
            if (end != Integer.MIN_VALUE) {
                this.start = end;
            }
            if (start != Integer.MIN_VALUE) {
                this.end = start;
            }
        } else {
            if (start != Integer.MIN_VALUE) {
                this.start = start;
            }
            if (end != Integer.MIN_VALUE) {
                this.end = end;
            }
        }
    }

    public int getLeading() {
        return (reversed ? start : end);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getTrailing() {
        return (reversed ? end : start);
    }
}
