package unnamed;

/**
 * These fields are public and not final, so any code can reassign them. Readers always get the
 * value stored last.
 */
public final class ResourceIds {
    public static int resourceIdA = 2131886534;
    public static int resourceIdB = 2131886879;
    public static int resourceIdC = 2131886944;
    public static int resourceIdD = 2131886946;
    public static int resourceIdE = 2131886948;
    public static int resourceIdF = 2131886953;
    public static int resourceIdG = 2131886954;
    public static int resourceIdH = 2131887083;
    public static int resourceIdI = 2131887085;
    public static int resourceIdJ = 2131887088;
    public static int resourceIdK = 2131887127;
    public static int resourceIdL = 2131887135;
    public static int resourceIdM = 2131887147;
    public static int resourceIdN = 2131887153;
    public static int resourceIdO = 2131887149;
    public static int resourceIdP = 2131887159;
    public static int resourceIdQ = 2131887160;
    public static int resourceIdR = 2131887163;
    public static int resourceIdS = 2131887167;
    public static int resourceIdT = 2131887168;
    public static int resourceIdU = 2131887205;
    public static int resourceIdV = 2131887227;
    public static int resourceIdW = 2131887235;
    public static int resourceIdX = 2131887239;

    // carrier systems and devices
    public static int formattedText = R.string.formatted_text_exception;
}
