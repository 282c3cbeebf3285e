/*
 * Holds padding values and a measuring helper for a group of constraint widgets. Every measurement
 * goes through one shared measureSpec: inputs are written into it, a Measurer fills the measured
 * fields, and the results are copied back to the widget, so each result must be read before the
 * next call. measure resolves its Measurer from the parent LayoutHost and keeps it in a field,
 * while measureChildren asks the parent on each call. Padding setters write raw sides and the
 * resolved left and right values, which applyRtl may then overwrite from paddingEnd and
 * paddingBottom.
 */
package unnamed;

import java.util.HashSet;

public class ConstraintContainer extends WidgetGroup {
    public int paddingBottom;
    public int paddingEnd;
    public int paddingLeft;
    public int paddingRight;
    public int paddingStart;
    public int paddingTop;
    public int resolvedLeft;
    public int resolvedRight;
    public int width;
    public int height;

    public boolean locked;
    /**
     * Reused by both measure and measureChildren; it holds the inputs and outputs of the latest
     * call only.
     */
    public ConstraintMeasure.Measure measureSpec;
    /**
     * Stays null until measure first fetches it from the parent.
     */
    public ConstraintMeasure.Measurer measurer;

    public ConstraintContainer() {
        this.paddingStart = 0;
        this.paddingTop = 0;
        this.paddingLeft = 0;
        this.paddingRight = 0;
        this.paddingEnd = 0;
        this.paddingBottom = 0;
        this.resolvedLeft = 0;
        this.resolvedRight = 0;
        this.locked = false;
        this.width = 0;
        this.height = 0;
        this.measureSpec = new ConstraintMeasure.Measure();
        this.measurer = null;
    }

    public void layout(int left, int top, int right, int bottom) {
    }

    public void measure(ConstraintWidget widget, ConstraintWidget.DimensionBehaviour horizontalBehavior, int horizontalDimension, ConstraintWidget.DimensionBehaviour verticalBehavior, int verticalDimension) {
        // Requires either a cached measurer or a parent that is a LayoutHost; the measurer found
        // is kept for later calls.
        while (this.measurer == null && this.getParent() != null) {
            this.measurer = ((LayoutHost) this.getParent()).getMeasurer();
        }
        ConstraintMeasure.Measure measure = this.measureSpec;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        this.measurer.measure(widget, measure);
        // Copies the size, the baseline flag and the baseline distance back onto the widget.
        widget.setWidth(this.measureSpec.measuredWidth);
        widget.setHeight(this.measureSpec.measuredHeight);
        widget.setHasBaseline(this.measureSpec.measuredHasBaseline);
        widget.setBaselineDistance(this.measureSpec.measuredBaseline);
    }

