/*
 * Holds int resource identifiers in public static fields: a block of literal numeric ids, plus
 * named references to string and color resources. None of the fields is final, so any code can
 * reassign them, and every reader sees the latest value.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Letter-suffixed fields pair a letter name with a literal id. Android generates resource ids
     * at build time, so these literals only hold while the resource table that produced them stays
     * the same.
     */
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
    /**
     * Each of these fields is named after its own value, so changing a value also calls for
     * renaming the field.
     */
    public static int resourceId2131820678 = 2131820678;
    public static int resourceId2131820679 = 2131820679;
    public static int resourceId2131820998 = 2131820998;
    public static int resourceId2131820999 = 2131820999;
    public static int resourceId2131821000 = 2131821000;
    public static int resourceId2131821001 = 2131821001;
    public static int resourceId2131821060 = 2131821060;
    public static int resourceId2131821091 = 2131821091;
    public static int resourceId2131821380 = 2131821380;
    public static int resourceId2131821381 = 2131821381;
    public static int resourceId2131821424 = 2131821424;
    public static int resourceId2131821457 = 2131821457;
    public static int resourceId2131821546 = 2131821546;
    public static int resourceId2131821629 = 2131821629;
    public static int resourceId2131821635 = 2131821635;
    public static int resourceId2131821758 = 2131821758;
    public static int resourceId2131821784 = 2131821784;
    public static int resourceId2131821785 = 2131821785;
    public static int resourceId2131821826 = 2131821826;
    public static int resourceId2131821848 = 2131821848;
    public static int resourceId2131821921 = 2131821921;
    public static int resourceId2131821924 = 2131821924;
    public static int resourceId2131821938 = 2131821938;
    public static int resourceId2131821955 = 2131821955;
    /**
     * Three string resources for the new-field prompt: its title, its message and its confirm
     * label.
     */
    public static int newFieldTitle = R.string.new_field_title;
    public static int newFieldMessage = R.string.new_field_message;
    public static int newFieldConfirm = R.string.new_field_confirm;
    // needed by BoreholeMarker: the marker's ring and its colour per borehole state
    public static int markerStroke = R.color.marker_stroke;
    /**
     * Four status colours follow, each named after the borehole state it stands for.
     */
    public static int statusSet = R.color.status_set;
    public static int statusMeasured = R.color.status_measured;
    public static int statusEvaluated = R.color.status_evaluated;
    public static int statusFilled = R.color.status_filled;
}
