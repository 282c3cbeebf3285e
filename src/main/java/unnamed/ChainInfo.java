/*
 * Walks one chain of widgets along a single orientation. It starts at head and steps to the next
 * widget only while the two widgets' facing anchors target each other. Each step relinks the F0
 * and E0 slots for that orientation and sums the sizes and margins of widgets whose V() is not 8.
 * It also gathers the widgets sized as MATCH_CONSTRAINT, with their weights and bound flags. solve
 * runs the walk at most once per instance, because computeChain adds to fields it never resets;
 * afterwards lastWidget, outputHead and isBounded sum up the chain for the caller.
 */
package unnamed;

import java.util.ArrayList;

public class ChainInfo {
    /**
     * Sum of only the positive D0 weights of the counted match widgets; zero and negative weights
     * add nothing.
     */
    public float totalWeight = 0.0f;
    public vu head;
    public boolean hasDimensionRatio;
    public boolean hasLeftBound;
    public boolean hasRightBound;
    public boolean isBounded;
    public boolean isRtl;

    /**
     * Starts true on each computeChain and is cleared by any MATCH_CONSTRAINT widget with a
     * nonzero value in d0 or in the per-orientation fields checked below.
     */
    public boolean isSimpleChain;
    public vu lastVisibleWidget;
    public vu lastWidget;
    public vu outputHead;
    public vu firstVisibleWidget;
    public vu firstMatchWidget;
    public vu lastMatchWidget;
    public ArrayList<vu> matchWidgets;
    public int matchCount, totalSize, totalWrapSize, visibleCount, loopCount, orientation;
    public boolean solved;

    public ChainInfo(vu head, int orientation, boolean isRtl) {
        this.head = head;
        this.orientation = orientation;
        this.isRtl = isRtl;
    }

    /**
     * Counters are only ever added to, so a second computeChain would double them; the solved flag
     * limits the walk to one run.
     */
    public void solve() {
        if (!solved) {
            computeChain();
        }
        solved = true;
    }

