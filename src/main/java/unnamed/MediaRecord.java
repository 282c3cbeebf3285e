/*
 * Holds one captured media record: its timestamp, source tile, title and two name stems, plus a
 * record number set only through the setter after construction. buildFileName joins a name stem
 * and a sensor suffix into a JPEG file name, and equals and hashCode both rest on the record
 * number alone.
 */
package unnamed;

public class MediaRecord {
    public long recordNumber;
    public long timestamp;
    public String baseName;
    public String title;
    public String compensatedName;
    public TileCoords source;

    public MediaRecord(long timestamp, TileCoords source, String baseName, String title, String compensatedName) {
        this.timestamp = timestamp;
        this.baseName = baseName;
        this.title = title;
        this.compensatedName = compensatedName;
        this.source = source;
    }

    /**
     * For example, MAGNETOMETER with COMPENSATED and stem "a" gives "a_MG.jpeg"; any other sensor
     * gives "_MD.jpeg", and any other layer uses the base name.
     */
    public String buildFileName(SensorType sensorType, RenderLayer layer) {
        final String suffix = sensorType == SensorType.MAGNETOMETER ? "_MG.jpeg" : "_MD.jpeg";
        switch (layer) {
            case COMPENSATED:
                return getCompensatedName() + suffix;
            default:
                return getBaseName() + suffix;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof MediaRecord)) {
            return false;
        }

        // Other fields are ignored, so records never given a number all keep the default 0 and
        // compare equal.
        return ((MediaRecord) o).getRecordNumber() == getRecordNumber();
    }

    @Override
    public int hashCode() {
        int hash = 17;
        // Only recordNumber, as in equals, so equal records share their hash code.
        hash = 31 * hash + Long.valueOf(recordNumber).hashCode();
        return hash;
    }

    public TileCoords getSource() {
        return source;
    }

    public String getCompensatedName() {
        return compensatedName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public long getRecordNumber() {
        return recordNumber;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setRecordNumber(long recordNumber) {
        this.recordNumber = recordNumber;
    }
}
