package unnamed

import de.prinotro.vevacoreinterface.model.CoreExportFormat

/**
 * The formats projects and fields are exported in, with their file extension and the tab they are
 * chosen on: E4X and EPR export whole projects, the others single fields.
 */
enum class ExportFormat(val extension: String, val tab: ProjectTab) {
    E4X(ProjectFormat.EVA4_PROJECT_V2.toString(), ProjectTab.PROJECTS),
    EFL("efl", ProjectTab.FIELDS),
    EPR(ProjectFormat.EVA2_PROJECT.toString(), ProjectTab.PROJECTS),
    UXO("uxo", ProjectTab.FIELDS),
    TBL("tbl", ProjectTab.FIELDS),
    KML("kml", ProjectTab.FIELDS),
    CSV("csv", ProjectTab.FIELDS);

    /** The same format as the core library knows it (the constants share their names). */
    fun toCoreExportFormat(): CoreExportFormat = CoreExportFormat.valueOf(name)
}
