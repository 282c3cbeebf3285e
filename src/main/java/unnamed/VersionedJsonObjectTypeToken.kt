/*
 * Private TypeToken subclass capturing VersionedJsonObjectE4X2 for Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.VersionedJsonObjectE4X2

private class VersionedJsonObjectTypeToken : TypeToken<VersionedJsonObjectE4X2>()
