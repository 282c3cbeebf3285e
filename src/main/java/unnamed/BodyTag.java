/*
 * Region element whose type name is the fixed string BODY.
 */
package unnamed;

public class BodyTag extends RegionElement {
   @Override
   public String getTypeName() {
      return "BODY";
   }
}
