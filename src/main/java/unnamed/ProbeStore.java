/*
 * Stores SystemIdInfo entries keyed by a work spec id and an int. The ProbeStoreDefaults helpers
 * turn a WorkGenerationalId into that key, using its generation as the int, and call findEntry or
 * removeEntry.
 */
package unnamed;

import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.WorkGenerationalId;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public interface ProbeStore {
   List<String> listNames();

   SystemIdInfo getProbe(final WorkGenerationalId id);

   void removeProbe(final WorkGenerationalId id);

   void saveProbe(final SystemIdInfo info);

   void removeEntry(final String workSpecId, final int systemId);

   void removeAll(final String workSpecId);

   SystemIdInfo findEntry(final String workSpecId, final int systemId);

   public static final class ProbeStoreDefaults {
      /**
       * The id's generation is passed where findEntry expects a systemId, so entries are looked up
       * by work spec id and generation.
       */
      public static SystemIdInfo getById(ProbeStore register, WorkGenerationalId id) {
         Intrinsics.checkNotNullParameter(id, "id");
         return register.findEntry(id.getWorkSpecId(), id.getGeneration());
      }

      public static void removeById(ProbeStore register, WorkGenerationalId id) {
         Intrinsics.checkNotNullParameter(id, "id");
         // Removes only the entry for this generation; removeAll is the call that drops every
         // entry of a work spec.
         register.removeEntry(id.getWorkSpecId(), id.getGeneration());
      }
   }
}
