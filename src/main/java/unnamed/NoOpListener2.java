/*
 * A Transfer listener whose open, close, error and progress callbacks all do nothing.
 */
package unnamed;

public class NoOpListener2 implements Transfer.Listener
{
    @Override
    public void onOpen(Transfer transfer)
    {
    }

    @Override
    public void onClose(Transfer transfer)
    {
    }

    @Override
    public void onError(Transfer transfer)
    {
    }

    @Override
    public void onProgress(Transfer transfer)
    {
    }
}
