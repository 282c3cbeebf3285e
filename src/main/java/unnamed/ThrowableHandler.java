/*
 * A handler node that receives a Throwable through the abstract handle method.
 */
package unnamed;

public abstract  class ThrowableHandler  extends  HandlerNode implements Function1<Throwable, Unit> {

    public abstract void handle(final Throwable t);
}
