/*
 * Runs a view-options panel with four parts: map and media checkboxes, a layer-type spinner, and
 * two scale spinners, one for the magnetometer and one for the metal detector. onViewCreated
 * restores the checkboxes from default shared preferences, wires the layer-type spinner to the
 * plan view, loads both scale lists from app settings with "AUTO" added in front, and looks up the
 * spinners. bindFieldContext must run after that, because populateSpinner reads those lateinit
 * lists and spinner fields. Picking a scale stores it in the current track's geometry, saves it
 * through BoreholeRepository, re-selects the stored value and refreshes the measurement view.
 */
package unnamed

import de.prinotro.eva4mobile.common.PrinotroApp
import de.prinotro.eva4mobile.common.spinner.AfSpinner
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.preference.PreferenceManager
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class ScaleViewFragment : ViewOptionFragment() {

    private var mapCheckBox: AppCompatCheckBox? = null
    private var mediaCheckBox: AppCompatCheckBox? = null
    private var layerTypeSpinner: AfSpinner? = null
    private var magSpinner: AfSpinner? = null
    private var mdSpinner: AfSpinner? = null
    private var magUnitText: TextView? = null
    private var mdUnitText: TextView? = null

    /**
     * Assigned only in onViewCreated and only when context is non-null, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var scaleViewSpinnerItemsMAG: MutableList<String>
    private lateinit var scaleViewSpinnerItemsMD: MutableList<String>

    /**
     * getAndSet lets only the first bindFieldContext call on this instance populate the spinners;
     * later calls do nothing.
     */
    private val initialized = AtomicBoolean(false)

    /**
     * Turns a spinner index into the matching scale string from the same list the spinner was
     * filled from, so the indices line up.
     */
    private class ScaleSelectionListener internal constructor(
        private val list: List<String>,
        private val fragment: ScaleViewFragment,
        private val sensorType: SensorType,
        private val fieldContext: SensorSource
    ) : AfSpinner.OnItemSelectedListener {
        override fun onItemSelected(index: Int, value: AfSpinner.Item) {
            // Out-of-range indices return early, and the measurement view is not refreshed either.
            if (index !in list.indices) {
                return
            }
            fragment.parentModel?.currentTrack?.let { track ->
                if (track is FieldData) {
                    // Because let is inline, this return leaves onItemSelected itself, which also
                    // skips the refresh at the end.
                    val geometry = track.geometry ?: return
                    val selectedStr = list[index]
                    // "AUTO" is stored as -1, unparsable entries fall back to 10
                    val desired = if (selectedStr == "AUTO") -1 else (selectedStr.toIntOrNull() ?: 10)
                    val current = if (sensorType == SensorType.MAGNETOMETER) {
                        geometry.getMgViewScale()
                    } else {
                        geometry.getMdViewScale()
                    }
                    // The geometry is written and saved only when the value changes. If the
                    // re-selection below triggers this listener again, the equal values end the
                    // cycle.
                    if (desired != current) {
                        if (sensorType == SensorType.MAGNETOMETER) {
                            geometry.setMgViewScale(desired)
                        } else {
                            geometry.setMdViewScale(desired)
                        }
                        BoreholeRepository.getInstance()
                            .updateBoreholeInfo(geometry, fragment.parentModel)
                        fragment.selectCurrentScale(fieldContext, sensorType)
                    }
                }
            }
            (fragment.viewModel as? BoreholeFragment)?.refreshMeasurementView()
        }
    }

    /**
     * Mirrors the state onto the local checkboxes after the base class has handled it.
     */
    override fun setCheckedById(resId: Int, isChecked: Boolean) {
        super.setCheckedById(resId, isChecked)
        when (resId) {
            R.id.cb_map -> mapCheckBox?.isChecked = isChecked
            R.id.cb_media -> mediaCheckBox?.isChecked = isChecked
        }
    }

    /**
     * Always populates the magnetometer spinner; the metal-detector spinner is filled only through
     * updateMetalDetectorVisibility, when that section is shown.
     */
    fun bindFieldContext(fieldContext: SensorSource) {
        if (!initialized.getAndSet(true)) {
            populateSpinner(fieldContext, SensorType.MAGNETOMETER)
            updateMetalDetectorVisibility(fieldContext)
        }
    }

    /**
     * Returns early if the chosen spinner was not found in the layout.
     */
    private fun populateSpinner(fieldContext: SensorSource, sensorType: SensorType) {
        val modelData: List<String>
        val unit: String
        val spinner: AfSpinner

        if (sensorType == SensorType.MAGNETOMETER) {
            spinner = magSpinner ?: return
            modelData = scaleViewSpinnerItemsMAG
            unit = getString(R.string.unit_nt)
            magUnitText?.let { ViewUtils.setVisible(it, true) }
            magUnitText?.text = "${getString(R.string.mag_scale)}:"
        } else {
            spinner = mdSpinner ?: return
            modelData = scaleViewSpinnerItemsMD
            unit = getString(R.string.unit_mv)
            mdUnitText?.let { ViewUtils.setVisible(it, true) }
            mdUnitText?.text = "${getString(R.string.md_scale)}:"
        }

        val spinnerItems = ArrayList<AfSpinner.Item>(modelData.size)
        for (item in modelData) {
            // Entries other than AUTO (matched ignoring case) get the unit appended with
            // Locale.ROOT, so "100" with unit U becomes "100 U".
            val label = if ("AUTO".equals(item, ignoreCase = true)) item else "%s %s".format(
                Locale.ROOT,
                item,
                unit
            )
            spinnerItems.add(AfSpinner.Item(label, null))
        }
        spinner.setData(spinnerItems)

        // The listener is detached while the stored scale is selected, so this setup selection is
        // not written back to the geometry. It is reattached afterwards.
        spinner.setListener(null)
        selectCurrentScale(fieldContext, sensorType)
        spinner.setListener(ScaleSelectionListener(modelData, this, sensorType, fieldContext))
    }

    /**
     * A stored -1 becomes "AUTO". If the geometry is null, the text becomes "null" and is used as
     * the prefix to search for.
     */
    private fun selectCurrentScale(fieldContext: SensorSource, sensorType: SensorType) {
        if (fieldContext is FieldData) {
            val scale =
                if (sensorType == SensorType.MAGNETOMETER) fieldContext.geometry?.getMgViewScale() else fieldContext.geometry?.getMdViewScale()
            val text = if (scale == -1) "AUTO" else scale.toString()
            if (sensorType == SensorType.MAGNETOMETER) {
                selectScaleItem(text, magSpinner, SensorType.MAGNETOMETER)
            } else {
                selectScaleItem(text, mdSpinner, sensorType)
            }
        }
    }

    /**
     * Searches the raw list, not the unit labels, and the first entry in list order that starts
     * with text wins. Returns true on a match even when the spinner is null, and false with no
     * selection otherwise.
     */
    fun selectScaleItem(text: String, spinner: AfSpinner?, sensorType: SensorType): Boolean {
        val data = if (sensorType == SensorType.MAGNETOMETER) scaleViewSpinnerItemsMAG else scaleViewSpinnerItemsMD

        for (i in data.indices) {
            val item = data[i]
            if (item.startsWith(text)) {
                spinner?.selectItem(i, true)
                return true
            }
        }

        return false
    }

    fun updateMetalDetectorVisibility(fieldContext: SensorSource) {
        var visible = false
        if (fieldContext is FieldData) {
            // The metal-detector section is shown only when at least one route has a non-empty
            // sensorTracks list.
            visible = fieldContext.routes.any { it.sensorTracks.isNotEmpty() }
        }
        if (visible) {
            view?.findViewById<View>(R.id.cl_md_scale)?.let {
                ViewUtils.setVisible(it, true)
            }
            populateSpinner(fieldContext, SensorType.METAL_DETECTOR)
        } else {
            view?.findViewById<View>(R.id.cl_md_scale)?.let {
                ViewUtils.setVisible(it, false)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The preference keys are the prefix joined with the field description. The value is false
        // when there is no description or the lookup yields null.
        val mapVisible = parentModel?.fieldDescr?.description?.let {
            PreferenceManager.getDefaultSharedPreferences(view.context)?.getBoolean("MAP_VISIBLE" + it, false)
        } ?: false
        val mediaVisible = parentModel?.fieldDescr?.let {
            PreferenceManager.getDefaultSharedPreferences(view.context)?.getBoolean("MEDIA_VISIBLE" + it.description, false)
        } ?: false

        mapCheckBox = view.findViewById(R.id.cb_map)
        mapCheckBox?.setOnCheckedChangeListener(this)
        mapCheckBox?.isChecked = mapVisible

        mediaCheckBox = view.findViewById(R.id.cb_media)
        mediaCheckBox?.setOnCheckedChangeListener(this)
        mediaCheckBox?.isChecked = mediaVisible

        // If there is no context, the layer-type spinner stays unset and the scale lists stay
        // uninitialized.
        if (context != null) {
            val types = arrayOf(
                MeasurementViewSpinnerItem(
                    R.drawable.ic_borehole_list,
                    R.string.measurement,
                    ReportType.MEASUREMENT
                ),
                MeasurementViewSpinnerItem(R.drawable.ic_status, R.string.status, ReportType.STATUS)
            )
            // The !! throws if the layout lacks the container or its spinner.
            val layerTypeSpinner = view.findViewById<View>(R.id.cl_layertype)!!
                .findViewById<AfSpinner>(R.id.spinner)!!

            val items = ArrayList<AfSpinner.Item>(types.size)
            for (type in types) {
                items.add(
                    AfSpinner.Item(
                        getString(type.stringResId),
                        type.drawableResId
                    )
                )
            }
            layerTypeSpinner.setData(items)
            layerTypeSpinner.setListener(object : AfSpinner.OnItemSelectedListener {
                override fun onItemSelected(index: Int, value: AfSpinner.Item) {
                    val frag = viewModel
                    val planView =
                        (frag as? BoreholeFragment)?.planView
                    // Spinner positions match the order of types, so the index maps directly onto
                    // a report type.
                    planView?.setMeasurementLayerType(types[index].planMeasurementLayerType)
                }
            })
            this.layerTypeSpinner = layerTypeSpinner

            scaleViewSpinnerItemsMAG = PrinotroApp.instance.appSettings.primaryScales
            // AUTO at index 0 makes spinner position 0 the automatic scale and keeps list and
            // spinner indices aligned.
            scaleViewSpinnerItemsMAG.add(0, "AUTO")
            scaleViewSpinnerItemsMD = PrinotroApp.instance.appSettings.secondaryScales
            scaleViewSpinnerItemsMD.add(0, "AUTO")
        }
        // Both scale containers use the same child ids, so each lookup is limited to its own
        // container.
        magSpinner = view.findViewById<View>(R.id.cl_mag_scale)!!.findViewById(R.id.spinner)
        magUnitText = view.findViewById<View>(R.id.cl_mag_scale)!!.findViewById(R.id.tvunit)
        mdSpinner = view.findViewById<View>(R.id.cl_md_scale)!!.findViewById(R.id.spinner)
        mdUnitText = view.findViewById<View>(R.id.cl_md_scale)!!.findViewById(R.id.tvunit)
    }

    /**
     * Keeps every control's focusability in step with the base class setting.
     */
    override fun setFocusableState(focusable: Boolean) {
        super.setFocusableState(focusable)
        mapCheckBox?.isFocusable = focusable
        mediaCheckBox?.isFocusable = focusable
        layerTypeSpinner?.isFocusable = focusable
        magSpinner?.isFocusable = focusable
        mdSpinner?.isFocusable = focusable
    }

    /**
     * Supplies the layout resource for this fragment to the base class.
     */
    override fun getLayoutId(): Int
        = R.layout.fragment_scale_view
}
