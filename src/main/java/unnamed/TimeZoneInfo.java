/*
 * Holds a single time-zone string that is read from and written to JSON under the key tz; equality
 * and hashing depend on that string alone.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class TimeZoneInfo implements JsonSerializable {
    public String timeZone;

    @Override
    public void fromJson(JSONObject jsonObject) {
        // A missing tz key yields null rather than an empty string.
        setTimeZone(jsonObject.optString("tz", null));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        TimeZoneInfo other = (TimeZoneInfo)obj;
        // Null-safe: two null zones are equal, which matches hashCode returning 0 for null.
        return (this.timeZone != null) ? this.timeZone.equals(other.timeZone) : (other.timeZone == null);
    }

    @Override
    public void toJson(JSONStringer stringer) throws JSONException {
        JsonStringerUtils.writeField(stringer, "tz", getTimeZone());
    }

    public String getTimeZone() {
        return this.timeZone;
    }

    @Override
    public int hashCode() {
        return (this.timeZone != null) ? this.timeZone.hashCode() : 0;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
