/*
 * Tries to split a container's children into independent resolution groups and, when the container
 * wraps its content, to fix its width and height from the largest group. applyGroups returns false
 * before building anything if any child fails needsResolution or is a VirtualLayout. Otherwise it
 * sorts children into guidelines, barriers, other widget groups and children with no constraint on
 * an axis. It seeds resolveAnchor from these and from every child attached to a container anchor,
 * first for orientation 0 and then for orientation 1, and merges groups shared by one child on
 * both axes before sizing.
 */
package unnamed;

import java.util.ArrayList;

public class ConstraintGroups {

    /**
     * Create resolution groups once we have applied the dimensions of the constraintwidgetcontainer
     */
    public static boolean applyGroups(LayoutHost topLevelLayout, ConstraintMeasure.Measurer measurer) {
        // The size is read once, so all three passes over the children cover the same first
        // widgetsSize entries.
        ArrayList<ConstraintWidget> widgets = topLevelLayout.getChildren();
        int widgetsSize = widgets.size();
        for (int i = 0; i < widgetsSize; i++) {
            ConstraintWidget widget = widgets.get(i);

            // A single failing child aborts the whole grouping with false before any list is
            // built, as does any VirtualLayout child. Example: a child that is MATCH_PARENT on
            // both axes, inside a container that wraps on both axes, fails needsResolution, so
            // false is returned at once.
            boolean resolved = needsResolution(topLevelLayout.getHorizontalDimensionBehaviour(),
                    topLevelLayout.getVerticalDimensionBehaviour(),
                    widget.getHorizontalDimensionBehaviour(),
                    widget.getVerticalDimensionBehaviour());
            if (!resolved) {
                return false;
            }

            if (widget instanceof VirtualLayout) {
                return false;
            }
        }

        // These lists are created lazily, so null just means no child of that kind was found; each
        // later use checks for null first.
        ArrayList<Guideline> horizontalGuidelines = null;

        ArrayList<WidgetGroup> tops = null;

        ArrayList<Guideline> verticalGuidelines = null;
        ArrayList<WidgetGroup> starts = null;

        ArrayList<ConstraintWidget> unconnectedHorizontal = null;
        ArrayList<ConstraintWidget> unconnectedVertical = null;

        for (int i = 0; i < widgetsSize; i++) {
            ConstraintWidget widget = widgets.get(i);

            boolean resolved = needsResolution(topLevelLayout.getHorizontalDimensionBehaviour(),
                    topLevelLayout.getVerticalDimensionBehaviour(),
                    widget.getHorizontalDimensionBehaviour(),
                    widget.getVerticalDimensionBehaviour());

            if (!resolved) {
                LayoutHost.measure(0, widget, measurer, topLevelLayout.measurerState, ConstraintMeasure.Measure.resolutionMode);
            }

            // Orientation 0 guidelines go to horizontalGuidelines and orientation 1 guidelines go
            // to verticalGuidelines; a guideline with any other orientation value lands in neither
            // list.
            if (widget instanceof Guideline) {
                Guideline guideline = (Guideline) widget;
                if (guideline.getOrientation() == 0) {
                    if (horizontalGuidelines == null) {
                        horizontalGuidelines = new ArrayList<>();
                    }
                    horizontalGuidelines.add(guideline);
                }

                if (guideline.getOrientation() == 1) {
                    if (verticalGuidelines == null) {
                        verticalGuidelines = new ArrayList<>();
                    }
                    verticalGuidelines.add(guideline);
                }
            }

            // Barriers are filed by type, with type 0 going to starts and type 1 going to tops.
            // Any other WidgetGroup goes into both lists, so it is seeded on each axis.
            if (widget instanceof WidgetGroup) {
                if (widget instanceof Barrier) {
                    Barrier barrier = (Barrier) widget;
                    if (barrier.getBarrierType() == 0) {
                        if (starts == null) {
                            starts = new ArrayList<>();
                        }
                        starts.add(barrier);
                    }

                    if (barrier.getBarrierType() == 1) {
                        if (tops == null) {
                            tops = new ArrayList<>();
                        }
                        tops.add(barrier);
                    }
                } else {
                    WidgetGroup group = (WidgetGroup) widget;
                    if (starts == null) {
                        starts = new ArrayList<>();
                    }
                    starts.add(group);

                    if (tops == null) {
                        tops = new ArrayList<>();
                    }
                    tops.add(group);
                }
            }

            // A child counts as unconnected on an axis only when none of its anchors on that axis
            // has a target; such children are seeded directly below. Guidelines and barriers are
            // excluded because they are seeded from their own lists.
            boolean nonConstrainedHorizontal = widget.left.target == null
                    && widget.right.target == null
                    && !(widget instanceof Guideline)
                    && !(widget instanceof Barrier);

            if (nonConstrainedHorizontal) {
                if (unconnectedHorizontal == null) {
                    unconnectedHorizontal = new ArrayList<>();
                }
                unconnectedHorizontal.add(widget);
            }

            // The vertical test also requires a free baseline, so a child held only by its
            // baseline is not treated as unconnected.
            boolean nonConstrainedVertical = widget.top.target == null
                    && widget.bottom.target == null
                    && widget.baseline.target == null
                    && !(widget instanceof Guideline)
                    && !(widget instanceof Barrier);

            if (nonConstrainedVertical) {
                if (unconnectedVertical == null) {
                    unconnectedVertical = new ArrayList<>();
                }
                unconnectedVertical.add(widget);
            }
        }
        // Orientation 0 is seeded in this order: vertical guidelines, start groups, children
        // attached to the container's LEFT, RIGHT and CENTER anchors, then unconnected children.
        // Each call passes a null current group. It therefore either reuses the listed group whose
        // id is already stamped on the widget or opens a new one.
        ArrayList<ResolutionGroup> groups = new ArrayList<>();

        // A guideline with orientation 1 is resolved in the orientation 0 pass, the pass that
        // stamps horizontalGroupId.
        if (verticalGuidelines != null) {
            for (Guideline guideline : verticalGuidelines) {
                resolveAnchor(guideline, 0, groups, null);
            }
        }

        // For each group widget, updateGroups receives the group the widget was put in, and
        // assignIndex then runs on that group with the full list. Both happen before the next
        // group widget is seeded.
        if (starts != null) {
            for (WidgetGroup group : starts) {
                ResolutionGroup g = resolveAnchor(group, 0, groups, null);
                group.updateGroups(groups, 0, g);
                g.assignIndex(groups);
            }
        }

        // getTargets lists the anchors attached to this container anchor; the owner of each one is
        // the child that gets seeded. A null list is skipped.
        Anchor topLeft = topLevelLayout.getAnchor(Anchor.AnchorType.LEFT);
        if (topLeft.getTargets() != null) {
            for (Anchor anchor : topLeft.getTargets()) {
                resolveAnchor(anchor.owner, 0, groups, null);
            }
        }
        Anchor topRight = topLevelLayout.getAnchor(Anchor.AnchorType.RIGHT);
        if (topRight.getTargets() != null) {
            for (Anchor anchor : topRight.getTargets()) {
                resolveAnchor(anchor.owner, 0, groups, null);
            }
        }
        Anchor topCenter = topLevelLayout.getAnchor(Anchor.AnchorType.CENTER);
        if (topCenter.getTargets() != null) {
            for (Anchor anchor : topCenter.getTargets()) {
                resolveAnchor(anchor.owner, 0, groups, null);
            }
        }

        if (unconnectedHorizontal != null) {
            for (ConstraintWidget widget : unconnectedHorizontal) {
                resolveAnchor(widget, 0, groups, null);
            }
        }

        // The orientation 1 pass mirrors the first: horizontal guidelines, top groups, children on
        // the container's TOP, BASELINE, BOTTOM and CENTER anchors, then vertically unconnected
        // children. CENTER is read again so its children are resolved vertically too.
        if (horizontalGuidelines != null) {
            for (Guideline guideline : horizontalGuidelines) {
                resolveAnchor(guideline, 1, groups, null);
            }
        }

        if (tops != null) {
            for (WidgetGroup group : tops) {
                ResolutionGroup g = resolveAnchor(group, 1, groups, null);
                group.updateGroups(groups, 1, g);
                g.assignIndex(groups);
            }
        }

        Anchor topTop = topLevelLayout.getAnchor(Anchor.AnchorType.TOP);
        if (topTop.getTargets() != null) {
            for (Anchor anchor : topTop.getTargets()) {
                resolveAnchor(anchor.owner, 1, groups, null);
            }
        }
        Anchor topBaseline = topLevelLayout.getAnchor(Anchor.AnchorType.BASELINE);
        if (topBaseline.getTargets() != null) {
            for (Anchor anchor : topBaseline.getTargets()) {
                resolveAnchor(anchor.owner, 1, groups, null);
            }
        }
        Anchor topBottom = topLevelLayout.getAnchor(Anchor.AnchorType.BOTTOM);
        if (topBottom.getTargets() != null) {
            for (Anchor anchor : topBottom.getTargets()) {
                resolveAnchor(anchor.owner, 1, groups, null);
            }
        }
        Anchor topVCenter = topLevelLayout.getAnchor(Anchor.AnchorType.CENTER);
        if (topVCenter.getTargets() != null) {
            for (Anchor anchor : topVCenter.getTargets()) {
                resolveAnchor(anchor.owner, 1, groups, null);
            }
        }

        if (unconnectedVertical != null) {
            for (ConstraintWidget widget : unconnectedVertical) {
                resolveAnchor(widget, 1, groups, null);
            }
        }

        // A child that isInGroup, and whose horizontal and vertical ids both still match listed
        // groups, joins the two. mergeWith is called on the horizontal group with the vertical
        // one. The vertical group is then set to type 2 and the horizontal group is removed from
        // the list. If either id matches no listed group, the child is left alone.
        for (int i = 0; i < widgetsSize; i++) {
            ConstraintWidget widget = widgets.get(i);

            if (widget.isInGroup()) {
                ResolutionGroup horizontalResolutionGroup = findGroupById(groups, widget.horizontalGroupId);
                ResolutionGroup verticalResolutionGroup = findGroupById(groups, widget.verticalGroupId);

                if (horizontalResolutionGroup != null && verticalResolutionGroup != null) {
                    horizontalResolutionGroup.mergeWith(0, verticalResolutionGroup);
                    verticalResolutionGroup.setType(2);
                    groups.remove(horizontalResolutionGroup);
                }
            }
        }

        // With zero or one group there is nothing to split, so false is returned and the
        // container's dimensions are left as they were.
        if (groups.size() <= 1) {
            return false;
        }

        // This pass runs only when the container wraps its width. Every group not of orientation 1
        // is deactivated and sized, and the strictly largest wins, so on a tie the earlier group
        // is kept. Example: sizes 120, 300, 300 give a width of 300 taken from the second group.
        // The container then becomes FIXED at that width and only the winner is reactivated. If no
        // size exceeds 0, the container is left unchanged and the sized groups stay inactive.
        int widthWrap = 0;
        ResolutionGroup largestHorizontalFlow = null;
        if (topLevelLayout.getHorizontalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            for (ResolutionGroup verticalGroup : groups) {
                if (verticalGroup.getOrientation() == 1) {
                    continue;
                }
                verticalGroup.setActive(false);
                int size = verticalGroup.computeSize(topLevelLayout.getMaxCount(), 0);
                if (size > widthWrap) {
                    largestHorizontalFlow = verticalGroup;
                    widthWrap = size;
                }
            }
            if (largestHorizontalFlow != null) {
                topLevelLayout.setHorizontalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                topLevelLayout.setWidth(widthWrap);
                largestHorizontalFlow.setActive(true);
            }
        }

        int heightWrap = 0;
        ResolutionGroup largestVerticalFlow = null;
        // The height pass mirrors the width pass. It sizes groups not of orientation 0 using
        // computeSize with orientation 1.
        if (topLevelLayout.getVerticalDimensionBehaviour() == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT) {
            for (ResolutionGroup horizontalGroup : groups) {
                if (horizontalGroup.getOrientation() == 0) {
                    continue;
                }
                horizontalGroup.setActive(false);
                int size = horizontalGroup.computeSize(topLevelLayout.getMaxCount(), 1);
                if (size > heightWrap) {
                    largestVerticalFlow = horizontalGroup;
                    heightWrap = size;
                }
            }
            if (largestVerticalFlow != null) {
                topLevelLayout.setVerticalDimensionBehaviour(ConstraintWidget.DimensionBehaviour.FIXED);
                topLevelLayout.setHeight(heightWrap);
                largestVerticalFlow.setActive(true);
            }
        }

        // True only when at least one dimension was switched from WRAP_CONTENT to a fixed size.
        return largestHorizontalFlow != null || largestVerticalFlow != null;
    }

