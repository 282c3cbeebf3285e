/*
 * Gson TypeToken capturing SensorTrackE4X2, whose type is logged on JSON I/O errors.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.SensorTrackE4X2

class JsonIoErrorTypeToken : TypeToken<SensorTrackE4X2>()
