package unnamed;

/**
 * Something drawn on the plan that a tap can hit: a borehole marker, a grid line handle or a grid point.
 */
public interface Locatable {
    /** Where it sits on the screen. */
    ScreenPoint getLocation();
}
