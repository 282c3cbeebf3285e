package unnamed;

import java.util.List;

/**
 * Map overlays of a project (`mapOverlays` with `geo_circles`, `geo_polyline`, `geo_texts`, `geo_overlay_points`).
 */
public interface MapOverlayDao {
    int deleteByProjectId(long projectId);

    long insertOverlay(MapOverlay overlay);

    MapOverlay getOverlay(long id);

    List<MapOverlay> getByProjectId(long projectId);
}
