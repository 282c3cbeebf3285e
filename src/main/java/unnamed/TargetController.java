/*
 * Holds the map's target state: target lists, the focused target, visible and locked flags, and
 * the user position, as mutable public fields with plain accessors. snapUserPosition is the only
 * method with logic. It moves the stored UserPosition onto a given geo position when the incoming
 * point is a TrackPoint with coordinates.
 */
package unnamed;

import de.prinotro.eva4mobile.common.PrinotroApp;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class TargetController extends BaseTargetController {

    /**
     * Both lists start as Kotlin's shared read-only empty list. The setters replace the reference
     * rather than filling the list.
     */
    public List<TargetMapFieldData> targets = CollectionsKt.emptyList();
    public List<Target2> targetItems = CollectionsKt.emptyList();
    public Target2 focusedTarget;
    public boolean visible;
    public boolean locked;
    public UserPosition userPosition;

    public TargetController() {
    }

    /**
     * Updates the stored user position as a side effect and returns null in every case.
     * setUserPosition must be called first, because getUserPosition is dereferenced without a
     * check. If pos is not a TrackPoint with coordinates, or geo is null, nothing changes.
     */
    public final GeoPosition snapUserPosition(DataPoint pos, GeoPosition geo) {
        GeoPosition curLatLng = resolvePosition(pos);
        if (curLatLng != null && geo != null) {
            // Uses the receiver's own accuracy when it gives one, otherwise the GNSS accuracy of the settings.
            this.getUserPosition().update(
                    curLatLng.snapTo(geo),
                    accuracyOf(pos) == null ? PrinotroApp.getInstance().getSettings().getGpsAccuracy() : accuracyOf(pos)
            );

            return null;
        }
        return null;
    }

    /** The geo position a result carries: a track point's, when it has coordinates. */
    private static GeoPosition resolvePosition(DataPoint pos) {
        return pos instanceof TrackPoint && ((TrackPoint) pos).hasCoordinates() ? ((TrackPoint) pos).createRegion() : null;
    }

    /**
     * Null for anything that is not a TrackPoint, which makes snapUserPosition fall back to the
     * settings accuracy.
     */
    private static Float accuracyOf(DataPoint pos) {
        return pos instanceof TrackPoint ? ((TrackPoint) pos).getAccuracy() : null;
    }

    public final void setTargets(List<TargetMapFieldData> targets) {
        this.targets = targets;
    }

    public final void setFocusedTarget(Target2 focusedTarget) {
        this.focusedTarget = focusedTarget;
    }


    public final void setUserPosition(UserPosition userPosition) {
        this.userPosition = userPosition;
    }

    public final List<TargetMapFieldData> getTargets() {
        return targets;
    }

    public final Target2 getFocusedTarget() {
        return focusedTarget;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isLocked() {
        return locked;
    }



    public final UserPosition getUserPosition() {
        return userPosition;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    /** The project's targets, in the order the map steps through them. */
    public final List<Target2> getTargetItems() {
        return targetItems;
    }

    public final void setTargetItems(List<Target2> targetItems) {
        this.targetItems = targetItems;
    }
}
