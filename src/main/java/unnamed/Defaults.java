package unnamed;

/**
 * Holds fixed yw values. getDefaultConfig returns zj1.c on every call.
 */
public final class Defaults {
    public static final Defaults INSTANCE = new Defaults();
    public static final yw PRIMARY = r70.m;
    public static final yw TERTIARY = fa3.c;
    public static final yw SECONDARY = k70.h;

    public static final yw getPrimary() {
        return PRIMARY;
    }

    public static final yw getSecondary() {
        return SECONDARY;
    }

    public static final xj1 getDefaultConfig() {
        xj1 config;
        config = zj1.c;
        return config;
    }
}
