/*
 * Holds one mutable static integer resource id set to a fixed literal.
 */
package unnamed;

public final class DimenResIds {

  public static int dimenResId =
      2131034120;

}
