package de.prinotro.eva4mobile.evaluation.surface

import unnamed.FileHelper
import unnamed.Logger2

import kotlinx.coroutines.Dispatchers

import java.io.File
import kotlinx.coroutines.withContext

internal suspend fun FieldEvaluator.loadGridAndRender(file: File) {
    val data = loadGridFile(file)

    data?.let {
        convertGridData(it).also { grid ->
            //grid data seems to be correct -> notify gui
            withContext(Dispatchers.Main) {
                listener?.onGridCalculated(grid)
            }
        }
    } ?: run {
        //grid data file corrupt -> delete file and return
        Logger2.FieldEval.warning("Error loading grid from file -> deleting corrupt file")
        FileHelper.deleteFile(file)
        // The path is cleared along with the deleted file, so it no longer refers to a file that
        // is gone.
        compensatedFile = null
    }
}
