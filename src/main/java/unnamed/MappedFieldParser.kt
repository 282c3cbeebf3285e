package unnamed

import com.google.gson.Gson
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.transfer.model.dto_e4x2.MasterFieldE4X2

import java.io.File
import java.util.concurrent.CancellationException

class MappedFieldParser(
    private val file: File,
    private val gson: Gson
) {
    /**
     * Returns null when no reader is created or no master field is read. Any other exception is
     * logged and also turns into null; a cancellation is logged and rethrown.
     */
    @Suppress("TooGenericExceptionCaught")
    suspend operator fun invoke(): Pair<MasterFieldE4X2, File>? {
        return try {
            val sensorTrackImporter = SensorTrackImporter()
            return E4X2ImportHelper.createReader(file)?.use {
                val master = sensorTrackImporter.readMasterField(it, gson)
                    ?: return null
                Logger2.LogChannel.info("${file.name} parsed")
                return Pair(master, file)
            }
        } catch (e: Exception) {
            Logger2.LogChannel.withTag("E4X2Parser".plus(LogCategory.EVENT.label)).error("Could not parse MasterFieldInfo: ${e.message}")
            // A cancellation is logged and rethrown, not passed to the app handler.
            if (e !is CancellationException)
                PrinotroApp.instance.handle(e)
            else
                throw e
            null
        }
    }
}
