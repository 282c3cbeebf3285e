package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp

/** Tells whether a surface field can go into every export format. */
object SurfaceFieldChecker {
    /** Only when the field has recorded tracks to export. Runs a database query. */
    fun hasOverlay(fieldId: Long): Boolean =
        PrinotroApp.instance.getDatabase().surfaceTrackDao.exists(fieldId)
}
