/*
 * Holds two groups of int ids in public static fields, an upper-case-lettered group and a
 * lower-case-lettered group, for other code to read by name. The fields are not final, so they are
 * not compile-time constants: readers get whatever value is current, and any code may reassign
 * them. Each group is declared in ascending numeric order, and every value in the lower group is
 * smaller than every value in the upper group.
 */
package unnamed;

public final class AttrIds2 {
    /**
     * Values ascend within this group, and the last two differ by one.
     */
    public static int attrUpperA = 2130968963;
    public static int attrUpperB = 2130968966;
    public static int attrUpperC = 2130968974;
    public static int attrUpperD = 2130969115;
    public static int attrUpperE = 2130969132;
    public static int attrUpperF = 2130969281;
    public static int attrUpperG = 2130969282;
    public static int attrUpperH = 2130969456;
    public static int attrUpperI = 2130969513;
    public static int attrUpperJ = 2130969515;
    public static int attrUpperK = 2130969546;
    public static int attrUpperL = 2130969551;
    public static int attrUpperM = 2130969601;
    public static int attrUpperN = 2130969659;
    public static int attrUpperO = 2130969740;
    public static int attrUpperP = 2130969803;
    public static int attrUpperQ = 2130969804;


    /**
     * The lower group starts here; its values also ascend, and all of them stay below the upper
     * group's first value.
     */
    public static int attrLowerA = 2130968580;
    public static int attrLowerB = 2130968581;
    public static int attrLowerC = 2130968583;
    public static int attrLowerD = 2130968585;
    public static int attrLowerE = 2130968586;
    public static int attrLowerF = 2130968587;
    public static int attrLowerG = 2130968588;
    public static int attrLowerH = 2130968590;
    public static int attrLowerI = 2130968602;
    public static int attrLowerJ = 2130968606;
    public static int attrLowerK = 2130968609;
    public static int attrLowerL = 2130968610;
    public static int attrLowerM = 2130968620;
    public static int attrLowerN = 2130968621;
    public static int attrLowerO = 2130968622;
    public static int attrLowerP = 2130968646;
    public static int attrLowerQ = 2130968723;
    public static int attrLowerR = 2130968751;
    public static int attrLowerS = 2130968762;
    public static int attrLowerT = 2130968817;
    public static int attrLowerU = 2130968819;
    public static int attrLowerV = 2130968821;
    public static int attrLowerW = 2130968822;
    public static int attrLowerX = 2130968823;
    public static int attrLowerY = 2130968855;
    public static int attrLowerZ = 2130968938;

}
