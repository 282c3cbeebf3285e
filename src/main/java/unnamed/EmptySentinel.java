package unnamed;

/**
 * Shared sentinel element; every instance of this class is equal to every other.
 */
public final class EmptySentinel extends BaseElement {

    public static final EmptySentinel INSTANCE = new EmptySentinel();

    @Deprecated
    public EmptySentinel() {
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof EmptySentinel;
    }

    @Override
    public int hashCode(){
        return EmptySentinel.class.hashCode();
    }
}
