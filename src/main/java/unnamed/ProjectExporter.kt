/*
 * Packs a project directory tree into a zip archive and serializes objects to JSON through one
 * shared Gson configured for date-time, instant and byte array types. Zip building recurses from
 * zipDirectory through addDirToZip to addFileToZip, passing a relative entry path down each level.
 * The JSON writers switch to the IO dispatcher, and writeObjectWithJson merges an item's extra
 * JSON properties into its serialized tree before writing.
 */
package unnamed

import kotlinx.coroutines.Dispatchers

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.stream.JsonWriter
import de.prinotro.eva4mobile.common.gson.ByteArrayToBase64TypeAdapter
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.lang.reflect.Type
import java.util.zip.ZipOutputStream
import com.google.gson.GsonBuilder
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime

object ProjectExporter {

    val gson = GsonBuilder().apply {
        registerTypeAdapter(LocalDateTime::class.java, DateTimeTypeAdapter())
        registerTypeAdapter(Instant::class.java, TimestampTypeAdapter())
        registerTypeAdapter(ByteArray::class.java, ByteArrayToBase64TypeAdapter())
    }.create()

    /**
     * mkdir creates only the last level, so the project directory must already exist; its result
     * is not checked.
     */
    fun getFieldsDir(projectDir: File): File {
        val fieldsDir = File(projectDir, "fields")
        if (!fieldsDir.exists()) fieldsDir.mkdir()
        return fieldsDir
    }

    /**
     * The import folder (title) takes precedence. Otherwise the project name is used under the export
     * root, and the result is null when there is no root.
     */
    fun getProjectDir(project: ProjectEntity): File? {
        return project.title?.let { archivePath ->
            File(archivePath).apply { if (!exists()) mkdirs() }
        } ?: run {
            AppStorage2.exportRoot()?.let { root ->
                File(root, project.name).apply { if (!exists()) mkdirs() }
            }
        }
    }

    /**
     * Streams the file in 8192-byte chunks between putArchiveEntry and closeArchiveEntry, which
     * must bracket each entry's data. A blank path places the entry at the archive root; otherwise
     * the entry is named path, separator, file name, e.g. "photos/a.jpg".
     */
    private fun addFileToZip(zip: ZipArchiveOutputStream, file: File, path: String) {
        val data = ByteArray(8192)
        val inputStream = FileInputStream(file)
        val origin = BufferedInputStream(inputStream, 8192)
        origin.use {
            val entry = zip.createArchiveEntry(file, if (path.isBlank()) file.name else "$path${File.separator}${file.name}")
            zip.putArchiveEntry(entry)
            var count = -1
            while (origin.read(data, 0, 8192).also { count = it } != -1) {
                zip.write(data, 0, count)
            }
            zip.closeArchiveEntry()
        }
    }

    /**
     * Each subfolder extends the path, so srcDir/photos/2/a.jpg becomes the entry
     * "photos/2/a.jpg". The root folder's own name is not included, and empty folders add no
     * entries.
     */
    private fun addDirToZip(zip: ZipArchiveOutputStream, directory: File, path: String) {
        // Folders with this name are left out of the archive
        if (directory.name == "==NO_ZIP==") {
            Logger2.info("SKIPPING NO_ZIP FOLDER")
            return
        }
        val files = directory.listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                val newPath = if (path.isBlank()) file.name else "$path${File.separator}${file.name}"
                addDirToZip(zip, file, newPath)
            } else {
                addFileToZip(zip, file, path)
            }
        }
    }

    /**
     * Level 1 favors speed over size. Closing the stream through use writes the archive's central
     * directory, so the returned file is complete only after this block. A plain file passed as
     * srcDir becomes a single root entry.
     */
    fun zipDirectory(destDir: File, destFileName: String, srcDir: File): File {
        val outputFile = File(destDir, destFileName)
        val out = ZipArchiveOutputStream(outputFile)
        out.use { zipOut ->
            zipOut.setMethod(ZipOutputStream.DEFLATED)
            zipOut.setLevel(1)
            if (srcDir.isDirectory) {
                addDirToZip(zipOut, srcDir, "")
            } else {
                addFileToZip(zipOut, srcDir, "")
            }
        }
        return outputFile
    }

    /**
     * With a null name the array is written bare, which fits only at top level or inside an array.
     * With a name, the writer must be inside an open object.
     */
    suspend fun <T : ExportableAdditionalProperties> writeArrayWithJson(
        arrName: String?, list: List<T>, type: Type, writer: JsonWriter,
    ) {
        withContext(Dispatchers.IO) {
            arrName?.let {
                writer.name(arrName)
            }
            writer.beginArray()
            for (item in list) {
                writeObjectWithJson(item, type, writer)
            }
            writer.endArray()
        }
    }

    suspend fun writeObjectWithJson(
        item: ExportableAdditionalProperties,
        type: Type, writer: JsonWriter
    ) {
        withContext(Dispatchers.IO) {
            val customProps = item.getAdditionalPropertiesForExport()
            // The extra properties must parse to a JSON object. Invalid text or a non-object
            // leaves jsonObject null, and the item is then written without extras.
            if (!customProps.isNullOrBlank()) {
                val jsonObject: JsonObject? = try {
                    JsonParser.parseString(customProps)?.asJsonObject
                } catch (_: JsonParseException) {
                    null
                } catch (_: IllegalStateException) {
                    null
                }
                val itemTree = gson.toJsonTree(item, type).asJsonObject
                // Same-named keys replace the item's field, e.g. item {"id":1} with extras
                // {"id":2,"note":"x"} becomes {"id":2,"note":"x"}.
                jsonObject?.let { extraProps ->
                    extraProps.entrySet().forEach { entry ->
                        itemTree.add(entry.key, entry.value)
                    }
                }
                gson.toJson(itemTree, writer)
            } else {
                gson.toJson(item, type, writer)
            }
        }
    }

    suspend fun writeToJson(obj: Any?, type: Type, destination: File) {
        withContext(Dispatchers.IO) {
            // FileWriter overwrites the destination and uses the platform default charset, and use
            // closes the writer even on failure.
            JsonWriter(FileWriter(destination)).use { writer ->
                gson.toJson(obj, type, writer)
            }
        }
    }

}
