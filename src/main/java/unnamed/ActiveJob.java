/*
 * A job state that always reports itself active and returns itself as its active form.
 */
package unnamed;

public final class ActiveJob extends HeadSentinel implements JobState {
    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public ActiveJob asActive() {
        return this;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
