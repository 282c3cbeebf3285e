/*
 * Enumerates three processing stages, each carrying a label resource id that getLabelResId
 * returns. getAll returns a new array of the stages in declaration order.
 */
package unnamed;

public enum ProcessingStage implements LabelledItem {
   READING_FILE(ResourceIds7.resourceId2131821593),
   CONVERTING_SHAPES(ResourceIds7.resourceId2131821594),
   SAVING_SHAPES(ResourceIds7.resourceId2131821595);

   ProcessingStage(int labelResId) {
      this.labelResId = labelResId;
   }

   @Override
   public int getLabelResId() {
      return labelResId;
   }

   public final int labelResId;

   public static final ProcessingStage[] getAll() {
      return new ProcessingStage[]{READING_FILE, CONVERTING_SHAPES, SAVING_SHAPES};
   }
}
