package unnamed

/**
 * Line style of the measurement tracks; stored as [value]. (LineStyle.java is a copy of a DXF
 * reader class that the build leaves out.)
 */
enum class LineStyle(val value: Int, val stringRes: Int) {
    SOLID(0, R.string.line_style_solid),
    DASHED(1, R.string.line_style_dashed),
    DOTTED(2, R.string.line_style_dotted)
}
