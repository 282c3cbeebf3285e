package unnamed;

import com.google.gson.Gson;

/**
 * Stores the free-form contour of an annotation as JSON text; null stays null.
 */
public final class ComplexContourConverter {
    private final Gson gson = new Gson();

    public final ComplexContour fromJson(String json) {
        return json == null ? null : gson.fromJson(json, ComplexContour.class);
    }

    public final String toJson(ComplexContour contour) {
        return contour == null ? null : gson.toJson(contour);
    }
}
