package unnamed;

/**
 * A probe sample received from a device: magnetometer readings ({@link PowerOfTenUnit}) and
 * metal-detector readings ({@link MatchRecord}) are its kinds. It carries the id and name of the
 * probe it belongs to and the protocol version of the sentence it came from.
 */
public class LabelPoint extends DataPoint {
    public Long id;
    public String name;
    public int version;
    public float value;
    /** The number of the probe on its device, as the sentence names it (1-based). */
    public int probeNumber;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The id of the probe the sample belongs to, -1 while it is not assigned. */
    public long getProbeId() {
        return id != null ? id : -1L;
    }

    public int getProbeNumber() {
        return probeNumber;
    }

    public void setProbeNumber(int probeNumber) {
        this.probeNumber = probeNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /** The time of the sample, the same as its timestamp. */
    public long getTime() {
        return getTimestamp();
    }

    public String getLabel() {
        return name;
    }

    public float getScore() {
        return value;
    }

    public float getValue() {
        return getScore();
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getText() {
        return String.valueOf(getValue());
    }

    /**
     * Parses a number field of a sentence; surrounding blanks are ignored. A device's value marked
     * with H ("H", sign, digits) is hexadecimal, an unmarked one (as in flmes.csv) decimal.
     */
    public static int parseNumber(String text) {
        String number = text.trim();
        return number.startsWith("H") ? Integer.parseInt(number.substring(1), 16) : Integer.parseInt(number);
    }
}
