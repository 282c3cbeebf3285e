/*
 * Declares the lookups and writes on stored user rows: by name, id or active flag, plus insert,
 * update and deactivation of all.
 */
package unnamed;

import java.util.List;

/**
 * Users (`users`).
 */
public interface NamedEntryDao {
    List<CurrentUser> getAll();

    CurrentUser findFirstByName(String name);

    CurrentUser findByName(String name);

    CurrentUser findById(long id);

    long insert(CurrentUser user);

    int update(CurrentUser user);

    CurrentUser findActive();

    void deactivateAll();
}
