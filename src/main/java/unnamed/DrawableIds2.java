/*
 * Holds four drawable resource ids as mutable static integers.
 */
package unnamed;

public final class DrawableIds2 {

    public static int drawableId1 = 2130837533;

    public static int drawableId2 = 2130837534;

    public static int drawableId3 = 2130837535;

    public static int drawableId4 = 2130837536;
}
