/*
 * Static colour tests on a packed int colour: each one unpacks it with FieldGeoUtils.toRgb and
 * compares entries 0, 1 and 2 of the result against fixed bounds.
 */
package unnamed;

public class ColorChecks {
  public static boolean isDark(
      int color) {
    int[] rgb =
        FieldGeoUtils.toRgb(color);
    return (rgb[0] < 20 &&
        rgb[1] < 20 && rgb[2] < 20);
  }

  /**
   * Every bound here is strict, so an entry of exactly 85 or 105 at index 0 fails.
   */
  public static boolean isBrown(
      int color) {
    int[] rgb =
        FieldGeoUtils.toRgb(color);
    return (rgb[0] > 85 && rgb[0] <
        105 && rgb[1] > 45 &&
        rgb[1] < 65 && rgb[2] < 20);
  }

  /**
   * All three entries must exceed 235, so 235 itself does not count as white.
   */
  public static boolean isWhite(
      int color) {
    int[] rgb =
        FieldGeoUtils.toRgb(color);
    return (
        rgb[0] > 235 &&
            rgb[1] > 235 &&
            rgb[2] > 235
    );
  }
}
