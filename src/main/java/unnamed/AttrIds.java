/*
 * Holds a flat table of int constants as public static fields, with no methods or logic; other
 * code reads each value by its field name.
 */
package unnamed;

/**
 * The fields are not final, so they are not compile-time constants: each read goes to the field at
 * run time, and any code can reassign a value, which changes it for every later reader in the
 * process.
 */
public final class AttrIds {
    /**
     * Values in this first group increase strictly down the list, with gaps between some
     * neighbours, so no value repeats within the group.
     */
    public static int attr_7f040328 = 2130969384;
    public static int attr_7f040329 = 2130969385;
    public static int attr_7f04032b = 2130969387;
    public static int attr_7f04032d = 2130969389;
    public static int attr_7f04032e = 2130969390;
    public static int attr_7f04032f = 2130969391;
    public static int attr_7f040333 = 2130969395;
    public static int attr_7f040334 = 2130969396;
    public static int attr_7f040335 = 2130969397;
    public static int attr_7f040337 = 2130969399;
    public static int attr_7f04033b = 2130969403;
    public static int attr_7f040357 = 2130969431;
    public static int attr_7f0403a9 = 2130969513;
    public static int attr_7f0403fa = 2130969594;
    public static int attr_7f0403fc = 2130969596;
    public static int attr_7f040418 = 2130969624;
    public static int attr_7f040419 = 2130969625;
    public static int attr_7f04041a = 2130969626;
    public static int attr_7f04041b = 2130969627;
    public static int attr_7f04041c = 2130969628;
    public static int attr_7f04041d = 2130969629;
    public static int attr_7f04041e = 2130969630;
    public static int attr_7f040478 = 2130969720;
    public static int attr_7f040496 = 2130969750;
    public static int attr_7f0404a2 = 2130969762;
    public static int attr_7f0404cc = 2130969804;

    /**
     * The second group is not in ascending order: its second field holds a larger value than the
     * ones after it. No value here repeats one from the first group.
     */
    public static int attr_7f04003e = 2130968638;
    public static int attr_7f0404d0 = 2130969808;
    public static int attr_7f040046 = 2130968646;
    public static int attr_7f04007a = 2130968698;
    public static int attr_7f0400af = 2130968751;
    public static int attr_7f0400cd = 2130968781;
    public static int attr_7f0400f5 = 2130968821;
    public static int attr_7f0400f6 = 2130968822;
    public static int attr_7f0400f8 = 2130968824;
    public static int attr_7f0400fa = 2130968826;
    public static int attr_7f040104 = 2130968836;
    public static int attr_7f040106 = 2130968838;
    public static int attr_7f04010b = 2130968843;
    public static int attr_7f040110 = 2130968848;
    public static int attr_7f040114 = 2130968852;
    public static int attr_7f04018e = 2130968974;
    public static int attr_7f040190 = 2130968976;
    public static int attr_7f040191 = 2130968977;
    public static int attr_7f040192 = 2130968978;
    public static int attr_7f04023f = 2130969151;
    public static int attr_7f040240 = 2130969152;
    public static int attr_7f0402da = 2130969306;
    public static int attr_7f0402db = 2130969307;
    public static int attr_7f0402e8 = 2130969320;
    public static int attr_7f0402f0 = 2130969328;
    public static int attr_7f0402fc = 2130969340;
    public static int attr_7f040325 = 2130969381;
}
