package unnamed;

/**
 * Projects (`projects`, `projectsmod`); the queries are those of {@link RouteDao}.
 */
public interface ProjectDao extends RouteDao {
}
