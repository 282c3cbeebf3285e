/*
 * Mutable location sample on top of DataPoint. Latitude, longitude, altitude, offset and accuracy
 * are boxed and stay null until set, and there is also a kind and several text fields.
 * hasCoordinates and isValid report whether both coordinates are set. getTotal and createRegion
 * add the offset to the altitude, and getTime exposes the inherited timestamp.
 */
package unnamed;

public class TrackPoint extends DataPoint {
    public Double altitude;
    public String comment;
    public String description;
    public String label;
    public String name;
    public Double latitude;
    public Double longitude;
    public Float accuracy;
    public Placement.Kind kind;
    public Double offset;
    public String tag;
    public String code;
    public String address;
    public String note;
    public String source;

    public Double getLatitude() {
        return this.latitude;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Double getAltitude() {
        return this.altitude;
    }

    public Float getAccuracy() {
        return this.accuracy;
    }

    public String getName() {
        return this.name;
    }

    public String getLabel() {
        return this.label;
    }

    public Placement.Kind getKind() {
        return this.kind;
    }

    public Double getOffset() {
        return this.offset;
    }

    public String getTag() {
        return this.tag;
    }

    public void setKindFromString(String kindAsString) {
        try {
            // A numeric string is mapped through fromId. Non-integer text and null, which parseInt
            // also rejects with NumberFormatException, both give INVALID; for example "abc"
            // becomes INVALID.
            this.kind = Placement.Kind.INVALID.fromId(Integer.parseInt(kindAsString));
        } catch (NumberFormatException e) {
            this.kind = Placement.Kind.INVALID;
        }
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLatitude(double latitude) {
        // This setter takes a primitive, so a coordinate set here can't be cleared back to null
        // through it, and hasCoordinates stays true once both are set.
        this.latitude = Double.valueOf(latitude);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(double longitude) {
        this.longitude = Double.valueOf(longitude);
    }

    public void setLabel(String name) {
        this.label = name;
    }

    public void setKind(Placement.Kind kind) {
        this.kind = kind;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getTotal() {
        // Altitude and offset must both be set, since unboxing a null one throws
        // NullPointerException; altitude 100.0 with offset 1.5 gives 101.5.
        return Double.valueOf(getAltitude().doubleValue() + getOffset().doubleValue());
    }

    public boolean hasCoordinates() {
        if (getLatitude() == null || getLongitude() == null) {
            return false;
        }
        return true;
    }

    public GeoPosition createRegion() {
        // Same precondition as getTotal, plus both coordinates must be set; the position's height
        // is altitude plus offset, not the raw altitude.
        return GeoPosition.of(getLatitude().doubleValue(), getLongitude().doubleValue(), Double.valueOf(getAltitude().doubleValue() + getOffset().doubleValue()));
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOffset(double offset) {
        this.offset = Double.valueOf(offset);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAccuracy(Float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAltitude(Double altitude) {
        // Unlike the coordinate setters this one takes a boxed value, so null is accepted, and
        // getTotal and createRegion then throw.
        this.altitude = altitude;
    }

    /** A fix is valid when it has both coordinates. */
    public boolean isValid() {
        return hasCoordinates();
    }

    public long getTime() {
        // Returns the timestamp inherited from DataPoint unchanged.
        return getTimestamp();
    }
}
