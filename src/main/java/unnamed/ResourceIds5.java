/*
 * Static int resource ids. The fields are not final, so any reassignment is seen by every later
 * reader. The last two fields copy values from R.string when the class is initialised.
 */
package unnamed;

public final class ResourceIds5 {

	public static int resourceIdA = 2131820628;

	public static int resourceIdB = 2131820629;

	public static int resourceIdC = 2131820630;

	public static int resourceIdD = 2131820631;

	public static int resourceIdE = 2131820633;

	public static int resourceIdF = 2131820634;

	public static int resourceIdG = 2131820635;

	public static int resourceIdH = 2131820636;

	public static int resourceIdI = 2131820637;

	public static int resourceIdJ = 2131820638;

	public static int resourceIdK = 2131820639;

	public static int resourceIdL = 2131820640;

	public static int resourceIdM = 2131820641;

	public static int resourceIdN = 2131820642;

	public static int resourceIdO = 2131820643;

	public static int resourceIdP = 2131820644;

	public static int resourceIdQ = 2131820645;

	public static int resourceIdR = 2131820646;

	public static int resourceIdS = 2131820647;

	public static int resourceIdT = 2131820648;

	public static int resourceIdU = 2131820649;

	public static int resourceIdV = 2131820650;

	public static int resourceIdW = 2131820651;

	public static int resourceIdX = 2131820652;

	public static int resourceIdY = 2131820653;

	public static int resourceIdZ = 2131820654;

    // application shell (main activity)
    public static int u = R.string.update_available_title;
    /**
     * Copies R.string.btn_update once, at class initialisation.
     */
    public static int q = R.string.btn_update;
}
