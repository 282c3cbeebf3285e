/*
 * Base for view callbacks that keeps the ViewStyle passed to setViewStyle in a public field.
 */
package unnamed;

public abstract class AbstractCallbackHolder implements ViewCallback
{
    public ViewStyle callback;

    @Override
    public void setViewStyle(ViewStyle callback)
    {
        this.callback = callback;
    }
}
