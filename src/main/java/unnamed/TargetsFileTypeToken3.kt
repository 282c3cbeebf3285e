/*
 * Gson type token for reading a TargetsFileE4X2 with its generic type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.TargetsFileE4X2

class TargetsFileTypeToken3 : TypeToken<TargetsFileE4X2>()
