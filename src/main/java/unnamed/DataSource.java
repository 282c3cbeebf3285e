/*
 * Named source exposing a field entity and its backing file.
 */
package unnamed;

import java.io.File;

public interface DataSource {
    String getName();

    FieldEntity getDataSource();

    File getFile();
}
