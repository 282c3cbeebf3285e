package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Represents an anchor point in a layout, that is attached (or not) to another anchor and
 * redirects it position to the solver system.
 */
public class Anchor {

    /**
     * Anchors are compared by identity, so each widget's anchor object must stay the same for the
     * reverse sets in targets to work.
     */
    public final LayoutWidget owner;
    public final AnchorType type;
    public EquationVariable solverVariable;

    public Anchor target;
    /**
     * Reverse links: the anchors whose target is this one. It stays null until the first connect
     * and goes back to null when reset empties it.
     */
    public HashSet<Anchor> targets = null;
    public int margin = 0;
    /**
     * Integer.MIN_VALUE marks "no gone margin"; any other value replaces margin while the target's
     * owner has visibility 8.
     */
    public int goneMargin = Integer.MIN_VALUE;

    public boolean resolved;
    public int resolvedMargin = 0;

    /**
     * Constructor
     *  @param owner The widget owning this anchor
     * @param type the type of this anchor
     */
    public Anchor(LayoutWidget owner, AnchorType type) {
        this.owner = owner;
        this.type = type;
    }

    public enum AnchorType {
        NONE,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        BASELINE,
        CENTER,
        CENTER_X,
        CENTER_Y,
    }

    /**
     * Return the {@link Anchor} currently connected to us (or null if none)
     */
    public Anchor getTarget() {
        return target;
    }

    public EquationVariable getSolverVariable() {
        return solverVariable;
    }

    public boolean isResolved() {
        return resolved;
    }

    /**
     * True when some anchor pointing here belongs to a widget whose opposite-side anchor is also
     * connected.
     */
    public boolean hasDependency() {
        if (targets == null) {
            return false;
        }
        for (Anchor a : targets) {
            Anchor aAnchor = a.getSideAnchor();
            if (aAnchor != null && aAnchor.isConnected())  return true;
        }
        return false;
    }
    public void resolveTargets(int level, ArrayList<LayoutGroup> groups, LayoutGroup currentGroup) {
        if (targets == null) return;

        for (Anchor a : targets) {
            ConstraintGroups.resolveAnchor(a.owner, level, groups, currentGroup);
        }
    }

    /**
     * Any margin we have set on this anchor
     */
    public int getMargin() {
        // An owner with visibility 8 always contributes a margin of 0, even when a gone margin is
        // set.
        if (owner.getVisibility() == 8) {
            return 0;
        }
        // The gone margin applies only when it was set and the target's owner has visibility 8.
        // Otherwise the plain margin is used.
        if (goneMargin != Integer.MIN_VALUE) {
            if (target != null && target.owner.getVisibility() == 8) {
                return goneMargin;
            }
        }
        return margin;
    }

    public int getResolvedMargin() {
        // Before setResolvedMargin runs, callers get 0 rather than a stale value.
        if (resolved) {
            return resolvedMargin;
        } else {
            return 0;
        }
    }

    public boolean hasTargets() {
        if (targets == null) return false;
        return targets.size() > 0;
    }

    /**
     * Returns the owner's anchor on the opposite side, or null for anchors that have none.
     */
    public final Anchor getSideAnchor() {
        switch (type) {
            case CENTER:
            case BASELINE:
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return null;
            case LEFT:
                return owner.rightAnchor;
            case TOP:
                return owner.bottomAnchor;
            case RIGHT:
                return owner.leftAnchor;
            case BOTTOM:
                return owner.topAnchor;
            default:
                    throw new AssertionError(type.name());

        }
    }

    public boolean isConnected() {
        return target != null;
    }

    public HashSet<Anchor> getTargets() {
        return targets;
    }

    public LayoutWidget getOwner() {
        return owner;
    }

    public AnchorType getType() {
        return type;
    }

