package unnamed;

// Styleable attribute ids read by custom views and preferences.
public final class StyleableIds {
    public static int[] EditTextUndoPreference = R.styleable.EditTextUndoPreference;
    public static int EditTextUndoPreference_value = R.styleable.EditTextUndoPreference_undoValue;
    public static int[] probeSettingView = R.styleable.probeSettingView;
    public static int probeSettingViewProbeType = R.styleable.probeSettingView_probeType;
}
