/*
 * Lists the stages of a shape import in order, each with the string resource id of its label.
 */
package unnamed;

public enum ShapeImportStep implements LabelledItem {
    READING_FILE(TextIds.readingFile),
    CONVERTING_SHAPES(TextIds.convertingShapes),
    SAVING_SHAPES(TextIds.savingShapes);

    public final int labelResId;

    private ShapeImportStep(int labelResId) {
        this.labelResId = labelResId;
    }

    @Override
    public int getLabelResId() {
        return this.labelResId;
    }

    /**
     * Builds a new array on each call, in declaration order, so callers may change it freely.
     */
    public static final ShapeImportStep[] allSteps() {
        return new ShapeImportStep[] {
                READING_FILE,
                CONVERTING_SHAPES,
                SAVING_SHAPES
        };
    }
}
