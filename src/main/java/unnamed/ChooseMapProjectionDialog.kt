/*
 * Shows a dialog for choosing a map projection that fits a given position: a group, a projected
 * coordinate system and a datum, each in its own spinner. show() calls initUi, which collects
 * geodesy metadata from the repository and keeps only the systems and datums whose area of use
 * contains the position. It then picks first entries as defaults and fills the three spinners. The
 * spinner listeners keep the choices consistent: picking a system syncs the group and rebuilds the
 * datum list, and picking a group jumps to that group's first system. The buttons report the
 * result through ProjectionCallback, and onStop cancels the loading coroutine.
 */
package unnamed

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatSpinner
import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.connection.vevacore.CoreGeoRepository
import de.prinotro.eva4mobile.connection.vevacore.CoreRequestState
import de.prinotro.vevacoreinterface.model.AreaOfUseMeta
import de.prinotro.vevacoreinterface.model.DatumMeta
import de.prinotro.vevacoreinterface.model.GeoDesyMetaData
import de.prinotro.vevacoreinterface.model.GroupMeta
import de.prinotro.vevacoreinterface.model.ProjectedCsMeta
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * A null position makes the dialog call onCancel and dismiss itself once loading ends, without
 * showing any choices.
 */
class ChooseMapProjectionDialog(context: Context, val position: GeoPosition?, val callback: ProjectionCallback?) : AlertDialog(context) {

    /**
     * onProjectionSelected is called only when group, system and datum are all set; onCancel
     * covers the negative button, missing selections on OK and a null position.
     */
    interface ProjectionCallback {
        fun onProjectionSelected(
            group: GroupMeta,
            projectedCs: ProjectedCsMeta,
            datum: DatumMeta
        )

        fun onCancel()
    }


    private lateinit var rootView: View
    private lateinit var groupSpinner: AppCompatSpinner
    /**
     * Assigned in populateGroupSpinner with a GroupAdapter, so reading it before loading completes
     * throws.
     */
    lateinit var groupAdapter: ItemAdapter<ProjectionAdapter.Item>
    private lateinit var csSpinner: AppCompatSpinner
    lateinit var csAdapter: ProjectionAdapter
    private lateinit var datumSpinner: AppCompatSpinner
    lateinit var datumAdapter: ProjectionAdapter

    private val geoRepository  = CoreGeoRepository()
    /**
     * Only groups that own at least one system from projectedCs; the order matches the group
     * spinner items, so spinner indexes look up entries here.
     */
    private val groups = ArrayList<GroupMeta>()
    private var selectedGroup: GroupMeta? = null
    /**
     * Systems whose area contains the position, in the same order as the csAdapter items.
     */
    private val projectedCs = ArrayList<ProjectedCsMeta>()
    private var selectedCs: ProjectedCsMeta? = null
    /**
     * allDatums holds every datum whose area contains the position; datums is the subset the
     * selected system supports, rebuilt on each system change and indexed by the datum spinner.
     */
    private val allDatums = ArrayList<DatumMeta>()
    private val datums = ArrayList<DatumMeta>()
    private var selectedDatum: DatumMeta? = null
    /**
     * Text of the negative button; the project constructor changes it to the skip label.
     */
    private var titleResId = R.string.all_cancel
    private var project: ArchiveEntry? = null
    private var loadJob: Job? = null

    /**
     * Uses project.state as the position, and the project key later prefixes the title.
     */
    constructor(context: Context, project: ArchiveEntry, callback: ProjectionCallback?): this(context, project.state, callback) {
        this.project = project
        titleResId = R.string.choose_map_projection_dialog_skip
    }

    private fun onCancelButton(di: DialogInterface, which: Int) {
        callback?.onCancel()
        di.dismiss()
    }

    /**
     * If any of the three selections is still null, OK behaves like cancel after logging.
     */
    private fun onOkButton(di: DialogInterface, which: Int) {
        val group = selectedGroup
        val cs = selectedCs
        val datum = selectedDatum
        if (group != null && cs != null && datum != null) {
            callback?.onProjectionSelected(group, cs, datum)
            di.dismiss()
        } else {
            Logger.error("Error: Missing data")
            callback?.onCancel()
            di.dismiss()
        }
    }


