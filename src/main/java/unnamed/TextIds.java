package unnamed;

/** String resource ids of the shapefile import steps. */
public final class TextIds {
    public static final int readingFile = R.string.readingFile;
    public static final int convertingShapes = R.string.convertingShapes;
    public static final int savingShapes = R.string.savingShapes;
}
