package unnamed;

import java.util.List;

/**
 * Map overlays of a project (`mapOverlays` with `geo_circles`, `geo_polyline`, `geo_texts`, `geo_overlay_points`).
 * Every shape keeps the id of its overlay in endTime.
 */
public interface MapOverlayDao {
    int deleteByProjectId(long projectId);

    long insertOverlay(MapOverlayInfo overlay);

    MapOverlayInfo getOverlay(long id);

    List<MapOverlayInfo> getByProjectId(long projectId);

    void insertCircles(List<Circle> circles);

    void insertLines(List<GeoPolyline> lines);

    void insertTexts(List<TextAnnotation> texts);

    void insertPoints(List<GeoOverlayPoint> points);

    /** The overlay with all its shapes, null when there is no overlay with that id. */
    MapOverlayWithShapes loadOverlay(long id);
}
