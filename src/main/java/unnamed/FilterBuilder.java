/*
 * Abstract builder that collects OneTimeWorkRequest filters into a Loader; addFilter wraps one
 * request in a singleton list and forwards it to addFilters.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class FilterBuilder {
    public abstract Loader build();

    public final FilterBuilder addFilter(OneTimeWorkRequest loader) {
        return addFilters(Collections.singletonList(loader));
    }

    public abstract FilterBuilder addFilters(List<OneTimeWorkRequest> filters);
}
