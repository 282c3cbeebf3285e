/*
 * Supplies the compensated grid file, reusing the stored file when it still exists on disk.
 */
package de.prinotro.eva4mobile.evaluation.surface

import java.io.File
import unnamed.Logger2

suspend fun FieldEvaluator.deferredComputedFile(): File? {
    Logger2.channel.log("Recalculate EvalutionGrid COMP")
    return if (compensatedFile != null && compensatedFile!!.exists()) {
        compensatedFile
    } else {
        // Passes true for the compensated variant; the result is not stored back into
        // compensatedFile here.
        calculateGridFile(
            projDescr,
            fieldDescr,
            visibleSensorType,
            true
        )
    }
}
