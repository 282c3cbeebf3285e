/*
 * Holds a flat table of int constants as public static fields, with no methods; other code reads
 * each value by its field name.
 */
package unnamed;

/**
 * None of the fields is final, so values are read at run time rather than inlined, and any code
 * can overwrite one for the rest of the process.
 */
public final class ResIds {
    /**
     * The first seven values are consecutive, each one above the last. The next twelve are also
     * consecutive apart from one skipped value.
     */
    public static int id_7f09002b = 2131296299;
    public static int id_7f09002c = 2131296300;
    public static int id_7f09002d = 2131296301;
    public static int id_7f09002e = 2131296302;
    public static int id_7f09002f = 2131296303;
    public static int id_7f090030 = 2131296304;
    public static int id_7f090031 = 2131296305;
    public static int id_7f0903b9 = 2131297209;
    public static int id_7f0903ba = 2131297210;
    public static int id_7f0903bb = 2131297211;
    public static int id_7f0903bc = 2131297212;
    public static int id_7f0903bd = 2131297213;
    public static int id_7f0903be = 2131297214;
    public static int id_7f0903bf = 2131297215;
    public static int id_7f0903c0 = 2131297216;
    public static int id_7f0903c1 = 2131297217;
    public static int id_7f0903c3 = 2131297219;
    public static int id_7f0903c4 = 2131297220;
    public static int id_7f0903c5 = 2131297221;
    /**
     * The last group runs from here in consecutive steps and ends one below the first field's
     * value, so the class holds no repeated value.
     */
    public static int id_7f090011 = 2131296273;
    public static int id_7f090012 = 2131296274;
    public static int id_7f090013 = 2131296275;
    public static int id_7f090014 = 2131296276;
    public static int id_7f090015 = 2131296277;
    public static int id_7f090016 = 2131296278;
    public static int id_7f090017 = 2131296279;
    public static int id_7f090018 = 2131296280;
    public static int id_7f090019 = 2131296281;
    public static int id_7f09001a = 2131296282;
    public static int id_7f09001b = 2131296283;
    public static int id_7f09001c = 2131296284;
    public static int id_7f09001d = 2131296285;
    public static int id_7f09001e = 2131296286;
    public static int id_7f09001f = 2131296287;
    public static int id_7f090020 = 2131296288;
    public static int id_7f090021 = 2131296289;
    public static int id_7f090022 = 2131296290;
    public static int id_7f090023 = 2131296291;
    public static int id_7f090024 = 2131296292;
    public static int id_7f090025 = 2131296293;
    public static int id_7f090026 = 2131296294;
    public static int id_7f090027 = 2131296295;
    public static int id_7f090028 = 2131296296;
    public static int id_7f090029 = 2131296297;
    public static int id_7f09002a = 2131296298;
}
