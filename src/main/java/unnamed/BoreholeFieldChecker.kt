package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp

/** Tells whether a borehole field can go into every export format. */
object BoreholeFieldChecker {
    /** Only when none of the field's boreholes is still without data. Runs a database query. */
    fun check(fieldId: Long): Boolean =
        PrinotroApp.instance.getDatabase().boreholeDao.getEmptyBoreholes(fieldId).isEmpty()
}
