/*
 * Holds string resource ids under short names for the shapefile import steps and the export
 * messages; each field is the int id, and the text is looked up from resources when shown.
 */
package unnamed;

/** String resource ids of the shapefile import steps. */
public final class TextIds {
    public static final int readingFile = R.string.readingFile;
    public static final int convertingShapes = R.string.convertingShapes;
    public static final int savingShapes = R.string.savingShapes;
    // needed by FieldSelectionAdapter
    public static final int kmlBoreholeExportMessage = R.string.kml_borehole_export_message;
    public static final int exportNotPossibleMessage = R.string.export_not_possible_message;
    public static final int exportNotPossibleTitle = R.string.export_not_possible_title;
    public static final int ok = R.string.ok;
}
