/*
 * Mutable static resource id fields: nine numeric ids and two menu resources.
 */
package unnamed;

public final class ResIdsB {
    /**
     * Values rise by one per field, except between resIdD and resIdE, which differ by two.
     */
    public static int resIdA = 2131623936;
    public static int resIdB = 2131623937;
    public static int resIdC = 2131623938;
    public static int resIdD = 2131623939;
    public static int resIdE = 2131623941;
    public static int resIdF = 2131623942;
    public static int resIdG = 2131623943;
    public static int resIdH = 2131623944;
    public static int resIdI = 2131623945;

    // application shell (main activity)
    public static int a = R.menu.main_menu;
    public static int mapMenu = R.menu.target_picker_map_menu;
}
