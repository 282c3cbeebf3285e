/*
 * Holds five integer resource ids as public static fields that are not final, so any code can
 * reassign them.
 */
package unnamed;

public final class ResourceStringIds {
    public static int badgeNumberlessContentDescription = 2131886085;
    public static int exceedMaxBadgeNumberContentDescription = 2131886291;
    public static int pickerTodayDescription = 2131886652;
    public static int pickerRangeHeaderSelected = 2131886664;
    public static int pickerRangeHeaderUnselected = 2131886665;
}
