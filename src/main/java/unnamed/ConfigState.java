package unnamed;

import android.content.res.Configuration;

public final class ConfigState {
    /**
     * {@code true} if enabled
     */
    public final boolean enabled;

    /**
     * Associated {@link Configuration}, or {@code null}.
     */
    public final Configuration configuration;

    /**
     * Constructs ConfigState with passed parameter values
     *
     * @param enabled       {@code true} if enabled
     * @param configuration associated {@link Configuration}
     */
    public ConfigState(final boolean enabled, final Configuration configuration) {
        // Both fields are final, so the state cannot change after construction.
        super();

        this.enabled = enabled;
        this.configuration = configuration;
    }

    /**
     * Constructs ConfigState without a configuration
     *
     * @param expected {@code true} if enabled
     */
    public ConfigState(final boolean expected) {
        this.enabled = expected;
        // This constructor always leaves configuration null.
        this.configuration = null;
    }

    /**
     * {@code true} if enabled.
     *
     * @return {@code true} if enabled.
     */
    public boolean isEnabled() {
        // Same value as the public enabled field.
        return this.enabled;
    }
}
