/*
 * A ConstraintController over Boolean values from an ic tracker. It applies to a work spec when
 * the spec's constraints return true from f(), and it counts a false value as constrained.
 */
package unnamed;

public final class hc extends ConstraintController<Boolean> {

    public hc(ic tracker) {
        super(tracker);
    }

    @Override
    public boolean hasConstraint(WorkSpec workSpec) {
        return workSpec.constraints.f();
    }

    @Override
    public boolean isConstrained(Boolean value) {
        return i(value);
    }

    public boolean i(boolean value) {
        return !value;
    }
}