    /**
     * Validate if the type of anchor passed in is compatible with this anchor.
     * We can only connect "compatible" types -- i.e., vertical anchors to vertical anchors,
     *  horizontal to horizontal.
     *
     * @param anchor the anchor we try to connect to
     * @return true if both anchors are compatible, false otherwise
     */
    public boolean isValidConnection(Anchor anchor) {
        if (anchor == null) {
            return false;
        }
        AnchorType opposite = anchor.getType();
        // Same types always connect, except BASELINE, which also needs both owners to have a
        // baseline.
        if (opposite == this.type) {
            if (this.type == AnchorType.BASELINE) {
                return anchor.getOwner().hasBaseline() && getOwner().hasBaseline();
            }
            return true;
        }
        switch (this.type) {
            case CENTER:
                // CENTER connects to any side anchor or NONE, but not to baseline or the
                // single-axis centers.
                return opposite != AnchorType.BASELINE && opposite != AnchorType.CENTER_X && opposite != AnchorType.CENTER_Y;
            case LEFT:
            case RIGHT:
                boolean isCompatible = opposite == AnchorType.LEFT || opposite == AnchorType.RIGHT;
                // A z31 owner also accepts CENTER_X here, though CENTER_X itself never starts a
                // connection.
                if (anchor.getOwner() instanceof z31) {
                    return isCompatible || opposite == AnchorType.CENTER_X;
                } else {
                    return isCompatible;
                }
            case TOP:
            case BOTTOM:
                isCompatible = opposite == AnchorType.TOP || opposite == AnchorType.BOTTOM;
                if (anchor.getOwner() instanceof z31) {
                    return isCompatible|| opposite == AnchorType.CENTER_Y;
                } else {
                    return isCompatible;
                }
            case BASELINE :
                // BASELINE accepts anything except a horizontal side, including TOP, BOTTOM and
                // the centers.
                return (opposite != AnchorType.LEFT && opposite != AnchorType.RIGHT);
            case CENTER_X:
            case CENTER_Y:
            case NONE:
                return false;
            default:
                throw new AssertionError(this.type.name());
        }
    }

    public void reset() {
        // Unregister from the target's reverse set first, and drop the set once empty so
        // hasTargets and the null checks stay in agreement.
        if (target != null && target.targets != null) {
            target.targets.remove(this);
            if (target.targets.size() == 0) {
                target.targets = null;
            }
        }
        targets = null;
        target = null;
        margin = 0;
        goneMargin = Integer.MIN_VALUE;
        resolved = false;
        resolvedMargin = 0;
    }

    public void resetResolution() {
        resolved = false;
        resolvedMargin = 0;
    }

    public void createSolverVariable(EquationSystem system) {
        // An existing variable is reset and kept rather than replaced.
        if (solverVariable == null) {
            solverVariable = new EquationVariable(EquationVariable.Kind.UNRESTRICTED, null);
        } else {
            solverVariable.reset();
        }
    }

    public void setResolvedMargin(int resolvedMargin) {
        this.resolvedMargin = resolvedMargin;
        this.resolved = true;
    }

    public void setGoneMargin(int goneMargin) {
        // A gone margin only takes effect on a connected anchor; otherwise the call is ignored.
        if (isConnected()) {
            this.goneMargin = goneMargin;
        }
    }

    /**
     * Connect this anchor to another one, with an associated margin.
     *
     * @param toAnchor the anchor we connect to
     * @param margin the margin we set on this connection, if any
     * @param strict if true, the connection is made without checking whether it is valid
     * @return true if the connection has been made, false otherwise.
     */
    public boolean connect(Anchor toAnchor, int margin, int goneMargin, boolean strict) {
        // Connecting to null disconnects and counts as success.
        if (toAnchor == null) {
            reset();
            return true;
        }
        // With strict set, the type check is skipped entirely.
        if (!strict && !isValidConnection(toAnchor)) {
            return false;
        }
        target = toAnchor;
        // The reverse set is created lazily. Being a HashSet, it holds this anchor only once
        // however often connect runs.
        if (target.targets == null) {
            target.targets = new HashSet<>();
        }
        HashSet<Anchor> targets = target.targets;
        if (targets != null) {
            targets.add(this);
        }
        this.margin = margin;
        this.goneMargin = goneMargin;
        return true;
    }

    /**
     * Connect this anchor to another one, with an associated margin.
     * It checks first if the connection is valid, and returns false if it isn't.
     *
     * @param toAnchor the anchor we connect to
     * @param margin the margin we set on this connection, if any
     * @return true if the connection has been made, false otherwise
     */
    public boolean connect(Anchor toAnchor, int margin) {
        // Integer.MIN_VALUE means no gone margin for this connection.
        return connect(toAnchor, margin, Integer.MIN_VALUE, false);
    }

    /**
     * String rep -> widgetName:anchorName
     */
    @SuppressWarnings("unused")
    @Override
    public String toString() {
        return owner.getDebugName() + ":" + type.toString();
    }

}
