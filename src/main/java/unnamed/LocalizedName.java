package unnamed;

import java.io.Serializable;
import java.util.Locale;

/**
 * Extends Serializable, so implementations must keep their fields serializable.
 */
public interface LocalizedName extends Serializable {
    // Returns the name for the given locale.
    public String getDisplayName(Locale locale);
}
