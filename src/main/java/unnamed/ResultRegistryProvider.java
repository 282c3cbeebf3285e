/*
 * Gives callers an ActivityResultRegistry through its single method.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public interface ResultRegistryProvider {
    ActivityResultRegistry getResultRegistry();
}
