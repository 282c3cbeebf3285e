/*
 * Pairs one of six top-level screens with an optional sub-state in final fields. The sub-state may
 * be null, and toString then shows it as null.
 */
package unnamed;

public class NavState {
    public final NavScreen state;
    public final NavSubState sub;
    public enum NavScreen {PROJECT, CARRIER_SYSTEM, USER, SETTINGS, SENSOR_CHECK, TRANSFER}

    public NavState(NavScreen state, NavSubState subState){
        this.state = state;
        this.sub = subState;
    }

    public NavSubState getSubState() {
        return sub;
    }

    public NavScreen getState() {
        return state;
    }

    @Override
    public String toString() {
        return "NavState: " + state.name() + " sub " + (sub != null ? sub.toString() : "null");
    }
}
