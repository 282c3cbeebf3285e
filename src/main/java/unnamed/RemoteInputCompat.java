/*
 * Converts compat input descriptions into platform RemoteInput arrays one element at a time, and
 * passes result bundles between an Intent and the platform RemoteInput API through the nested
 * Api20Impl helpers.
 */
package unnamed;

import android.app.RemoteInput;
import android.content.Intent;
import android.os.Bundle;

/**
 * Helpers for platform {@link RemoteInput} instances and their results.
 */
public final class RemoteInputCompat {
    public static RemoteInput toRemoteInput(RemoteInputCompat remoteInputCompat) {
        return Api20Impl.toRemoteInput(remoteInputCompat);
    }

    /**
     * A null array gives null; otherwise element i of the returned array is the conversion of
     * input element i.
     */
    public static RemoteInput[] toRemoteInputs(RemoteInputCompat[] remoteInputCompats) {
        if (remoteInputCompats == null) {
            return null;
        }
        RemoteInput[] remoteInputs = new RemoteInput[remoteInputCompats.length];
        for (int i = 0; i < remoteInputCompats.length; i++) {
            remoteInputs[i] = toRemoteInput(remoteInputCompats[i]);
        }
        return remoteInputs;
    }

    public static class Api20Impl {
        public static RemoteInput toRemoteInput(RemoteInputCompat remoteInputCompat) {
            throw null;
        }

        /**
         * The untyped argument is cast to a RemoteInput array, so any other object fails with
         * ClassCastException.
         */
        public static void addResultsToIntent(Object o, Intent intent, Bundle results) {
            RemoteInput.addResultsToIntent((RemoteInput[]) o, intent, results);
        }

        public static Bundle getResultsFromIntent(Intent intent) {
            return RemoteInput.getResultsFromIntent(intent);
        }
    }
}
