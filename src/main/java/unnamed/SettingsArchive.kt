/*
 * Exports the default shared preferences as JSON inside a zip and imports them back. write tags
 * each value with a type code so that read can rebuild the same Kotlin types. read turns I/O and
 * JSON errors into a Failure, and apply writes a Success into the preferences and recreates the
 * activity.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

/**
 * Backup of the app settings: a zip file holding `settings.json`, which maps each key of the
 * default preferences to its type (`s`, `i`, `l`, `f`, `b`, `set`) and value.
 */
object SettingsArchive {
    private const val ENTRY_NAME = "settings.json"

    sealed class ReadResult {
        class Success(val values: Map<String, Any>) : ReadResult()
        class Failure(val reason: String) : ReadResult()
    }

    /**
     * Writes every value of the default preferences into a settings archive.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun write(context: Context, output: OutputStream) {
        val json = JSONObject()
        for ((key, value) in PreferenceManager.getDefaultSharedPreferences(context).all) {
            // Values of any other type are skipped by continue and are not exported.
            val type = when (value) {
                is String -> "s"
                is Int -> "i"
                is Long -> "l"
                is Float -> "f"
                is Boolean -> "b"
                is Set<*> -> "set"
                else -> continue
            }
            // A string set becomes a JSON array; for example, an Int 5 under key k is stored as k:
            // {"t":"i","v":5}.
            json.put(key, JSONObject().put("t", type).put("v", if (value is Set<*>) JSONArray(value) else value))
        }
        // finish writes the zip's central directory without closing the output stream, which stays
        // with the caller.
        val zip = ZipOutputStream(output)
        zip.putNextEntry(ZipEntry(ENTRY_NAME))
        zip.write(json.toString().toByteArray(Charsets.UTF_8))
        zip.closeEntry()
        zip.finish()
    }

    /**
     * Reads a settings archive; a stream that is no such archive gives a [ReadResult.Failure].
     */
    @JvmStatic
    fun read(input: InputStream): ReadResult {
        try {
            val zip = ZipInputStream(input)
            var entry = zip.nextEntry
            // Other entries are skipped, and only the first settings.json entry is read.
            while (entry != null && entry.name != ENTRY_NAME) {
                entry = zip.nextEntry
            }
            if (entry == null) {
                return ReadResult.Failure("No $ENTRY_NAME in the archive")
            }
            // readBytes reads only to the end of the current zip entry.
            val json = JSONObject(zip.readBytes().toString(Charsets.UTF_8))
            val values = LinkedHashMap<String, Any>()
            for (key in json.keys()) {
                val item = json.getJSONObject(key)
                // A missing or mistyped field throws JSONException and ends in a Failure. An
                // unknown type tag fails the whole archive, not just that key. Floats come back
                // from JSON as double and are narrowed.
                values[key] = when (item.getString("t")) {
                    "s" -> item.getString("v")
                    "i" -> item.getInt("v")
                    "l" -> item.getLong("v")
                    "f" -> item.getDouble("v").toFloat()
                    "b" -> item.getBoolean("v")
                    "set" -> item.getJSONArray("v").let { array -> (0 until array.length()).map { array.getString(it) }.toSet() }
                    else -> return ReadResult.Failure("Unknown type of $key")
                }
            }
            return ReadResult.Success(values)
        } catch (e: IOException) {
            return ReadResult.Failure(e.message ?: e.toString())
        } catch (e: JSONException) {
            return ReadResult.Failure(e.message ?: e.toString())
        }
    }

    /**
     * Stores the archive's values in the default preferences and rebuilds the settings screen so
     * it shows them.
     */
    @JvmStatic
    fun apply(context: Context, result: ReadResult.Success, fragment: Fragment) {
        // Keys absent from the archive keep their current values, since nothing is cleared.
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        for ((key, value) in result.values) {
            // The cast is unchecked; read only builds sets of strings.
            @Suppress("UNCHECKED_CAST")
            when (value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Long -> editor.putLong(key, value)
                is Float -> editor.putFloat(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Set<*> -> editor.putStringSet(key, value as Set<String>)
            }
        }
        // commit writes synchronously, so the values are stored before recreate reloads the
        // screen.
        editor.commit()
        // Without an attached activity, nothing is recreated.
        fragment.activity?.recreate()
    }
}
