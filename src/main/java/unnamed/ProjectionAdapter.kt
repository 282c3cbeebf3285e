package unnamed

import de.prinotro.eva4mobile.R

/** Lists coordinate systems or datums: the name, with the area of use below it. */
open class ProjectionAdapter(list: List<Item>) : ItemAdapter<ProjectionAdapter.Item>(list) {

    override fun layoutResId(): Int = R.layout.item_projection_spinner

    /** A system or datum: its name, the name of its area of use, and both EPSG codes. */
    data class Item(
        val name: String,
        val description: String,
        val epsgCode: Long,
        val areaEpsgCode: Long
    ) : ItemAdapter.Labeled {
        override val text: String get() = name
        override val detail: String get() = description
    }
}
