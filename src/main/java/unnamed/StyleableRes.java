/*
 * Styleable arrays and attribute indexes are kept for the AfSpinner view and the float and int
 * increment preferences. Each int is an index into the array declared above it, and it is valid
 * only with that array's obtained attributes.
 */
package unnamed;

// Styleable attribute ids read by custom views and preferences.
public final class StyleableRes {
    public static int[] AfSpinner = R.styleable.AfSpinner;
    /**
     * gravity, text and textSize read platform android attributes, while padding reads the custom
     * spinnerPadding attribute.
     */
    public static int AfSpinner_gravity = R.styleable.AfSpinner_android_gravity;
    public static int AfSpinner_padding = R.styleable.AfSpinner_spinnerPadding;
    public static int AfSpinner_text = R.styleable.AfSpinner_android_text;
    public static int AfSpinner_textSize = R.styleable.AfSpinner_android_textSize;
    public static int[] floatIncPreference = R.styleable.floatIncPreference;
    public static int floatMinValue = R.styleable.floatIncPreference_floatMinValue;
    public static int floatMaxValue = R.styleable.floatIncPreference_floatMaxValue;
    public static int floatFractionDigits = R.styleable.floatIncPreference_floatFractionDigits;
    public static int[] intIncPreference = R.styleable.intIncPreference;
    public static int intMinValue = R.styleable.intIncPreference_intMinValue;
    public static int intMaxValue = R.styleable.intIncPreference_intMaxValue;
}
