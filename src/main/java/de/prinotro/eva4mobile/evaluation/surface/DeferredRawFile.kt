/*
 * Supplies the uncompensated grid file, reusing the stored file when it still exists on disk.
 */
package de.prinotro.eva4mobile.evaluation.surface

import java.io.File
import unnamed.Logger2

suspend fun FieldEvaluator.deferredRawFile(): File? {
    Logger2.channel.log("Recalculate EvalutionGrid RAW")
    return if (uncompensatedFile != null && uncompensatedFile!!.exists()) {
        uncompensatedFile
    } else {
        // Passes false for the raw variant; the result is not stored back into uncompensatedFile
        // here.
        calculateGridFile(
            projDescr,
            fieldDescr,
            visibleSensorType,
            false
        )
    }
}
