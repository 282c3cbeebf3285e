package unnamed;

/**
 * Stores the record direction of a track (ScrollDirection) as its integer value; null stays null.
 */
public class IntegerWrapperConverter {
    public ScrollDirection toScrollDirection(Integer value) {
        return ScrollDirection.fromValue(value);
    }

    public ScrollDirection fromInteger(Integer value) {
        return ScrollDirection.fromValue(value);
    }

    public Integer fromScrollDirection(ScrollDirection direction) {
        return direction == null ? null : direction.getValue();
    }
}
