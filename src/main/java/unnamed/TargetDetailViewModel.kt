package unnamed

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.connection.vevacore.CoreGeoRepository
import de.prinotro.eva4mobile.connection.vevacore.CoreRequestState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Screen state for a single target: the target itself, its MGRS text, the field descriptions of a
 * project and the sorted route projects, all as LiveData. `project` is not declared here and comes
 * from BaseTargetController.
 */
class TargetDetailViewModel : BaseTargetController() {
    /**
     * Filled only through addSource in init, and it is the trigger for mgrsCoordinate, so no MGRS
     * text is computed until init has run.
     */
    private val targetLiveData: MediatorLiveData<TargetWithLastModified> = MediatorLiveData()
    private val fieldDescrs = MediatorLiveData<List<NamedRecord>>()
    private val targets = MutableLiveData<List<ProjectEntity>>()

    val target: LiveData<TargetWithLastModified> get() = targetLiveData
    val fieldDescriptions: LiveData<List<NamedRecord>> get() = fieldDescrs
    val routeItems: LiveData<List<ProjectEntity>> get() = targets

    private val targetDao: TargetDao = PrinotroApp.instance.getDatabase().targetDao
    private val fieldDao: FieldDao = PrinotroApp.instance.getDatabase().fieldDao
    private val geoRepository = CoreGeoRepository()

    /**
     * Runs the DAO write on the IO dispatcher and returns at once, so callers cannot wait for the
     * write or see whether it failed.
     */
    fun updateTarget(target: Target2) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                targetDao.updateTarget(target)
            }
        }
    }

    /**
     * Without a project reference point the target is stored unchanged. Otherwise the project
     * position is converted to a geo position first. Each Error or Success emission from the
     * conversion flow writes the target again, and Loading emissions write nothing.
     */
    fun updateTargetProjectPosition(target: Target2) {
        viewModelScope.launch {
            if (project.referencePoint == null) {
                withContext(Dispatchers.IO) {
                    targetDao.updateTarget(target)
                }
                return@launch
            }
            withContext(Dispatchers.IO) {
                geoRepository.convertProjectToGeo(
                    target.position,
                    project.referencePoint
                ).collectLatest {
                    when (it.first) {
                        is CoreRequestState.Error -> {
                            // On a failed conversion the target is still saved, keeping whatever
                            // geoPosition it already had.
                            targetDao.updateTarget(target)
                        }

                        CoreRequestState.Success -> {
                            // update target and write into DB
                            it.second?.let {
                                // A Success that carries no value leaves the earlier geoPosition
                                // in place instead of clearing it.
                                target.geoPosition = it
                            }
                            targetDao.updateTarget(target)
                        }

                        is CoreRequestState.Loading -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * switchMap drops the previous inner LiveData each time the target changes. A target with no
     * geoPosition shows "-" at once. Any other target gets a fresh LiveData that stays empty until
     * the MGRS conversion emits Success or Error.
     */
    val mgrsCoordinate: LiveData<String> = Transformations.switchMap(targetLiveData) { target: TargetWithLastModified? ->
        when (val geoPosition = target?.target?.geoPosition) {
            null -> MutableLiveData<String>().apply {
                value = "-"
            }

            else -> MutableLiveData<String>().also { data -> viewModelScope.launch {
                geoRepository.convertGeoPointToMGRS(geoPosition).collect {
                    when (val state = it.first) {
                        is CoreRequestState.Error -> {
                            val errorMsg =
                                "Error: could not convert" +
                                        "GeoPointToMGRS via core library - ${state.msg}"

                            // The user sees the fixed text "error", while the detailed message
                            // goes to the log and the exception report.
                            data.value = "error"
                            LogChannel.withTag("TargetDetailVM-" + LogCategory.SYSTEM.tag)
                                .error(errorMsg)
                            PrinotroApp.instance.reportException(IOException(errorMsg))
                        }

                        is CoreRequestState.Success -> {
                            // A Success without a value is shown the same way as a missing
                            // position.
                            data.value = it.second ?: "-"
                        }

                        is CoreRequestState.Loading -> {
                        }
                    }
                }
            } }
        }
    }

    /**
     * A targetId of -1 means a new target is created and stored first. Any other value observes
     * that existing target. Both branches also load the route list and the field descriptions.
     */
    fun init(context: Context, targetId: Long, projectId: Long) {
        if (targetId == -1L) {
            viewModelScope.launch {
                // handle new target
                val countTargets = withContext(Dispatchers.IO) {
                    // The current number of targets in the project becomes the new target's label
                    // argument and version. For example, 3 existing targets give a label formatted
                    // with "3" and VersionNumber(3, "").
                    targetDao.getTargetsByProjectId(project.id).size.toLong()
                }
                val target = Target2(
                    0L,
                    project.id,
                    TargetState.NEW,
                    SensorType.MAGNETOMETER,
                    context.getString(R.string.t_label, countTargets.toString()),
                    VersionNumber(countTargets.toInt(), "")
                )
                // The target is built with id 0L, and the Long returned by insertTarget is the id
                // that gets observed afterwards.
                val aLong = withContext(Dispatchers.IO) {
                    targetDao.insertTarget(target)
                }
                // This runs after the insert on the coroutine's own dispatcher rather than IO, so
                // the target is observed only once the row exists.
                targetLiveData.addSource(
                    ProjectManager2.getTargetLive(
                        aLong
                    )
                ) { t: TargetWithLastModified? -> targetLiveData.value = t }
            }
        } else {
            targetLiveData.addSource(
                ProjectManager2.getTargetLive(
                    targetId
                )
            ) { t: TargetWithLastModified? -> targetLiveData.value = t }
        }
        viewModelScope.launch {
            val items = ArrayList<ProjectEntity>()
            withContext(Dispatchers.IO) {
                // Projects are sorted by name with compareValues, which orders null names before
                // all others.
                items.addAll(PrinotroApp.instance.routeDatabase.projectDao.getAll().sortedWith { o1, o2 ->
                    compareValues(
                        o1.name,
                        o2.name
                    )
                })
            }
            // Assigned after withContext returns, so the value is set outside the IO block.
            targets.value = items
        }

        fieldDescrs.addSource(Transformations.map(
            fieldDao.getFieldDescrByProjectIdLive(
                projectId
            )
        ) {
            // The field ids, names and uuids come from the DAO rows, but the projectId is the
            // parameter while the project name and uuid come from the inherited project.
            it.map { field ->
                NamedRecord(
                    projectId,
                    project.name,
                    project.uuid,
                    field.id,
                    field.name,
                    field.uuid
                )
            }
        }) { fieldDescrs.value = it }
    }

    /**
     * Passes only the current project to ProjectManager2.updateProjects. This class itself changes
     * no target here.
     */
    fun clearTargets() {
        ProjectManager2.updateProjects(listOf(project))
    }
}
