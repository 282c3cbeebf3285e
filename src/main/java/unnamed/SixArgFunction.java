package unnamed;

/**
 * Function taking six arguments.
 */
public interface SixArgFunction<P1, P2, P3, P4, P5, P6, R> extends Operation<R>
{
}
