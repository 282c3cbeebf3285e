/*
 * Holds a frame set's id, name and frame list, and reads and writes them as the JSON fields "id",
 * "name" and "frames". Instances compare by value over all three fields, and hashCode is built
 * from the same fields, so equal objects hash alike.
 */
package unnamed;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class FrameSet implements JsonSerializable {
    /**
     * The id of the frame set.
     */
    public long id;

    /**
     * The name of the frame set.
     */
    public String name;

    /**
     * The frames contained in the frame set.
     */
    public List<Frame> frames;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) { return true; }
        // Requires exactly the same class, so a subclass instance never equals a plain FrameSet.
        if ((o != null ? o.getClass() : null) != this.getClass()) { return false; }
        FrameSet frameSet = (FrameSet) o;

        if (this.id != frameSet.id) { return false; }
        if ((this.name != null) ? !this.name.equals(frameSet.name) : (frameSet.name != null)) { return false; }

        // List equality compares frames pairwise in order, so the same frames in another order are
        // not equal.
        return (this.frames != null) ? this.frames.equals(frameSet.frames) : (frameSet.frames == null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void readFromJson(JSONObject json) throws JSONException {
        // getLong throws JSONException when "id" is missing, while a missing "name" leaves the
        // name null through optString's default.
        setId(json.getLong("id"));
        setName(json.optString("name", null));
        setFrames(JsonUtils.readArray(json, "frames", FrameFactory.getInstance()));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToJson(JSONStringer writer) throws JSONException {
        JsonUtils.write(writer, "id", getId());
        JsonUtils.write(writer, "name", getName());
        JsonUtils.writeArray(writer, "frames", getFrames());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by xoring its high and low halves, e.g. id 4294967297
        // (high half 1, low half 1) gives 0.
        int result = (int) (this.id ^ (this.id >>> 32));
        result = 31 * result + ((this.name != null) ? this.name.hashCode() : 0);
        result = 31 * result + ((this.frames != null) ? this.frames.hashCode() : 0);

        return result;
    }

    public List<Frame> getFrames() {
        return this.frames;
    }

    public long getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public void setFrames(List<Frame> frames) {
        this.frames = frames;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
