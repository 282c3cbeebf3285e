/*
 * Loads a grid file, tells the listener it loaded, optionally hands over converted grid data, then
 * renders and saves a bitmap as a cached entry. Listener calls run on the main dispatcher, while
 * loading, conversion and rendering stay in the caller's context. Each failure returns null.
 */
package de.prinotro.eva4mobile.evaluation.surface

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.CachedEntry
import unnamed.GridRenderer
import unnamed.LogCategory
import unnamed.Logger2

suspend fun FieldEvaluator.loadAndRenderGrid(
    storageFile: File?,
    returnData: Boolean,
    withCompensation: Boolean,
    scale: Int
): CachedEntry? {
    // Logs and returns null before any listener call when the file is missing.
    if (storageFile == null || !storageFile.exists()) {
        Logger2.channel.logger("FieldEval${LogCategory.SYSTEM.label}")
            .error("Error: Grid not found")
        return null
    }

    val gridData = loadGridFile(storageFile)
    if (gridData == null) {
        Logger2.channel.logger("FieldEval${LogCategory.SYSTEM.label}")
            .error("Error: Grid could not be loaded from ${storageFile.absolutePath}")
        return null
    }

    withContext(Dispatchers.Main) {
        listener?.onFileLoaded(
            storageFile,
            withCompensation
        )
    }

    if (returnData) {
        val gridResult = convertGridData(gridData)
        withContext(Dispatchers.Main) {
            listener?.onGridCalculated(gridResult)
        }
    }

    // if desired compensation has changed meanwhile, don't render anything
    if (withCompensation != compensation) {
        // compensation is read after the suspending main-thread switches, so a change made during
        // them is seen here.
        return null
    }

    val bitmap = GridRenderer.render(gridData, visibleSensorType, scale) ?: return null

    return saveBitmapToFile(bitmap, scale, withCompensation)
}
