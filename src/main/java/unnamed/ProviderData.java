/*
 * Holds one provider string, read from and written to JSON under the "provider" key, with equality
 * and hash code based only on that string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ProviderData implements JsonSerializable {

    public String provider;

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Comparing classes, not instanceof, means a subclass instance is never equal to a
        // ProviderData.
        if (o == null || getClass() != o.getClass()) return false;

        ProviderData that = (ProviderData) o;

        // Two objects whose providers are both null count as equal.
        return provider != null ? provider.equals(that.provider) : that.provider == null;
    }

    @Override
    public int hashCode() {
        return provider != null ? provider.hashCode() : 0;
    }

    @Override
    public void readFromJson(JSONObject json) {
        // A missing key yields null through the optString default, clearing any earlier provider.
        setProvider(json.optString("provider", null));
    }

    @Override
    public void writeToJson(JSONStringer stringer) throws JSONException {
        JsonUtil.write(stringer, "provider", getProvider());
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }
}
