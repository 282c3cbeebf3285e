package unnamed;

/**
 * Map overlays of a project (`mapOverlays` with `geo_circles`, `geo_polyline`, `geo_texts`, `geo_overlay_points`).
 */
public interface MapOverlayDao {
    int deleteByProjectId(long projectId);
}
