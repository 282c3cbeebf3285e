/*
 * File-private Gson TypeToken whose captured runtime type is VersionedJsonObjectE4X2.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.VersionedJsonObjectE4X2

private class VersionedJsonSyntaxErrorToken : TypeToken<VersionedJsonObjectE4X2>()
