/*
 * Maps integer codes 0 to 5 to measurement kinds, each paired with a string resource for its
 * label, and NONE carries -1 in place of a resource. fromCode turns a stored code back into its
 * constant, and getAllTypes lists them in code order.
 */
package unnamed;

public enum MeasurementType {
    NONE(0, -1),
    BOREHOLE(1, AppStrings.measurement_type_borehole),
    FIELD_NO_GPS(2, AppStrings.measurement_type_field_no_gps),
    FIELD_GPS(3, AppStrings.measurement_type_field_gps),
    FIELD_SEPOS(4, AppStrings.measurement_type_field_sepos),
    PLANNED_SURFACE(5, AppStrings.measurement_type_planned_surface);
    
    public final int code;
    public final int labelRes;

    private MeasurementType(int code, int labelRes) {
        this.code = code;
        this.labelRes = labelRes;
    }

    /**
     * Returns a new array on each call, in the same order as the declarations and the codes.
     */
    public static MeasurementType[] getAllTypes() {
        return new MeasurementType[]{NONE, BOREHOLE, FIELD_NO_GPS, FIELD_GPS, FIELD_SEPOS, PLANNED_SURFACE};
    }

    public int getCode() {
        return this.code;
    }

    public int getLabelRes() {
        return this.labelRes;
    }

    /**
     * A null code gives null, while any code outside 0 to 5, such as 7 or -1, falls through to
     * NONE, the same result as code 0.
     */
    public static MeasurementType fromCode(Integer num) {
        if (num == null) {
            return null;
        }
        int intValue = num.intValue();
        if (intValue != 0) {
            if (intValue != 1) {
                if (intValue != 2) {
                    if (intValue != 3) {
                        if (intValue != 4) {
                            return intValue != 5 ? NONE : PLANNED_SURFACE;
                        }
                        return FIELD_SEPOS;
                    }
                    return FIELD_GPS;
                }
                return FIELD_NO_GPS;
            }
            return BOREHOLE;
        }
        return NONE;
    }
}
