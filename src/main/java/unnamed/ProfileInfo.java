/*
 * Holds five optional profile strings and copies them to and from JSON under the keys id, ver,
 * name, locale and userId. equals and hashCode both cover all five fields, so they agree.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class ProfileInfo implements JsonSerializable {
    public String id;
    public String version;
    public String name;
    public String locale;
    public String userId;

    @Override
    public void readJson(JSONObject json) {
        // Every field is overwritten; an absent key sets it to null rather than keeping the old
        // value.
        setId(json.optString("id", null));
        // The version is stored under the key "ver", not "version".
        setVersion(json.optString("ver", null));
        setName(json.optString("name", null));
        setLocale(json.optString("locale", null));
        setUserId(json.optString("userId", null));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a plain ProfileInfo.
        if (o == null || getClass() != o.getClass()) return false;

        ProfileInfo that = (ProfileInfo) o;

        // A field matches when both values are null or both are equal.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (version != null ? !version.equals(that.version) : that.version != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        return userId != null ? userId.equals(that.userId) : that.userId == null;

    }

    @Override
    public void writeJson(JSONStringer js) throws JSONException {
        // Reads through the getters, so a subclass overriding one changes what is written.
        JsonUtils.putString(js, "id", getId());
        JsonUtils.putString(js, "ver", getVersion());
        JsonUtils.putString(js, "name", getName());
        JsonUtils.putString(js, "locale", getLocale());
        JsonUtils.putString(js, "userId", getUserId());
    }

    @Override
    public int hashCode() {
        // Null fields add 0; e.g. with every field null the hash is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    public String getId() {
        return id;
    }

    public String getLocale() {
        return locale;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
