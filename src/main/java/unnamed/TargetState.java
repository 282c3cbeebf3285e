/*
 * Maps each state to a stored code, a label string, an icon and a marker colour. Two lookups lead
 * back to a state: fromCode by the stored code and fromPosition by list index; both completed
 * states share one icon and one marker colour.
 */
package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

import de.prinotro.eva4mobile.R;

/**
 * Work state of a target. The code is what the `targets.status` column stores; the list order is
 * the order of the state picker.
 */
public enum TargetState {
    /**
     * Codes 0 to 4 equal the ordinals here, but getCode and getPosition read different things:
     * reordering the constants moves picker positions while stored codes stay.
     */
    NEW(0, R.string.target_state_new, R.drawable.ic_target_state_new),
    VERIFIED(1, R.string.target_state_verified, R.drawable.ic_target_state_verified),
    CLEARED(2, R.string.target_state_cleared, R.drawable.ic_target_state_cleared),
    COMPLETED_FALSE_ALARM(3, R.string.target_state_completed_false_alarm, R.drawable.ic_target_state_completed),
    COMPLETED_CLEARANCE_VERIFIED(4, R.string.target_state_completed_clearance_verified, R.drawable.ic_target_state_completed);

    private final int code;
    private final int stringRes;
    private final int iconId;

    TargetState(int code, int stringRes, int iconId) {
        this.code = code;
        this.stringRes = stringRes;
        this.iconId = iconId;
    }

    public int getCode() {
        return code;
    }

    public int getIconId() {
        return iconId;
    }

    public int getPosition() {
        return ordinal();
    }

    public String getAsUiString(Context context) {
        return context.getString(stringRes);
    }

    /**
     * Searches all constants; a null or unknown code gives null, so 4 gives
     * COMPLETED_CLEARANCE_VERIFIED and 7 gives null.
     */
    public static TargetState fromCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (TargetState state : values()) {
            if (state.code == code) {
                return state;
            }
        }
        return null;
    }

    /**
     * A position outside 0 to 4 throws ArrayIndexOutOfBoundsException.
     */
    public static TargetState fromPosition(int position) {
        return values()[position];
    }

    // needed by ProbeMarker
    /** The fill colour of a target marker in this state. */
    public int resolve(Context context) {
        switch (this) {
            case NEW:
                return ContextCompat.getColor(context, R.color.target_marker_new);
            case VERIFIED:
                return ContextCompat.getColor(context, R.color.target_marker_verified);
            case CLEARED:
                return ContextCompat.getColor(context, R.color.target_marker_cleared);
            // Both completed states fall through to here.
            default:
                return ContextCompat.getColor(context, R.color.target_marker_completed);
        }
    }
}
