/*
 * Runs borehole database writes in a coroutine scope on the IO dispatcher and hands results back
 * on the main thread. Renumbering loads a field's boreholes, sorts them by current number, assigns
 * consecutive numbers from a start value, optionally rebuilds version numbers with a suffix, and
 * then stores the start number and suffix on the field info. Clearing tracks resets a borehole's
 * measurement fields and then deletes its sensor tracks. Exceptions from either launch go to the
 * shared handler, and the callback is then not called.
 */
package unnamed

import androidx.lifecycle.LiveData
import de.prinotro.eva4mobile.common.PrinotroApp
import java.util.Date
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Functions for direct interaction with dao for boreholes
 *
 */
object BoreholeManager {
    private val job = Job()

    private val scope = CoroutineScope(Dispatchers.IO + job)

    /**
     * Receives uncaught exceptions from coroutines launched here, reports them to the app and logs
     * their message.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        PrinotroApp.instance.reportException(throwable)
        AppLogger.log("Exception in KtDbProjectManager: %s", throwable.message)
    }

    fun updateBoreholesNumbering(startNumber: Int, suffix: String?, fieldInfo: BoreholeFieldInfoEntity, done: () -> Unit) {
        scope.launch(exceptionHandler) {
        val list = boreholeDao.getBoreholes(fieldInfo.getFieldId())

        AppLogger.tag("KtBoreholeManager${LogCategory.INPUT.label}").i("update borehole numbering with startnumber $startNumber and suffix $suffix")


        // Keeps the existing relative order, so boreholes numbered 4, 7, 9 with startNumber 1
        // become 1, 2, 3.
        val sorted = list.sortedWith(NumberingComparator())
        for ((i, borehole) in sorted.withIndex()) {
            val number = i + startNumber
            // Must come before the suffix step, which builds the version number from the number
            // set here.
            borehole.getBorehole().setNumber(number)
            // only update the suffix if provided
            suffix?.let { borehole.getBorehole().setVersionNumber(VersionNumber(borehole.getBorehole().getNumber(), it)) }

            boreholeDao.update(borehole.getBorehole())

        }
        // A null suffix is stored on the field too, although the boreholes' version numbers were
        // left unchanged.
        fieldInfo.setStartNumber(startNumber)
        fieldInfo.setSuffix(suffix)
        trackDao.update(fieldInfo)
            // Runs only after every update above has finished.
            withContext(Dispatchers.Main) {
                done.invoke()
            }
        }
    }

    /**
     * onDone receives true if tracks could be really deleted
     */
    fun deleteAllMeasurementTracks(borehole: BoreholeContainer, onDone: (Boolean) -> Unit) {
        scope.launch(exceptionHandler) {
            val entity = borehole.getBorehole()
            entity.setPositionSource(PositionSource.NONE)
            entity.setTrackStart(null)
            entity.setTrackEnd(null)
            entity.setMeasured(false)
            entity.setValueState(ValueState.SET)
            entity.setMeasurementDate(null)
            entity.setMeasurementInfo(null)
            entity.setValueState(ValueState.SET)

            // The reset is saved before the deletion, so it stays even if the deletion then fails.
            boreholeDao.update(borehole.getBorehole())

            // delete the tracks by direct change on dao
            val deleted = boreholeDao.deleteTracks(borehole.sensorTracks.map { it.getTrackEntity() }) > 0

            // Receives false when no rows were deleted, for example when the borehole has no
            // sensor tracks.
            withContext(Dispatchers.Main) { onDone(deleted) }
        }
    }

    /**
     * Compare boreholes by number
     */
    private class NumberingComparator: Comparator<BoreholeContainer> {
        override fun compare(o1: BoreholeContainer, o2: BoreholeContainer) =
                compareValues(o1.getBorehole().getNumber(), o2.getBorehole().getNumber())
    }

    /**
     * Looked up from the app database on every access.
     */
    private val boreholeDao: BoreholeDao
        get() = PrinotroApp.instance.getDatabase().boreholeDao

    private val trackDao: FieldDao
        get() = PrinotroApp.instance.getDatabase().fieldDao

    /**
     * @return live data array for boreholes in project
     */
    fun getBoreholesLive(fieldId: Long): LiveData<List<BoreholeEntity>> {
       return  boreholeDao.getBoreholeEntitiesLive(fieldId)
    }

    fun getFieldDate(fieldId: Long): Date? {
        return boreholeDao.getFieldDate(fieldId)
    }
}
