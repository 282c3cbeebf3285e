package unnamed;

/**
 * A SEPOS link record: the FLCUS sentence a device sends about its link (identifier, kind, status,
 * label and signal value), a row of a recorded SEPOS file (detector, borehole end, marker and
 * start/stop signals, error), or the device report a metal detector answers with (name, type,
 * versions, serial number). Signals are sent as "1" (on) and "0" (off).
 */
public class LinkNode extends DataPoint {
    public String identifier;
    public String kind;
    public LinkMode mode = LinkMode.PASSIVE;
    public String label;
    public boolean signalActive;
    public boolean startDetected;
    public boolean endDetected;
    public boolean marked;
    public String error;

    public String name;
    public String type;
    public String version;
    public String systemVersion;
    public String serialNumber;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /** "A" is an active link, "P" a passive one. */
    public void setStatus(String status) throws ValidationException {
        if ("A".equals(status)) {
            mode = LinkMode.ACTIVE;
        } else if ("P".equals(status)) {
            mode = LinkMode.PASSIVE;
        } else {
            throw new ValidationException(status);
        }
    }

    public LinkMode getMode() {
        return mode;
    }

    public boolean isActive() {
        return mode == LinkMode.ACTIVE;
    }

    public String getLabel() {
        return label;
    }

    /** The label of the FLCUS sentence is the detector signal: the start of a borehole is seen. */
    public void setLabel(String label) throws FormatException {
        this.label = label;
        startDetected = parseSignal(label);
    }

    /** The value of the FLCUS sentence is the start/stop signal. */
    public void setValue(String value) throws FormatException {
        signalActive = parseSignal(value);
    }

    public boolean isSignalActive() {
        return signalActive;
    }

    public void setDetectorLabel(String text) throws FormatException {
        startDetected = parseSignal(text);
        mode = startDetected ? LinkMode.ACTIVE : LinkMode.PASSIVE;
    }

    public void setBoreholeEndLabel(String text) throws FormatException {
        endDetected = parseSignal(text);
    }

    public void setMarkerSignal(String text) throws FormatException {
        marked = parseSignal(text);
    }

    public void setStartStopSignal(String text) throws FormatException {
        signalActive = parseSignal(text);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }

    public boolean isStartDetected() {
        return startDetected;
    }

    public boolean isEndDetected() {
        return endDetected;
    }

    public boolean isMarked() {
        return marked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    private static boolean parseSignal(String text) throws FormatException {
        String value = text == null ? "" : text.trim();
        if (value.equals("1")) return true;
        if (value.equals("0") || value.isEmpty()) return false;
        throw new FormatException(text);
    }
}
