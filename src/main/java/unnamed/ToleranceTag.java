/*
 * Map element named TOLERANCE. It holds a label that starts null, a unit string that defaults to
 * empty, and tolerance value and unit objects created with each instance, which the getters return
 * directly.
 */
package unnamed;

public class ToleranceTag extends MapElement {
   public String label;
   public Matrix2 toleranceValue = new Matrix2();
   public String unit = "";
   public Vector3 toleranceUnit = new Vector3();

   @Override
   public String getTagName() {
      return "TOLERANCE";
   }

   public Matrix2 getToleranceValue() {
      return this.toleranceValue;
   }

   public Vector3 getToleranceUnit() {
      return this.toleranceUnit;
   }

   public void setUnit(String unit) {
      this.unit = unit;
   }

   public void setLabel(String label) {
      this.label = label;
   }
}
