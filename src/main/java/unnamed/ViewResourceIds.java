/*
 * Exposes two view ids taken from R as mutable static fields.
 */
package unnamed;

public final class ViewResourceIds {

    public static int iconId = R.id.ivIntervalIcon;

    public static int labelId = R.id.tvWeekEnum;
}
