package unnamed

import android.content.res.Resources

/**
 * Reference a measurement is related to; stored by name. [INVALID] stands for "none" and has no
 * label of its own.
 */
enum class ReferenceType(private val labelRes: Int) {
    INVALID(R.string.option_none),
    START_POINT(R.string.reference_type_start_point),
    GPS(R.string.reference_type_gps),
    MARKER(R.string.reference_type_marker);

    fun getLabel(resources: Resources): String = resources.getString(labelRes)
}