    /**
     * A linear scan that returns the first group whose id field equals id. It returns null when
     * nothing matches, including for an empty list.
     */
    public static ResolutionGroup findGroupById(ArrayList<ResolutionGroup> groups, int id) {
        final int groupsSize = groups.size();
        for (int i = 0; i < groupsSize; i++) {
            ResolutionGroup group = groups.get(i);
            if (id == group.id) {
                return group;
            }
        }
        return null;
    }

    /**
     * Places widget in a group for one orientation and then hands that group to each of the
     * widget's anchors on that axis. currentGroup is the group the caller is building, or null for
     * a fresh seed. The returned group is the one the widget ends up in.
     */
    public static ResolutionGroup resolveAnchor(ConstraintWidget widget, int orientation, ArrayList<ResolutionGroup> groups, ResolutionGroup currentGroup) {
        int widgetGroupId = (orientation == 0) ? widget.horizontalGroupId : widget.verticalGroupId;

        // This branch handles a widget that already carries a group id differing from the caller's
        // group. That group is looked up in the list. If the caller had a group,
        // currentGroup.mergeWith(orientation, group) is called and currentGroup is removed from
        // the list. The widget's existing group then becomes current. If no listed group has that
        // id, the caller's group is kept.
        if (widgetGroupId != -1 && (currentGroup == null || widgetGroupId != currentGroup.id)) {
            for (int i = 0; i < groups.size(); i++) {
                ResolutionGroup group = groups.get(i);
                if (group.getId() == widgetGroupId) {
                    if (currentGroup != null) {
                        currentGroup.mergeWith(orientation, group);
                        groups.remove(currentGroup);
                    }
                    currentGroup = group;
                    break;
                }
            }
        } else if (widgetGroupId != -1) {
            // The widget already carries the caller's group id. Returning here means a repeated
            // visit does no further work.
            return currentGroup;
        }

        // When there is still no group, a WidgetGroup first looks for a listed group under its own
        // getGroupId(orientation). Otherwise a new group of this orientation is created. The
        // chosen group is then appended to groups.
        if (currentGroup == null) {
            if (widget instanceof WidgetGroup) {
                int id = ((WidgetGroup) widget).getGroupId(orientation);
                if (id != -1) {
                    for (int i = 0; i < groups.size(); i++) {
                        ResolutionGroup group = groups.get(i);
                        if (group.getId() == id) {
                            currentGroup = group;
                            break;

                        }
                    }
                }
            }
            if (currentGroup == null) {
                currentGroup = new ResolutionGroup(orientation);
            }
            groups.add(currentGroup);
        }
        // If canApply declines the widget, the group is returned without stamping an id or
        // following any anchor.
        boolean hasApplied = currentGroup.canApply(widget);
        if (!hasApplied) {
            return currentGroup;
        }

        // A guideline's anchor group is walked in the opposite orientation to the guideline:
        // orientation 0 uses 1, and any other value uses 0.
        if (widget instanceof Guideline) {
            Guideline guideline = (Guideline) widget;
            guideline.getAnchorGroup().findDependents(guideline.getOrientation() == 0
                    ? 1
                    : 0, groups, currentGroup);
        }

        // The id is stamped before the anchors are followed. Any later resolveAnchor call for this
        // widget with the same group therefore takes the early return above.
        if (orientation == 0) {
            widget.horizontalGroupId = currentGroup.getId();

            widget.left.findDependents(orientation, groups, currentGroup);
            widget.right.findDependents(orientation, groups, currentGroup);
        } else {
            widget.verticalGroupId = currentGroup.getId();

            // Vertically, the top, baseline and bottom anchors are followed; the center anchor is
            // followed on both axes just below.
            widget.top.findDependents(orientation, groups, currentGroup);
            widget.baseline.findDependents(orientation, groups, currentGroup);
            widget.bottom.findDependents(orientation, groups, currentGroup);
        }
        widget.center.findDependents(orientation, groups, currentGroup);
        return currentGroup;
    }

