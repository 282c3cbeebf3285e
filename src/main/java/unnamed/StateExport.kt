package unnamed

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Export of the app state for support: the app's preferences, databases and log files, zipped
 * into the storage directory and offered for sharing.
 */
object StateExport {

    /**
     * Writes `app_state_<millis>.zip` and opens the share chooser for it. Returns the file, or
     * null after a failure, which is shown as a toast.
     */
    @JvmStatic
    suspend fun create(context: Context, fragment: Fragment): File? {
        val zipFile = withContext(Dispatchers.IO) {
            try {
                val dataDir = File(context.applicationInfo.dataDir)
                val target = File(AppStorage2.storageDirectory(), "app_state_${System.currentTimeMillis()}.zip")
                ZipOutputStream(FileOutputStream(target)).use { zip ->
                    for (folder in listOf("shared_prefs", "databases", "files")) {
                        File(dataDir, folder).walkTopDown().filter { it.isFile }.forEach { file ->
                            zip.putNextEntry(ZipEntry(file.relativeTo(dataDir).path))
                            file.inputStream().use { it.copyTo(zip) }
                            zip.closeEntry()
                        }
                    }
                }
                target
            } catch (e: IOException) {
                null
            }
        }
        if (zipFile !is File) {
            Toast.makeText(context, R.string.export_state_failed, Toast.LENGTH_LONG).show()
            return null
        }
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), zipFile)
        val share = Intent(Intent.ACTION_SEND)
            .setType("application/zip")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        if (fragment.isAdded) {
            fragment.startActivity(Intent.createChooser(share, context.getString(R.string.export_state_title)))
        }
        return zipFile
    }
}
