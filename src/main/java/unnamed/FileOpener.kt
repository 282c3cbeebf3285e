/*
 * Hands a file from the app's storage to another app for viewing. The file is shared through a
 * FileProvider content URI, and the receiving app gets read access to it.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import de.prinotro.eva4mobile.R
import java.io.File

/** Opens a file of the app's storage in an app that can show it. */
object FileOpener {
    fun open(file: File, context: Context) {
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, type)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.w("No app can open %s", file.name)
        }
    }
}
