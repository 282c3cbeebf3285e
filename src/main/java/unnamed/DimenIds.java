/*
 * Copies Android dimension resource ids from R.dimen into static int fields, so callers can read
 * them through these names instead of through R directly.
 */
package unnamed;

public final class DimenIds {
    public static int mediaWidth = R.dimen.media_width;
    public static int mediaHeight = R.dimen.media_height;
    public static int subjectWidth = R.dimen.subject_width;
    public static int subjectHeight = R.dimen.subject_height;
    public static int subWidth = R.dimen.sub_width;
    public static int subHeight = R.dimen.sub_height;
    public static int subStatusWidth = R.dimen.sub_status_width;
    public static int subStatusHeight = R.dimen.sub_status_height;
    public static int toolbar_padding = R.dimen.toolbar_padding;
}
