package unnamed;

/**
 * One path of a surface field (table `field_paths`): a straight line from start to end in field
 * meters, the track recorded along it (linkedTrackId) and, for a recalculated route, the group and
 * line key of the surface track it belongs to.
 */
public class ProbeResult implements Comparable<ProbeResult> {
    public long id;
    public long fieldId;
    public Long linkedTrackId;
    public FieldPoint start;
    public FieldPoint end;
    public String name;
    public String groupKey;
    public String lineKey;
    public Long surfaceTrackId;

    public ProbeResult(long fieldId, FieldPoint start, FieldPoint end) {
        this.fieldId = fieldId;
        this.start = start;
        this.end = end;
    }

    public ProbeResult(Long fieldId, String groupKey, String lineKey) {
        this.fieldId = fieldId != null ? fieldId : 0L;
        this.groupKey = groupKey;
        this.lineKey = lineKey;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getFieldId() {
        return fieldId;
    }

    /** The field the path belongs to; a path split or offset from this one goes into the same field. */
    public long getOffset() {
        return fieldId;
    }

    /** The id of the track recorded along this path, or null. */
    public Long getParentId() {
        return linkedTrackId;
    }

    public Long getTrackId() {
        return linkedTrackId;
    }

    public Long getTrack() {
        return linkedTrackId;
    }

    public void setTrackId(Long trackId) {
        this.linkedTrackId = trackId;
    }

    public FieldPoint getStart() {
        return start;
    }

    public FieldPoint getEnd() {
        return end;
    }

    public FieldPoint getStartPoint() {
        return start;
    }

    public void setStartPoint(FieldPoint start) {
        this.start = start;
    }

    public FieldPoint getEndPoint() {
        return end;
    }

    public String getName() {
        return name;
    }

    /** UP when the path runs towards larger Y, DOWN towards smaller Y, UNDEF without both ends. */
    public ScrollDirection getDirection() {
        if (start == null || end == null) {
            return ScrollDirection.UNDEF;
        }
        return end.getY() >= start.getY() ? ScrollDirection.UP : ScrollDirection.DOWN;
    }

    /** Reverses the path: start and end change places, so its direction turns round. */
    public void load() {
        FieldPoint oldStart = start;
        start = end;
        end = oldStart;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public String getLineKey() {
        return lineKey;
    }

    public Long getSurfaceTrackId() {
        return surfaceTrackId;
    }

    public void setSurfaceTrackId(Long surfaceTrackId) {
        this.surfaceTrackId = surfaceTrackId;
    }

    /** Paths are ordered by the X of their start, so "following" paths lie to the right. */
    @Override
    public int compareTo(ProbeResult other) {
        return Float.compare(start != null ? start.getX() : 0f, other.start != null ? other.start.getX() : 0f);
    }
}
