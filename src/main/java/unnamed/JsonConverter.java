/*
 * Contract for turning Record and Document objects into JSON text and back, failing with
 * JSONException, and for registering a Handler2 against a JSON string.
 */
package unnamed;

import java.util.Collection;

import org.json.JSONException;

public interface JsonConverter {
    String toJson(Record record) throws JSONException;
    Collection<RecordField> ByFields(Record record);
    Record fromJson(String name, String json) throws JSONException;
    String toJsonString(Document document) throws JSONException;
    void register(String json, Handler2 handler);
}
