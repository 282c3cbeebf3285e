/*
 * Maps thirteen numbered static fields to layout view ids, covering the info box, action line,
 * map, compass, offset and velocity views, signal indicators and coordinate texts.
 */
package unnamed;

public final class ViewIds3 {

    /**
     * The fields are not final, so any caller can reassign an id at runtime.
     */
    public static int viewId1 = R.id.info_box;

    public static int viewId2 = R.id.action_line;

    public static int viewId3 = R.id.map;

    public static int viewId4 = R.id.compass;

    public static int viewId5 = R.id.offset_container;

    public static int viewId6 = R.id.offset_velocity;

    public static int viewId7 = R.id.offset_text;

    public static int viewId8 = R.id.velocity_text;

    public static int viewId9 = R.id.loc_strength_view;

    public static int viewId10 = R.id.gps_coordinates;

    public static int viewId11 = R.id.terrain_view;

    public static int viewId12 = R.id.ec_signal;

    public static int viewId13 = R.id.utm_coordinates;
}
