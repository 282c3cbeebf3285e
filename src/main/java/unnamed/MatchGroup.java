/*
 * Immutable value pairing a matched string with its IntRange; the constructor rejects null for
 * either, and equality, hashing and toString all use both fields.
 */
package unnamed;

public final class MatchGroup {
    public final String value;
    public final IntRange range;

    public MatchGroup(String value, IntRange range) {
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(range, "range");
        this.value = value;
        this.range = range;
    }


    public String toString() {
        return "MatchGroup(value=" + this.value + ", range=" + this.range + ')';
    }


    public int hashCode() {
        // Combines both field hashes with multiplier 31 so equal groups hash alike, as equals
        // requires.
        return this.value.hashCode() * 31 + this.range.hashCode();
    }


    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof MatchGroup) {
                MatchGroup that = (MatchGroup) other;
                if (Intrinsics.areEqual(this.value, that.value) && Intrinsics.areEqual(this.range, that.range)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