    public final void computeChain() {
        vu container  = head;

        boolean done = false;

        // Anchor slots come in pairs: orientation 0 uses W[0] and W[1], and orientation 1 uses
        // W[2] and W[3]. The first slot of each pair points back toward the previous widget and
        // the second toward the next.
        int orientationOffset = orientation * 2;
        isSimpleChain = true;
        vu previous = head;

        while (!done) {
            loopCount++;
            vu next = null;

            // Cleared before relinking, so when the walk ends the last widget keeps a null F0 slot
            // and the last match widget a null E0 slot.
            container .F0[orientation] = null;
            container .E0[orientation] = null;

            // 8: widget is gone
            if (container .V() != 8) {
                visibleCount++;
                vu.b dimType = container .u(orientation);
                if (dimType != vu.b.MATCH_CONSTRAINT) {
                    // A MATCH_CONSTRAINT widget adds no E(orientation) size, only the margins
                    // added below.
                    totalSize += container .E(orientation);
                }

                // Both margins of every counted widget are added here; the outer margins of the
                // first and last visible widgets are taken off again after the loop.
                totalSize +=
                        container
                                .W[orientationOffset].getMargin()
                                + container
                                .W[orientationOffset + 1].getMargin();

                // totalWrapSize keeps all margins, including the two outer ones later removed from
                // totalSize.
                totalWrapSize +=
                        container
                                .W[orientationOffset].getMargin()
                                + container
                                .W[orientationOffset + 1].getMargin();

                if (firstVisibleWidget == null) {
                    firstVisibleWidget = container ;
                }
                lastVisibleWidget = container ;

                if (container .Z[orientation]
                        == vu.b.MATCH_CONSTRAINT) {
                    int matchConstraintDefaultDimension = container .y[orientation];

                    // Default dimensions 0, 2 and 3 are counted as match widgets;
                    // isMatchConstrained narrows this to 0 and 3 for the matchWidgets list.
                    if (matchConstraintDefaultDimension == 0
                            || matchConstraintDefaultDimension
                            == 2
                            || matchConstraintDefaultDimension == 3) {

                        matchCount++;
                        float weight = container .D0[orientation];
                        if (weight > 0) {
                            totalWeight += container .D0[orientation];
                        }
                        if (isMatchConstrained(container , orientation)) {
                            // A negative weight sets hasLeftBound and any other weight sets
                            // hasRightBound; isBounded at the end needs both to have been seen.
                            if (weight < 0) {
                                hasLeftBound = true;
                            } else {
                                hasRightBound = true;
                            }

                            if (matchWidgets == null) {
                                matchWidgets = new ArrayList<>();
                            }
                            matchWidgets.add(container );
                        }
                        if (firstMatchWidget == null) {
                            firstMatchWidget = container ;
                        }
                        // Links the previous match widget to this one through its E0 slot,
                        // skipping any widgets in between.
                        if (lastMatchWidget != null) {
                            lastMatchWidget.E0[orientation] = container ;
                        }
                        lastMatchWidget = container ;
                    }
                    // Runs for every visible MATCH_CONSTRAINT widget, whatever its default
                    // dimension. Orientation 0 checks w, z and A, orientation 1 checks x, C and D,
                    // and any nonzero value clears isSimpleChain.
                    if (orientation == 0) {
                        if (container .w != 0) {
                            isSimpleChain = false;
                          } else {
                            if (container .z != 0 || container .A != 0) {
                                isSimpleChain = false;
                              }
                        }
                    } else {
                        if (container .x != 0) {
                            isSimpleChain = false;
                          } else {
                            if (container .C != 0 || container .D != 0) {
                                isSimpleChain = false;
                              }
                        }
                    }

                    if (container .d0 != 0) {
                        isSimpleChain = false;
                        hasDimensionRatio = true;
                    }
                }
            }
            // False only on the first pass, while container is still head; after that, the
            // previous widget's F0 slot points at this one, whether it is hidden or not.
            if (previous != container ) {
                previous.F0[orientation] = container ;
            }
            // The next widget counts only if its opposite anchor targets back to this container; a
            // one-way link ends the chain.
            Anchor nextAnchor = container .W[orientationOffset + 1].target;

            if (nextAnchor != null) {
                next = nextAnchor.owner;
                if (next.W[orientationOffset].target == null
                        || next.W[orientationOffset].target.owner != container ) {
                    next = null;
                }
            }
            // With no next widget, container stays put, so the loop ends with container holding
            // the last widget.
            if (next == null) {
                next = container ;
                done = true;
            }
            previous = container ;
            container  = next;
        }
        // Example: three visible fixed widgets of size 100 with a margin of 8 on each side give
        // 300 + 48 = 348. Removing the outer 8 and 8 leaves 332, while totalWrapSize stays 48.
        if (firstVisibleWidget != null) {
            totalSize -= firstVisibleWidget.W[orientationOffset].getMargin();
        }
        if (lastVisibleWidget != null) {
            totalSize -= lastVisibleWidget.W[orientationOffset + 1].getMargin();
        }

        lastWidget = container ;

        // Only a horizontal right-to-left chain is output from its last widget; every other chain
        // starts at head.
        if (orientation == 0 && isRtl) {
            outputHead = lastWidget;
        } else {
            outputHead = head;
        }
        isBounded = hasRightBound && hasLeftBound;
    }

    /**
     * Same test as the counting step in computeChain except that default dimension 2 is excluded;
     * the V() check is repeated so the method can be called on its own.
     */
    public static boolean isMatchConstrained(vu widget, int orientation) {
        if (widget.V() != 8
                && widget.Z[orientation] == vu.b.MATCH_CONSTRAINT) {
            if (widget.y[orientation]
                    == 0
                    || widget.y[orientation]
                    == 3) {
                return true;
            }
        }
        return false;
    }
}
