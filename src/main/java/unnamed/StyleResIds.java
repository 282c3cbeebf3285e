/*
 * Holds a run of integer style resource identifiers as public static, non-final fields, each
 * initialised to the number in its name. Other code may reassign them, and their reads are not
 * compile-time constants. The run skips one value between the ninth and tenth fields.
 */
package unnamed;

public final class StyleResIds {

    public static int ID_2131822000 = 2131822000;
    public static int ID_2131822001 = 2131822001;
    public static int ID_2131822002 = 2131822002;
    public static int ID_2131822003 = 2131822003;
    public static int ID_2131822004 = 2131822004;
    public static int ID_2131822005 = 2131822005;
    public static int ID_2131822006 = 2131822006;
    public static int ID_2131822007 = 2131822007;
    public static int ID_2131822008 = 2131822008;
    public static int ID_2131822010 = 2131822010;
    public static int ID_2131822011 = 2131822011;
    public static int ID_2131822012 = 2131822012;
    public static int ID_2131822013 = 2131822013;

}
