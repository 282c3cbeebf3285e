package unnamed;

import java.util.List;

public final class TargetController extends BaseTargetController {

    public List<TargetMapFieldData> targets = AppCollections.emptyList();
    public List<Target2> targetItems = AppCollections.emptyList();
    public Target2 focusedTarget;
    public boolean visible;
    public boolean locked;
    public UserPosition userPosition;

    public TargetController() {
    }

    /**
     * A user position must be set first, because update is called on it directly. Does nothing
     * when the resolved position or geo is null.
     */
    public final GeoPosition snapUserPosition(DataPoint pos, GeoPosition geo) {
        GeoPosition curLatLng = resolvePosition(pos);
        if (curLatLng != null && geo != null) {
            // Uses the fixed accuracy when enabled, otherwise the precision setting cast to float.
            this.getUserPosition().update(
                    curLatLng.snapTo(geo),
                    isFixedAccuracy() ? getFixedAccuracy(): (float) getPrecisionSettings().getValue()
            );

            // Always returns null. The effect is the updated user position.
            return null;
        }
        return null;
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
