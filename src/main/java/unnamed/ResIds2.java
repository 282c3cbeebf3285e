/*
 * Holds a set of integer resource identifiers as public static fields, each initialised to the
 * number spelled out in its own name. The fields are not final, so other code can reassign them at
 * runtime, and reads of them are not folded in as compile-time constants. A reassigned field would
 * no longer match its name.
 */
package unnamed;

public final class ResIds2 {

    /**
     * Nothing here ties a value to a particular resource type; each name carries only its own
     * number.
     */
    public static int ID_2131296926 = 2131296926;
    public static int ID_2131296928 = 2131296928;
    public static int ID_2131296929 = 2131296929;
    public static int ID_2131296933 = 2131296933;
    public static int ID_2131296935 = 2131296935;
    public static int ID_2131296939 = 2131296939;
    public static int ID_2131297083 = 2131297083;
    public static int ID_2131297139 = 2131297139;
    public static int ID_2131297151 = 2131297151;
    public static int ID_2131297152 = 2131297152;
    public static int ID_2131297249 = 2131297249;
    public static int ID_2131297250 = 2131297250;
    public static int ID_2131297252 = 2131297252;
    public static int ID_2131297253 = 2131297253;
    public static int ID_2131297254 = 2131297254;
    public static int ID_2131297255 = 2131297255;
    public static int ID_2131297256 = 2131297256;
    public static int ID_2131297257 = 2131297257;
    public static int ID_2131297466 = 2131297466;
    /**
     * From here on the values are lower than those above, so the field order is not numeric and
     * lookups should go by name, not by position.
     */
    public static int ID_2131296445 = 2131296445;
    public static int ID_2131296464 = 2131296464;
    public static int ID_2131296466 = 2131296466;
    public static int ID_2131296486 = 2131296486;
    public static int ID_2131296517 = 2131296517;
    public static int ID_2131296518 = 2131296518;
    public static int ID_2131296665 = 2131296665;
    public static int ID_2131296700 = 2131296700;
    public static int ID_2131296847 = 2131296847;
    public static int ID_2131296848 = 2131296848;
    public static int ID_2131296849 = 2131296849;
    public static int ID_2131296852 = 2131296852;
    public static int ID_2131296854 = 2131296854;
    public static int ID_2131296855 = 2131296855;
    public static int ID_2131296857 = 2131296857;
    public static int ID_2131296864 = 2131296864;
    public static int ID_2131296910 = 2131296910;
    public static int ID_2131296912 = 2131296912;
    public static int ID_2131296913 = 2131296913;
    public static int ID_2131296914 = 2131296914;
    public static int ID_2131296915 = 2131296915;
    public static int ID_2131296919 = 2131296919;
    public static int ID_2131296920 = 2131296920;
    public static int ID_2131296921 = 2131296921;
    public static int ID_2131296922 = 2131296922;
    public static int ID_2131296923 = 2131296923;

}
