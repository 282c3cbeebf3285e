/*
 * Builds a JobScheduler trigger content URI from a URI and its observation flags.
 */
package unnamed;

import android.app.job.JobInfo;
import android.net.Uri;

public final class TriggerUriFactory {
   public static JobInfo.TriggerContentUri create(Uri uri, int flags) {
      return new JobInfo.TriggerContentUri(uri, flags);
   }
}
