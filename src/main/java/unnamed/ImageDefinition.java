/*
 * Chart item of kind IMAGEDEF that carries an image file name set through setFileName.
 */
package unnamed;

public class ImageDefinition extends ChartItem {
   public String fileName;

   @Override
   public String getKind() {
      return "IMAGEDEF";
   }

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }
}
