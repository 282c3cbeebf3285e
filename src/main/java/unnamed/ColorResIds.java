/*
 * Holds three mutable static integer resource ids set to fixed literals.
 */
package unnamed;

public final class ColorResIds {

  public static int primaryResId =
      2131886080;

  public static int secondaryResId =
      2131886527;

  public static int accentResId =
      2131886867;

}
