/*
 * Decodes an image file into a Bitmap in the caller's coroutine context and switches to the main
 * dispatcher only to deliver it to the callback.
 */
package de.prinotro.eva4mobile.evaluation.surface

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.davemorrissey.labs.subscaleview.decoder.SkiaImageDecoder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun FieldEvaluator.decodeBitmap(
    context: Context,
    storageFile: File,
    callback: ((Bitmap) -> Unit)
) {
    val uri = Uri.fromFile(storageFile)
    val decoder = SkiaImageDecoder()
    // If decoding throws, the exception leaves this function and the callback never runs.
    val bitmap = decoder.decode(context, uri)
    // Callback on main thread
    withContext(Dispatchers.Main) {
        callback(bitmap)
    }
}
