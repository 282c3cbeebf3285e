package unnamed;

/**
 * Receives the user's position in field coordinates and the heading in degrees (null when unknown).
 */
public interface FieldPositionTracker {
    void onPositionChanged(FieldPoint position, Float heading);
}
