/*
 * Internal Gson TypeToken capturing VersionedJsonObjectE4X2 as its generic type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.VersionedJsonObjectE4X2

internal class VersionedJsonIoErrorToken : TypeToken<VersionedJsonObjectE4X2>()
