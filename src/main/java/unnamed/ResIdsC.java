/*
 * Groups of attribute id arrays, most followed by int fields holding the position of each entry,
 * so an entry is read as array[field] rather than by a literal index. Every field is public,
 * static and not final, and each array lists its values in ascending order.
 */
package unnamed;

public final class ResIdsC {
    /**
     * Two values, and only position 0 has a field.
     */
    public static int[] twoAttrs = {16843534, 2130969553};
    /**
     * Fields named Index0 have no initializer and so hold 0, matching the first position just as
     * the explicit fields match theirs.
     */
    public static int twoAttrsIndex0;

    /**
     * Its six values appear again inside tenAttrs at positions 0 to 2 and 5 to 7, so
     * sixAttrsIndex3 and tenAttrsIndex5 select the same id from their arrays.
     */
    public static int[] sixAttrs = {16843247, 16843248, 16843249, 2130968940, 2130969653, 2130969654};
    public static int sixAttrsIndex0;
    public static int sixAttrsIndex1 = 1;
    public static int sixAttrsIndex2 = 2;
    public static int sixAttrsIndex3 = 3;
    public static int sixAttrsIndex4 = 4;
    public static int sixAttrsIndex5 = 5;

    /**
     * Example: twelveAttrs[twelveAttrsIndex6] is the seventh value, 2130968933. Inserting a value
     * before it would make that field point at a different entry.
     */
    public static int[] twelveAttrs = {16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130968933,
            2130968934, 2130968935, 2130968939, 2130969428, 2130969487};
    public static int twelveAttrsIndex0;
    public static int twelveAttrsIndex1 = 1;
    public static int twelveAttrsIndex2 = 2;
    public static int twelveAttrsIndex3 = 3;
    public static int twelveAttrsIndex4 = 4;
    public static int twelveAttrsIndex5 = 5;
    public static int twelveAttrsIndex6 = 6;
    public static int twelveAttrsIndex7 = 7;
    public static int twelveAttrsIndex8 = 8;
    public static int twelveAttrsIndex9 = 9;
    public static int twelveAttrsIndex10 = 10;
    public static int twelveAttrsIndex11 = 11;

    /**
     * Its single value is also the last entry of fiveAttrs.
     */
    public static int[] oneAttr = {2130969841};
    public static int oneAttrIndex0;

    /**
     * The first four values equal fourAttrs in the same order, so fiveAttrsIndex0 to
     * fiveAttrsIndex3 and the matching fourAttrs fields pick the same ids.
     */
    public static int[] fiveAttrs = {16842930, 16843256, 2130968994, 2130968995, 2130969841};
    public static int fiveAttrsIndex0;
    public static int fiveAttrsIndex1 = 1;
    public static int fiveAttrsIndex2 = 2;
    public static int fiveAttrsIndex3 = 3;
    public static int fiveAttrsIndex4 = 4;

    /**
     * fiveAttrs continues past this array's last value with one more.
     */
    public static int[] fourAttrs = {16842930, 16843256, 2130968994, 2130968995};
    public static int fourAttrsIndex0;
    public static int fourAttrsIndex1 = 1;
    public static int fourAttrsIndex2 = 2;
    public static int fourAttrsIndex3 = 3;

    /**
     * Thirty-six values with one field per position, from thirtySixAttrsIndex0 at 0 to
     * thirtySixAttrsIndex35 at 35, the last entry.
     */
    public static int[] thirtySixAttrs = {16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240,
            16843241, 16843242, 16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130968623,
            2130968625, 2130968926, 2130968930, 2130968980, 2130968982, 2130969092, 2130969120, 2130969125,
            2130969153, 2130969183, 2130969193, 2130969441, 2130969470, 2130969552, 2130969571, 2130969591,
            2130969652, 2130969786, 2130969860};
    public static int thirtySixAttrsIndex0;
    public static int thirtySixAttrsIndex1 = 1;
    public static int thirtySixAttrsIndex2 = 2;
    public static int thirtySixAttrsIndex3 = 3;
    public static int thirtySixAttrsIndex4 = 4;
    public static int thirtySixAttrsIndex5 = 5;
    public static int thirtySixAttrsIndex6 = 6;
    public static int thirtySixAttrsIndex7 = 7;
    public static int thirtySixAttrsIndex8 = 8;
    public static int thirtySixAttrsIndex9 = 9;
    public static int thirtySixAttrsIndex10 = 10;
    public static int thirtySixAttrsIndex11 = 11;
    public static int thirtySixAttrsIndex12 = 12;
    public static int thirtySixAttrsIndex13 = 13;
    public static int thirtySixAttrsIndex14 = 14;
    public static int thirtySixAttrsIndex15 = 15;
    public static int thirtySixAttrsIndex16 = 16;
    public static int thirtySixAttrsIndex17 = 17;
    public static int thirtySixAttrsIndex18 = 18;
    public static int thirtySixAttrsIndex19 = 19;
    public static int thirtySixAttrsIndex20 = 20;
    public static int thirtySixAttrsIndex21 = 21;
    public static int thirtySixAttrsIndex22 = 22;
    public static int thirtySixAttrsIndex23 = 23;
    public static int thirtySixAttrsIndex24 = 24;
    public static int thirtySixAttrsIndex25 = 25;
    public static int thirtySixAttrsIndex26 = 26;
    public static int thirtySixAttrsIndex27 = 27;
    public static int thirtySixAttrsIndex28 = 28;
    public static int thirtySixAttrsIndex29 = 29;
    public static int thirtySixAttrsIndex30 = 30;
    public static int thirtySixAttrsIndex31 = 31;
    public static int thirtySixAttrsIndex32 = 32;
    public static int thirtySixAttrsIndex33 = 33;
    public static int thirtySixAttrsIndex34 = 34;
    public static int thirtySixAttrsIndex35 = 35;

