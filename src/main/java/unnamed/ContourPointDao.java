/*
 * Declares storage of a field's contour vertices in two parallel sets, local ContourPoint and
 * geographic GeoContourPoint. Local points are inserted and geographic ones replaced; both kinds
 * can be deleted by field or by given items, and listed by field.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

/**
 * Contour points of a field, local (`contour_points`) and geographic (`geo_contour_points`).
 */
public interface ContourPointDao {
    void insertContourPoints(Collection<ContourPoint> points);

    void replaceGeoContourPoints(Collection<GeoContourPoint> points);

    int deleteContourPointsByFieldId(long fieldId);

    int deleteGeoContourPointsByFieldId(long fieldId);

    int deleteContourPoints(Collection<ContourPoint> points);

    int deleteGeoContourPoints(Collection<GeoContourPoint> points);

    List<ContourPoint> findContourPointsByFieldId(long fieldId);

    List<GeoContourPoint> findGeoContourPointsByFieldId(long fieldId);
}
