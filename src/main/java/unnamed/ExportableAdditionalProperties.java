package unnamed;

import com.google.gson.JsonObject;

/**
 * A transfer object whose unmapped JSON properties are kept on import (AdditionalPropertiesTypeAdapterFactory)
 * and written back on export.
 */
public interface ExportableAdditionalProperties {
    void setImportedAdditionalProperties(JsonObject jsonObject);

    /** The JSON text of the extra properties to export, or null when there are none. */
    default String getAdditionalPropertiesForExport() {
        return null;
    }
}