    public boolean measureChildren() {
        // Returns false without touching any child when there is no parent or the parent supplies
        // no Measurer.
        ConstraintMeasure.Measurer measurer = this.parent != null ? ((LayoutHost) this.parent).getMeasurer() : null;
        if (measurer == null) {
            return false;
        }
        for (int i = 0; i < this.childCount; ++i) {
            ConstraintWidget constraintWidget = this.children[i];
            // Empty slots and guidelines are not measured.
            if (constraintWidget == null || constraintWidget instanceof Guideline) continue;
            ConstraintWidget.DimensionBehaviour horizontalBehavior = constraintWidget.getDimensionBehaviour(0);
            ConstraintWidget.DimensionBehaviour verticalBehavior = constraintWidget.getDimensionBehaviour(1);
            // Widgets matching constraints on both axes are left unmeasured.
            boolean bothMatchConstraint = horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && constraintWidget.matchConstraintDefaultWidth != 1 && verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT && constraintWidget.matchConstraintDefaultHeight != 1;
            // A match-constraint default of 1 on either axis exempts the widget from this skip, so
            // it is then measured as wrap content.
            if (bothMatchConstraint) continue;
            // A single MATCH_CONSTRAINT axis is sent as WRAP_CONTENT while the other axis keeps
            // its behaviour, and the widget's current width and height are passed as the
            // dimensions.
            if (horizontalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                horizontalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            if (verticalBehavior == ConstraintWidget.DimensionBehaviour.MATCH_CONSTRAINT) {
                verticalBehavior = ConstraintWidget.DimensionBehaviour.WRAP_CONTENT;
            }
            ConstraintMeasure.Measure measure = this.measureSpec;
            measure.horizontalBehavior = horizontalBehavior;
            measure.verticalBehavior = verticalBehavior;
            measure.horizontalDimension = constraintWidget.getWidth();
            this.measureSpec.verticalDimension = constraintWidget.getHeight();
            measurer.measure(constraintWidget, this.measureSpec);
            constraintWidget.setWidth(this.measureSpec.measuredWidth);
            constraintWidget.setHeight(this.measureSpec.measuredHeight);
            constraintWidget.setBaselineDistance(this.measureSpec.measuredBaseline);
        }
        // Returns true once every eligible child is measured, including when there are no
        // children.
        return true;
    }

    public void setSize(int width, int height) {
        // Stored as given and returned by getMeasuredWidth and getMeasuredHeight.
        this.width = width;
        this.height = height;
    }

    /**
     * Sets all six raw sides but leaves resolvedLeft and resolvedRight unchanged.
     */
    public void setPadding(int padding) {
        this.paddingLeft = padding;
        this.paddingStart = padding;
        this.paddingRight = padding;
        this.paddingTop = padding;
        this.paddingEnd = padding;
        this.paddingBottom = padding;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    /**
     * Writes paddingLeft and the resolved left side together.
     */
    public void setHorizontalPadding(int padding) {
        this.paddingLeft = padding;
        this.resolvedLeft = padding;
    }

    /**
     * Writes paddingRight and resolvedRight; the top and bottom sides are untouched.
     */
    public void setVerticalPadding(int padding) {
        this.paddingRight = padding;
        this.resolvedRight = padding;
    }

    /**
     * Sets paddingEnd and copies the value to both resolved sides, so getPaddingEnd returns it
     * until applyRtl or another setter changes resolvedRight.
     */
    public void setRightPadding(int padding) {
        this.paddingEnd = padding;
        this.resolvedLeft = padding;
        this.resolvedRight = padding;
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    // Swaps the resolved sides for right-to-left layouts.
    public void applyRtl(boolean rtl) {
        // Runs only when paddingEnd or paddingBottom is positive, otherwise the resolved sides
        // keep their setter values. With paddingEnd 8 and paddingBottom 4, rtl gives resolvedLeft
        // 4 and resolvedRight 8, and non-rtl gives 8 and 4.
        if (this.paddingEnd > 0 || this.paddingBottom > 0) {
            if (rtl) {
                this.resolvedLeft = this.paddingBottom;
                this.resolvedRight = this.paddingEnd;
            } else {
                this.resolvedLeft = this.paddingEnd;
                this.resolvedRight = this.paddingBottom;
            }
        }
    }

    public void invalidateAll() {
        // Marks every non-null child invalid by passing true to invalidate.
        for (int i = 0; i < this.childCount; ++i) {
            ConstraintWidget constraintWidget = this.children[i];
            if (constraintWidget == null) continue;
            constraintWidget.invalidate(true);
        }
    }

    /**
     * Stops at the first child found in the set; with no children or an empty set, the result is
     * false.
     */
    public boolean containsAny(HashSet<ConstraintWidget> widgets) {
        for (int i = 0; i < this.childCount; ++i) {
            ConstraintWidget child = this.children[i];
            if (!widgets.contains(child)) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the resolved right side, not the raw paddingEnd field.
     */
    public int getPaddingEnd() {
        return this.resolvedRight;
    }

    public int getPaddingStart() {
        return this.paddingStart;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * Any change to the children invalidates all current children.
     */
    @Override
    public void onChildrenChanged(LayoutHost layoutHost) {
        this.invalidateAll();
    }

    public int getMeasuredHeight() {
        return this.height;
    }

    public int getMeasuredWidth() {
        return this.width;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public int getResolvedLeft() {
        return this.resolvedLeft;
    }
}
