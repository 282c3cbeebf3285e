/*
 * Gson TypeToken capturing SensorTrackE4X2, whose type drives the Gson deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2

class ParseTypeToken : TypeToken<SensorTrackE4X2>()
