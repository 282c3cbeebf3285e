/*
 * Three modes. NORMAL has the outside flag false, and both OUTSIDE values have it true.
 */
package unnamed;

public enum OutsideMode {
    NORMAL(false),
    OUTSIDE_MINUS(true),
    OUTSIDE_PLUS(true);

    public final boolean outside;

    OutsideMode(boolean outside) {
        this.outside = outside;
    }

    public boolean isOutside() {
        return outside;
    }
}
