package unnamed;

/**
 * Reference points of a field (`geo_ref_points`).
 */
public interface GeoRefDao {
}