    /**
     * This array has no position fields. The next one holds the same four values as a separate
     * array, so writing to one leaves the other unchanged.
     */
    public static int[] pairedFourAttrs = {16842994, 16843049, 16843050, 2130968624};

    public static int[] pairedFourAttrsCopy = {16842994, 16843049, 16843050, 2130968624};
    public static int pairedFourAttrsCopyIndex0;
    public static int pairedFourAttrsCopyIndex1 = 1;
    public static int pairedFourAttrsCopyIndex2 = 2;
    public static int pairedFourAttrsCopyIndex3 = 3;

    /**
     * Only positions 1 and 2 have named fields, so reading position 0 needs a literal index.
     */
    public static int[] threeAttrs = {16843239, 2130969147, 2130969442};
    public static int threeAttrsIndex1 = 1;
    public static int threeAttrsIndex2 = 2;

    /**
     * Named fields exist only for positions 2 and 3.
     */
    public static int[] lastFourAttrs = {16843039, 16843040, 2130969348, 2130969354};
    public static int lastFourAttrsIndex2 = 2;
    public static int lastFourAttrsIndex3 = 3;

    /**
     * Seventeen values with no position fields.
     */
    public static int[] seventeenAttrs = {2130968747, 2130968936, 2130968968, 2130968973, 2130969488, 2130969489,
            2130969490, 2130969491, 2130969492, 2130969493, 2130969494, 2130969495, 2130969496, 2130969497,
            2130969550, 2130969657, 2130969658};

    /**
     * Fields cover positions 1 to 6 of the seven values, but not position 0.
     */
    public static int[] sevenAttrs = {16842994, 16843062, 2130968618, 2130969361, 2130969549, 2130969579,
            2130969837};
    public static int sevenAttrsIndex1 = 1;
    public static int sevenAttrsIndex2 = 2;
    public static int sevenAttrsIndex3 = 3;
    public static int sevenAttrsIndex4 = 4;
    public static int sevenAttrsIndex5 = 5;
    public static int sevenAttrsIndex6 = 6;

    /**
     * Extends sixAttrs with four more values: two before its fourth value and two at the end. An
     * index above 2 in sixAttrs is therefore two higher here.
     */
    public static int[] tenAttrs = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968940, 2130969653,
            2130969654, 2130969661, 2130969662};
    public static int tenAttrsIndex0;
    public static int tenAttrsIndex1 = 1;
    public static int tenAttrsIndex2 = 2;
    public static int tenAttrsIndex3 = 3;
    public static int tenAttrsIndex4 = 4;
    public static int tenAttrsIndex5 = 5;
    public static int tenAttrsIndex6 = 6;
    public static int tenAttrsIndex7 = 7;
    public static int tenAttrsIndex8 = 8;
    public static int tenAttrsIndex9 = 9;

    /**
     * Same ten values as tenAttrs in a distinct array, with its own position fields of equal
     * values.
     */
    public static int[] tenAttrsCopy = {16843247, 16843248, 16843249, 16843627, 16843628, 2130968940, 2130969653,
            2130969654, 2130969661, 2130969662};
    public static int tenAttrsCopyIndex0;
    public static int tenAttrsCopyIndex1 = 1;
    public static int tenAttrsCopyIndex2 = 2;
    public static int tenAttrsCopyIndex3 = 3;
    public static int tenAttrsCopyIndex4 = 4;
    public static int tenAttrsCopyIndex5 = 5;
    public static int tenAttrsCopyIndex6 = 6;
    public static int tenAttrsCopyIndex7 = 7;
    public static int tenAttrsCopyIndex8 = 8;
    public static int tenAttrsCopyIndex9 = 9;
}
