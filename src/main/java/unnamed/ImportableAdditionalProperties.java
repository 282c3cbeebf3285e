package unnamed;

import com.google.gson.JsonObject;

/** A transfer object that keeps the JSON properties it does not map, as read on import. */
public interface ImportableAdditionalProperties {
    void setImportedAdditionalProperties(JsonObject jsonObject);
}
