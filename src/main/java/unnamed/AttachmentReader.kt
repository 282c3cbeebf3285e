package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.provider.MediaStore

/**
 * Reads an overlay file (with its side files) into a [ParsedOverlay]. Kotlin form of the interface:
 * its readAttachment is a suspend function, which a Java interface can't declare for Kotlin
 * implementers.
 */
interface AttachmentReader {

    suspend fun readAttachment(
        locationUri: Uri,
        targets: List<Uri>,
        resolver: ContentResolver,
        onEntries: (Int, LabelledItem) -> Unit,
        onTargets: (Int) -> Unit
    ): ParsedOverlay?

    companion object {
        /** The display name of a content Uri, else the last segment of the Uri's path. */
        fun getFileName(uri: Uri, resolver: ContentResolver): String {
            var nameWithoutPath = ""

            if (uri.scheme == "content") {
                resolver.query(uri, null, null, null, null).use { c ->
                    if (c != null && c.moveToFirst()) {
                        val displayName = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                        nameWithoutPath = displayName ?: ""
                    }
                }
            }
            if (nameWithoutPath.isEmpty()) {
                val path = uri.path ?: ""
                val filenameIndex = path.lastIndexOf('/')
                nameWithoutPath = if (filenameIndex != -1) path.substring(filenameIndex + 1) else path
            }
            return nameWithoutPath
        }
    }
}
