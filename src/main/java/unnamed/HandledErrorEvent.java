/*
 * An analytics event that carries a UUID and an optional exception model. It reads from and writes
 * to JSON, and it tags itself with the type "handledError".
 */
package unnamed;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class HandledErrorEvent extends AnalyticsEvent {
    public UUID id;
    public ExceptionModel exception;

    @Override
    public void read(JSONObject json) throws JSONException {
        super.read(json);
        // The "id" key is required: getString throws JSONException when it is missing, and
        // UUID.fromString throws when the text is malformed.
        setId(UUID.fromString(json.getString("id")));
        // The exception is optional. When the key is absent, any exception already set is kept.
        if (json.has("exception")) {
            JSONObject exceptionJson = json.getJSONObject("exception");
            ExceptionModel exception = new ExceptionModel();
            exception.read(exceptionJson);
            setException(exception);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is compared instead of instanceof, so a subclass instance never equals this
        // class. The base fields are then compared through super.equals.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        HandledErrorEvent that = (HandledErrorEvent) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (exception != null ? !exception.equals(that.exception) : that.exception != null)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (exception != null ? exception.hashCode() : 0);
        return result;
    }


    @Override
    public void write(JSONStringer stringer) throws JSONException {
        super.write(stringer);
        stringer.key("id").value(getId());
        // The "exception" key is left out when no exception is set, which matches the optional
        // read above.
        if (getException() != null) {
            stringer.key("exception").object();
            exception.write(stringer);
            stringer.endObject();
        }
    }

    @Override
    public String getType() {
        return "handledError";
    }

    public ExceptionModel getException() {
        return exception;
    }

    public UUID getId() {
        return id;
    }

    public void setException(ExceptionModel exception) {
        this.exception = exception;
    }

    public void setId(UUID id) {
        this.id = id;
    }

}
