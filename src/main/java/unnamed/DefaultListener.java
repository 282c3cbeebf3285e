/*
 * Base directory-walk listener with do-nothing defaults: every directory is processed, start,
 * error and end callbacks are ignored, and the walk is never cancelled. Subclasses override only
 * the callbacks they need.
 */
package unnamed;

/**
 * default listener
 */
public abstract class DefaultListener implements DirectoryWalkListener {
    @Override
    public boolean shouldProcess(LocalDirectory localDirectory) {
        return true;
    }

    @Override
    public void onStart(LocalDirectory localDirectory) {

    }

    @Override
    public void onError(LocalDirectory localDirectory, Exception e) {

    }

    @Override
    public void onEnd(LocalDirectory localDirectory) {

    }

    @Override
    public Iterable<LocalEntry> getChildren(LocalDirectory localDirectory) {
        // Callers get null rather than an empty iterable unless a subclass overrides this.
        return null;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

}
