package unnamed;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import timber.log.Timber;

/**
 * Writes each lifecycle event of the activity it is created for to the log, and lets go of the
 * activity once it is destroyed.
 */
public final class ActivityObserver implements LifecycleEventObserver {

    private final String name;

    public ActivityObserver(@NonNull LifecycleOwner activity) {
        this.name = activity.getClass().getSimpleName();
        activity.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        Timber.tag("Lifecycle").d("%s %s", name, event.name());
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
        }
    }
}
