package unnamed;

/**
 * Stores the contour type of a surface field as its code; null stays null.
 */
public class ContourTypeConverter {
    public ContourType toContourType(Integer code) {
        return code == null ? null : ContourType.fromCode(code);
    }

    public Integer fromContourType(ContourType type) {
        return type == null ? null : type.getCode();
    }
}
