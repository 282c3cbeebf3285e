/*
 * Maps each object, cast to FieldPoint, to its y value as a double.
 */
package unnamed;

import java8.util.function.ToDoubleFunction;

public final class DoubleValueMapper implements ToDoubleFunction {
    @Override
    public final double applyAsDouble(Object t) {
        return ((FieldPoint)(t)).getY();
    }
}
