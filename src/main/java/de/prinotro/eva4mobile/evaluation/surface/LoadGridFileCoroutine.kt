/*
 * Parses a protobuf readings-grid file into its Data message and returns null if the file is
 * missing or reading throws an IOException.
 */
package de.prinotro.eva4mobile.evaluation.surface

import com.google.protobuf.CodedInputStream
import de.prinotro.eva4mobile.core.proto.ComputedReadingsGrid.Data
import java.io.File
import java.io.FileInputStream
import java.io.IOException

internal fun loadGridFile(file: File): Data? {
    if (!file.exists()) {
        return null
    }

    var fileStream: FileInputStream? = null
    return try {
        fileStream = FileInputStream(file)
        val stream = CodedInputStream.newInstance(fileStream)
        val grid = Data.parseFrom(stream)
        grid
    } catch (error: IOException) {
        error.printStackTrace()
        null
    } finally {
        try {
            fileStream?.close()
        } catch (error: IOException) {
            error.printStackTrace()
        }
    }
}
