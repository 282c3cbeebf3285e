package unnamed

import java.io.File

/** A rendered evaluation bitmap on disk, for one scale and compensation, made at creationTime. */
data class CachedEntry(val file: File, val scale: Int, val isCompensated: Boolean, val creationTime: Long) {
    fun matches(scale: Int, compensated: Boolean): Boolean = this.scale == scale && isCompensated == compensated
}
