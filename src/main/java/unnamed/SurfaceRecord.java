/*
 * Holds one surface track entry, optionally tied to a sensor track and sensor, with a direction,
 * an active flag, x and y positions kept as text, and a label. Each convenience constructor calls
 * the mask constructor, which swaps masked arguments for defaults and passes them to the full
 * constructor where the non-null checks run. equals and hashCode compare all ten fields. toString
 * builds a short display name from the track number and either the label or the sensor number.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SurfaceRecord {

    public Long surfaceTrackId;

    public Integer surfaceTrackNumber;

    public Long sensorTrackId;

    public Long sensorRecordId;

    public Integer sensorNumber;

    public DepthDirection recordDirection;

    public boolean active;

    public String xInMeter;

    public String yInMeter;

    public String label;

    public SurfaceRecord() {
        // Mask 1023 sets all ten bits, so every field gets its default: null for the ids and
        // numbers, TOP_TO_BOTTOM, false, and empty strings for both positions and the label.
        this(null, null, null, null, null, null, false, null, null, null, 1023, null);
    }

    public final Float parseXInMeters() {
        // Returns null when xInMeter is blank after trimming. Otherwise it removes every lowercase
        // "m" from the trimmed text and lets the formatter parse the rest, so " 2.5m " is parsed
        // as "2.5".
        return kotlin.text.StringsKt.trim((CharSequence) xInMeter).toString().length() > 0 ? MeasurementFormatter.getInstance().parseLength(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.trim((CharSequence) xInMeter).toString(), "m", "", false)) : null;
    }

    public final void setRecordDirection(DepthDirection recordDirection) {
        // The Kotlin check rejects null, keeping the non-null rule that hashCode relies on.
        Intrinsics.checkNotNullParameter(recordDirection, "<set-?>");
        this.recordDirection = recordDirection;
    }

    public final void setXInMeter(String xInMeter) {
        Intrinsics.checkNotNullParameter(xInMeter, "<set-?>");
        this.xInMeter = xInMeter;
    }

    public final void setYInMeter(String yInMeter) {
        Intrinsics.checkNotNullParameter(yInMeter, "<set-?>");
        this.yInMeter = yInMeter;
    }



    public SurfaceRecord(Long surfaceTrackId, Integer surfaceTrackNumber, Long sensorTrackId, Long sensorRecordId, Integer sensorNumber, DepthDirection recordDirection, boolean active, String xInMeter, String yInMeter, String label) {
        // These four must be non-null. The mask constructor supplies defaults when their bits are
        // set, so these checks fail only when a caller passes null with the bit clear.
        Intrinsics.checkNotNullParameter(recordDirection, "recordDirection");
        Intrinsics.checkNotNullParameter(xInMeter, "xInMeter");
        Intrinsics.checkNotNullParameter(yInMeter, "yInMeter");
        Intrinsics.checkNotNullParameter(label, "label");
        this.surfaceTrackId = surfaceTrackId;
        this.surfaceTrackNumber = surfaceTrackNumber;
        this.sensorTrackId = sensorTrackId;
        this.sensorRecordId = sensorRecordId;
        this.sensorNumber = sensorNumber;
        this.recordDirection = recordDirection;
        this.active = active;
        this.xInMeter = xInMeter;
        this.yInMeter = yInMeter;
        this.label = label;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public SurfaceRecord(Long surfaceTrackId, Integer surfaceTrackNumber, Long sensorTrackId, Long sensorRecordId, Integer sensorNumber, DepthDirection recordDirection, boolean active, String xInMeter, String yInMeter, String label, int mask, DefaultConstructorMarker marker) {
        // Bits follow parameter order, from 1 for surfaceTrackId up to 512 for label; the marker
        // argument is not read.
        this((mask & 1) != 0 ? null : surfaceTrackId, (mask & 2) != 0 ? null : surfaceTrackNumber, (mask & 4) != 0 ? null : sensorTrackId, (mask & 8) != 0 ? null : sensorRecordId, (mask & 16) != 0 ? null : sensorNumber, (mask & 32) != 0 ? DepthDirection.TOP_TO_BOTTOM : recordDirection, (mask & 64) != 0 ? false : active, (mask & 128) != 0 ? "" : xInMeter, (mask & 256) != 0 ? "" : yInMeter, (mask & 512) != 0 ? "" : label);
    }

    public SurfaceRecord(SurfaceTrack surfaceTrack) {
        // 1020 clears only bits 1 and 2, so the track id and number are kept and every other field
        // takes its default.
        this( surfaceTrack.getId(), surfaceTrack.getNumber(),
                null, null, null, null, false, null, null, null, 1020, null);
    }

    public SurfaceRecord(long surfaceTrackId, int surfaceTrackNumber, boolean active) {
        // 956 clears bits 1, 2 and 64, keeping the id, number and active flag; the nulls passed
        // for the other arguments are replaced by defaults.
        this( surfaceTrackId, surfaceTrackNumber, null, null,
                null, null, active, null, null, null, 956, null);
    }

    public SurfaceRecord(MarkerRepository surfaceTrack, MarkerItem surfaceSensorTrack) {
        // 480 sets bits 32, 64, 128 and 256, so the direction, active flag and both positions are
        // defaulted, while the ids, numbers and sensor label are kept.
        this(surfaceTrack.getSurfaceTrack().getId(), surfaceTrack.getSurfaceTrack().getNumber(), surfaceSensorTrack.getSensorTrack().getId(), surfaceSensorTrack.getSensor().getRecordId(), surfaceSensorTrack.getSensor().getNumber(), null, false, null, null, surfaceSensorTrack.getSensor().getLabel(), 480, null);
    }

    public final boolean isActive() {
        return active;
    }


    public final Long getSensorRecordId() {
        return sensorRecordId;
    }

    public final Long getSensorTrackId() {
        return sensorTrackId;
    }

    public final Long getSurfaceTrackId() {
        return surfaceTrackId;
    }

    public final Integer getSurfaceTrackNumber() {
        return surfaceTrackNumber;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurfaceRecord)) {
            return false;
        }

        final SurfaceRecord that = (SurfaceRecord) obj;
        // Intrinsics.areEqual treats two nulls as equal, so records whose ids are both unset still
        // match.
        if (!Intrinsics.areEqual(this.surfaceTrackId, that.surfaceTrackId)) return false;
        if (!Intrinsics.areEqual(this.surfaceTrackNumber, that.surfaceTrackNumber)) return false;
        if (!Intrinsics.areEqual(this.sensorTrackId, that.sensorTrackId)) return false;
        if (!Intrinsics.areEqual(this.sensorRecordId, that.sensorRecordId)) return false;
        if (!Intrinsics.areEqual(this.sensorNumber, that.sensorNumber)) return false;
        if (this.recordDirection != that.recordDirection) return false;
        if (this.active != that.active) return false;
        if (!Intrinsics.areEqual(this.xInMeter, that.xInMeter)) return false;
        if (!Intrinsics.areEqual(this.yInMeter, that.yInMeter)) return false;
        if (!Intrinsics.areEqual(this.label, that.label)) return false;
        return true;
    }

    public final String getXInMeter() {
        return xInMeter;
    }

    public final String getYInMeter() {
        return yInMeter;
    }

    @Override
    public int hashCode() {
        int result = surfaceTrackId == null ? 0 : surfaceTrackId.hashCode();
        result = 31 * result + (surfaceTrackNumber == null ? 0 : surfaceTrackNumber.hashCode());
        result = 31 * result + (sensorTrackId == null ? 0 : sensorTrackId.hashCode());
        result = 31 * result + (sensorRecordId == null ? 0 : sensorRecordId.hashCode());
        result = 31 * result + (sensorNumber == null ? 0 : sensorNumber.hashCode());
        // These four fields are dereferenced without null checks, relying on the constructor and
        // the checked setters keeping them non-null.
        result = 31 * result + recordDirection.hashCode();
        result = 31 * result + (active ? 1 : 0);
        result = 31 * result + xInMeter.hashCode();
        result = 31 * result + yInMeter.hashCode();
        result = 31 * result + label.hashCode();
        return result;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setSurfaceTrackId(Long surfaceTrackId) {
        this.surfaceTrackId = surfaceTrackId;
    }

    public final void setSurfaceTrackNumber(Integer surfaceTrackNumber) {
        this.surfaceTrackNumber = surfaceTrackNumber;
    }

    @Override
    public String toString() {

        // A null track number prints as "null". It is followed by the label, or by the sensor
        // number when the label is empty, or by nothing. For example, number 3 with an empty label
        // and sensor 7 gives "37".
        return String.valueOf(this.surfaceTrackNumber) + (label.isEmpty() ? (sensorNumber == null ? "" : sensorNumber) : label);
    }
}
