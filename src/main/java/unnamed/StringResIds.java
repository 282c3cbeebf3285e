/*
 * Holds one mutable static integer resource id set to a fixed literal.
 */
package unnamed;

public final class StringResIds {

  public static int stringResId =
      2131297488;

}
