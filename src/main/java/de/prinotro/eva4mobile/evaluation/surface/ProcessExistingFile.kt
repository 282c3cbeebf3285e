/*
 * Stores an existing grid file as compensated when its name contains "comp", else as
 * uncompensated, and reports it to the listener.
 */
package de.prinotro.eva4mobile.evaluation.surface

import java.io.File

suspend fun FieldEvaluator.processExistingFile(storageFile: File) {
    if (storageFile.name.contains("comp")) {
        compensatedFile = storageFile
        listener?.onFileLoaded(storageFile, true)
    } else {
        uncompensatedFile = storageFile
        listener?.onFileLoaded(storageFile, false)
    }
}
