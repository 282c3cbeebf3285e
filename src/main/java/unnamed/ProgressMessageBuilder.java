package unnamed;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

/** Builds a {@link ProgressMessage} bound to the lifecycle of the screen that shows it. */
public class ProgressMessageBuilder {
    private final Lifecycle lifecycle;
    private final Context context;
    private String message;

    public ProgressMessageBuilder(Lifecycle lifecycle, Context context) {
        this.lifecycle = lifecycle;
        this.context = context;
    }

    public ProgressMessageBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public ProgressMessage build() {
        return new ProgressMessage(lifecycle, context, message);
    }
}