    // True if the position lies strictly inside the bounding box of the area of use
    fun isInsideArea(area: AreaOfUseMeta, position: GeoPosition): Boolean {
        // Bounds are exclusive: with west 5, east 15, south 47, north 55, the point lat 50, lon 10
        // is inside, but lon 15 is not.
        return position.longitude < area.eastboundLongitude
                && position.longitude > area.westboundLongitude
                && position.latitude > area.southboundLatitude
                && position.latitude < area.northboundLatitude
    }

    private fun populateCsSpinner() {
        val list = projectedCs.map { meta ->
            ProjectionAdapter.Item(
                meta.name,
                meta.areaOfUse.name,
                meta.epsgCode,
                meta.areaOfUse.epsgCode
            )
        }

        csAdapter = ProjectionAdapter(list)
        csSpinner.adapter = csAdapter
        csSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                // Items were built from projectedCs in order, so the spinner index is also the
                // list index.
                val meta = projectedCs.get(index)
                selectedCs = meta

                val group =
                    groups.firstOrNull { it.id == meta.groupId } ?: return
                val groupId = group.id
                // selectedCs is already set, so the group listener fired by this setSelection
                // finds the system in its group and returns, which ends the round trip.
                if (groupId != selectedGroup?.id) {
                    val indexOf =
                        groups.indexOf(group)
                    if (indexOf != -1) {
                        groupSpinner.setSelection(indexOf)
                    }
                }
                // The datum list is rebuilt for every selected system. A datum the new
                // system still supports stays selected; otherwise the first supported one is
                // taken, or null if none.
                val previousDatum = selectedDatum
                datums.clear()
                for (datum in allDatums) {
                    if (meta.possibleDatumEpsgs.contains(datum.epsgCode)) {
                        datums.add(datum)
                    }
                }

                // Example: the previous datum has code 2 and the new system allows codes 1 and 3,
                // so the first supported datum in allDatums order is taken.
                if (previousDatum == null || !meta.possibleDatumEpsgs.contains(previousDatum.epsgCode)) {
                    Logger.info("datum not supported -> select first supported one")
                    selectedDatum = datums.firstOrNull()
                }

                // A new adapter and listener are created on every system change, and the kept or
                // new datum is selected again.
                populateDatumSpinner()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    private fun populateDatumSpinner() {
        val list = datums.map { meta ->
            ProjectionAdapter.Item(
                meta.name,
                meta.areaOfUse.name,
                meta.epsgCode,
                meta.areaOfUse.epsgCode
            )
        }

        datumAdapter = ProjectionAdapter(list)
        datumSpinner.adapter = datumAdapter
        datumSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                val meta = datums.get(index)
                selectedDatum = meta
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        val meta = selectedDatum
        if (meta != null) {
            datumSpinner.setSelection(datums.indexOf(meta))
        }
    }

    private fun populateGroupSpinner() {
        // Groups have no EPSG codes, so zeros fill those item fields.
        val list = groups.map { meta ->
            ProjectionAdapter.Item(meta.name, meta.description, 0L, 0L)
        }

        groupAdapter = GroupAdapter(list)
        groupSpinner.adapter = groupAdapter
        groupSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, index: Int, id: Long) {
                val meta = groups.get(index)
                selectedGroup = meta
                val cs = selectedCs
                if (cs != null) {
                    // The current system already belongs to this group, which also stops the echo
                    // from the system listener.
                    if (cs.groupId == meta.id) {
                        return
                    }
                    // Selecting the group's first system fires the system listener, which updates
                    // selectedCs and rebuilds the datums.
                    val firstCs = projectedCs.firstOrNull {
                        it.groupId == meta.id
                    } ?: return

                    val indexOf = projectedCs.indexOf(firstCs)
                    if (indexOf != -1) {
                        csSpinner.setSelection(indexOf)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }

    /**
     * Title, buttons and view are set before super.onCreate so that the AlertDialog setup picks
     * them up.
     */
    override fun onCreate(bundle: Bundle?) {
        val title = context.getString(R.string.choose_map_projection_dialog_title)
        val fileKey = this.project?.key
        setTitle(if (fileKey != null) "${fileKey}:\n$title" else title)
        // Not cancelable, so the dialog can only close through the buttons or initUi, and each of
        // these reports to the callback.
        setCancelable(false)
        setButton(
            DialogInterface.BUTTON_NEGATIVE,
            context.getString(titleResId),
            { di: DialogInterface, i: Int -> onCancelButton(di, i) })
        setButton(
            DialogInterface.BUTTON_POSITIVE,
            context.getString(R.string.all_select),
            { di: DialogInterface, i: Int -> onOkButton(di, i) })
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_projection, null, false)
        setView(rootView)

        groupSpinner = rootView.findViewById<AppCompatSpinner>(R.id.map_projection_spinner_group)!!
        csSpinner = rootView.findViewById<AppCompatSpinner>(R.id.map_projection_spinner_cs)!!
        datumSpinner = rootView.findViewById<AppCompatSpinner>(R.id.map_projection_spinner_datum)!!
        super.onCreate(bundle)
    }

    /**
     * Stops a collection still running when the dialog goes away.
     */
    override fun onStop() {
        loadJob?.cancel()
        super.onStop()
    }

    override fun show() {
        // super.show runs onCreate first, so the spinners are bound before initUi touches them.
        super.show()

        initUi()
    }

    private fun initUi() {
        // The loading job is cancelled when the dialog stops.
        loadJob = MainScope().launch {

            var geoDesy: GeoDesyMetaData? = null
            // Collection runs until the flow completes and the last state wins: Loading is
            // ignored, and an Error after a Success clears the metadata.
            geoRepository.getGeoDesyMetaData().collect { (state, meta) ->
                when (state) {
                    is CoreRequestState.Error -> {
                        geoDesy = null
                        val msg = "Error: could not read geodesy metadata from core library - ${state.msg}"
                        Logger.tag("MapProjDialog-${EventCategory.SYSTEM.tagSuffix}").error(msg)
                        PrinotroApp.instance.reportException(IOException(msg))

                    }
                    is CoreRequestState.Loading -> {}
                    is CoreRequestState.Success -> {
                        geoDesy = meta
                    }
                }
            }

            // The position is checked only after the metadata has been collected.
            if (position == null) {
                callback?.onCancel()
                dismiss()
            } else {
                // Without metadata the lists keep their previous contents, which are empty on
                // first show, so the spinners stay empty.
                geoDesy?.let { metaData ->
                    projectedCs.clear()
                    for (cs in metaData.coordinateSystems) {
                        if (isInsideArea(cs.areaOfUse, position)) {
                            projectedCs.add(cs)
                        }
                    }

                    allDatums.clear()
                    for (datum in metaData.datums) {
                        if (isInsideArea(datum.areaOfUse, position)) {
                            allDatums.add(datum)
                        }
                    }

                    // Restricts groups to those that own at least one system left after filtering.
                    val groupIds = projectedCs.map {
                        it.groupId
                    }
                    groups.clear()
                    for (group in metaData.groups) {
                        if (groupIds.contains(group.id)) {
                            groups.add(group)
                        }
                    }
                }
                // The defaults are the first entries; the first group need not own the first
                // system, and the spinner listeners reconcile this afterwards.
                selectedGroup = groups.firstOrNull()
                selectedCs = projectedCs.firstOrNull()
                datums.clear()
                for (datum in allDatums) {
                    // Same datum filter as the system listener, applied to the default system; no
                    // datums remain if there is no system.
                    if (selectedCs?.possibleDatumEpsgs?.contains(datum.epsgCode) == true) {
                        datums.add(datum)
                    }
                }
                selectedDatum = datums.firstOrNull()

                populateGroupSpinner()
                populateCsSpinner()
                populateDatumSpinner()

                // Applies the defaults to the spinners after their adapters exist.
                groupSpinner.setSelection(groups.indexOf(selectedGroup))
                csSpinner.setSelection(projectedCs.indexOf(selectedCs))
                datumSpinner.setSelection(datums.indexOf(selectedDatum))

                // Replaces the loading indicator with the spinners only after the lists are
                // filled.
                rootView.findViewById<View>(R.id.content)!!.visibility = View.VISIBLE
                rootView.findViewById<View>(R.id.loading)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Differs from ItemAdapter only in the layout used for group items.
     */
    class GroupAdapter(list: List<ProjectionAdapter.Item>) :
        ItemAdapter<ProjectionAdapter.Item>(list) {
        override fun layoutResId(): Int {
            return R.layout.item_group_spinner
        }
    }
}