    /**
     * Return true if we can use the resolution algorithm based on constraint dimensions behaviour
     *
     * @param containerHorizontalDimensionBehaviour horizontal dimension behaviour for the container
     * @param containerVerticalDimensionBehaviour   vertical dimension behaviour for the container
     * @param horizontalDimensionBehaviour          horizontal dimension behaviour for the widget
     * @param verticalDimensionBehaviour            vertical dimension behaviour for the widget
     * @return true if we can deduce some resolution groups
     */
    public static boolean needsResolution(ConstraintWidget.DimensionBehaviour containerHorizontalDimensionBehaviour,
                                   ConstraintWidget.DimensionBehaviour containerVerticalDimensionBehaviour,
                                   ConstraintWidget.DimensionBehaviour horizontalDimensionBehaviour,
                                   ConstraintWidget.DimensionBehaviour verticalDimensionBehaviour) {
        // Because && binds tighter than ||, FIXED and WRAP_CONTENT always qualify. MATCH_PARENT
        // qualifies only when the container's matching dimension is not WRAP_CONTENT. Any other
        // behaviour never qualifies.
        boolean needsHorizontalResolution = horizontalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.FIXED
                || horizontalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || horizontalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                    && containerHorizontalDimensionBehaviour != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        boolean needsVerticalResolution = verticalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.FIXED
                || verticalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.WRAP_CONTENT
                || verticalDimensionBehaviour == ConstraintWidget.DimensionBehaviour.MATCH_PARENT
                    && containerVerticalDimensionBehaviour != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
        // One qualifying axis is enough. Example: a horizontal MATCH_PARENT inside a wrapping
        // container fails, but a FIXED vertical behaviour still makes the result true.
        return needsHorizontalResolution || needsVerticalResolution;
    }
}
