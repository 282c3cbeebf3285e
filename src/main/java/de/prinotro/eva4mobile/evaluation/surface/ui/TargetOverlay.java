/*
 * Draws numbered circular markers for a list of targets on a canvas and turns taps into target
 * selections. Target positions are easting and northing in meters. draw converts them to pixels
 * around referencePoint or, after setProjectionOffsets, relative to gridOrigin with rotation and a
 * pixel offset, then passes them through the projector. handleTap undoes the offset, rotation and
 * scale steps to get meters and hands off to handleClick, which hit-tests around the tap. In
 * single mode a hit goes to TargetSelectedListener; in multi mode, entered by long press or
 * selectCurrent, targets are toggled in selectedTargets, whose ids in selectedIds drive the
 * highlight ring. draw and setTargets lock on the instance so the list is not refilled mid-draw.
 */
package de.prinotro.eva4mobile.evaluation.surface.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import unnamed.Coordinate;
import unnamed.Dimensions;
import unnamed.FieldPoint;
import kotlin.jvm.functions.Function1;
import unnamed.ResourceIds3;
import unnamed.ResourceIds7;
import unnamed.ScreenPoint;
import kotlin.collections.SetsKt;
import unnamed.Target2;
import kotlin.Unit;

public final class TargetOverlay {
    public final Paint fillPaint;
    public final PointF referencePoint;
    /**
     * Pixels per meter: draw multiplies meter distances by it, and handleTap and handleClick
     * divide pixel distances by it.
     */
    public final float scale;
    /**
     * Holds only the rotation set by setProjectionOffsets; until then it is the identity, so
     * inverting it in handleTap leaves points unchanged.
     */
    public final Matrix matrix;
    public final float radius;
    public final List<Target2> targets;
    public final Paint ringPaint;
    public final Paint textPaint;
    public final Paint highlightPaint;
    /**
     * Multi-selection in the order targets were added; selectedIds mirrors their ids and is what
     * draw checks.
     */
    public final List<Target2> selectedTargets;
    public Coordinate gridOrigin;
    public FieldPoint offset;
    public float zoom;
    public final float textSize;
    public Set<Long> selectedIds;
    /**
     * Cursor moved by selectAdjacent and drawn with the thin ring, separate from the
     * multi-selection.
     */
    public Target2 selectedTarget;
    public boolean multiSelect;
    /**
     * Switches draw and handleTap from the referencePoint placement to the grid-origin, rotation
     * and offset placement; nothing in this class sets it back to false.
     */
    public boolean offsetsSet;
    public SelectionModeListener modeListener;
    public TargetSelectedListener targetListener;
    /**
     * Maps a computed pixel point to its final drawing position; draw stops when it is null or
     * returns null.
     */
    public Function1<? super PointF, ? extends PointF> projector;
    /**
     * Gates draw and hasTargets; it starts false, so nothing is drawn until setEnabled(true).
     */
    public boolean enabled;

    public TargetOverlay(Context context, PointF refPointInPx, float scale) {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textSize = Dimensions.LABEL_TEXT_SIZE;
        radius = Dimensions.MARKER_RADIUS;
        targets = new ArrayList<>();
        selectedTargets = new ArrayList<>();
        offsetsSet = false;
        selectedIds = SetsKt.emptySet();
        this.referencePoint = refPointInPx;
        this.scale = scale;
        this.matrix = new Matrix();
        this.zoom = 1.0F;

        this.fillPaint.setColor(ContextCompat.getColor(context, ResourceIds3.markerFill));
        this.ringPaint.setColor(ContextCompat.getColor(context, ResourceIds3.selectionRing));
        this.ringPaint.setStyle(Paint.Style.STROKE);
        this.ringPaint.setStrokeWidth(Dimensions.STROKE_WIDTH);
        // Copied after ringPaint gets its STROKE style so the highlight inherits it; only color
        // and width are then overridden.
        this.highlightPaint = new Paint(this.ringPaint);
        this.highlightPaint.setColor(ContextCompat.getColor(context, ResourceIds3.highlightRing));
        this.highlightPaint.setStrokeWidth(Dimensions.THICK_STROKE_WIDTH);
        this.textPaint.setColor(ContextCompat.getColor(context, ResourceIds3.markerText));
        this.textPaint.setTextSize(this.textSize);
    }

    // Moves the current target forwards or backwards, wrapping around at either end.
    public final void selectAdjacent(boolean next) {
        int inRange;

        // With no cursor or an empty list it takes the first target, or null when empty, instead
        // of stepping.
        if (this.selectedTarget == null || this.targets.isEmpty()) {
            this.selectedTarget = CollectionsKt.firstOrNull(this.targets);
            return;
        }

        // A cursor no longer in the list gives -1 here, so next lands on index 0 and previous
        // wraps to the last target.
        int index = CollectionsKt.indexOf(this.targets, this.selectedTarget);
        if (next) {
            ++index;
        } else {
            --index;
        }

        // With 3 targets, stepping back from 0 gives -1 and wraps to 2, and stepping forward from
        // 2 gives 3 and wraps to 0.
        if (index < 0) {
            index = this.targets.size() - 1;
        } else {
            if (index >= 0 && index < this.targets.size()) {
                inRange = 1;
            } else {
                inRange = 0;
            }

            if (inRange == 0) {
                index = 0;
            }
        }

        Target2 nextTarget = this.targets.get(index);

        this.selectedTarget = nextTarget;
    }

    /**
     * Acts on the cursor like a single tap hit: toggles it in multi mode, otherwise reports it;
     * does nothing without a cursor.
     */
    public final void notifyCurrent() {
        Target2 current = this.selectedTarget;
        if (current != null) {
            if (this.multiSelect) {
                this.toggleSelection(current);
            } else {
                TargetSelectedListener listener = this.targetListener;
                if (listener != null) {
                    listener.onTargetSelected(current);
                }
            }
        }

    }

    public final void draw(Canvas canvas) {
        if (this.enabled && canvas != null) {
            // ascent is negative, so drawing the baseline at y - dy centres the digits vertically;
            // e.g. ascent -12 and descent 4 give dy -4 and a baseline 4 px below the centre.
            float dy = (this.textPaint.descent() + this.textPaint.ascent()) / 2.0F;
            // Locks against setTargets so the list is not cleared or refilled while it is
            // iterated.
            synchronized (this) {
                for (Target2 target : this.targets) {
                    float x;
                    float y;

                    if (this.offsetsSet) {
                        // Grid-relative meters become pixels with y negated so north points up;
                        // e.g. easting 5, origin easting 3, northing 4, origin northing 1 and
                        // scale 10 give (20, -30).
                        float[] points = new float[]{((target.getMeterPosition().getEasting() - (this.gridOrigin != null ? this.gridOrigin.getEasting() : 0.0F)) * this.scale), (target.getMeterPosition().getNorthing() - (this.gridOrigin != null ? this.gridOrigin.getNorthing() : 0.0F)) * this.scale * -1};
                        // Rotation comes before the offset, so the offset shifts the rotated
                        // point; with zero rotation and offset (1, 2) the example becomes (30,
                        // -50).
                        this.matrix.mapPoints(points);
                        points[0] += (this.offset != null ? this.offset.getX() : 0.0F) * this.scale;
                        points[1] += (this.offset != null ? this.offset.getY() : 0.0F) * this.scale * -1.0F;

                        Function1<? super PointF, ? extends PointF> projector = this.projector;
                        // A missing projector or a null projection returns from draw altogether,
                        // so later targets in the list are not drawn either.
                        if (projector == null) return;

                        PointF projected = projector.invoke(new PointF(points[0], points[1]));
                        if (projected == null) return;

                        x = projected.x;
                        y = projected.y;
                    } else {
                        Function1<? super PointF, ? extends PointF> projector = this.projector;
                        if (projector == null) return;
                        // Without offsets a target sits easting*scale right of and northing*scale
                        // above referencePoint; e.g. reference (100, 200), scale 10, easting 2,
                        // northing 3 give (120, 170) before projection.
                        PointF screen = projector.invoke(new PointF(this.referencePoint.x - -target.getMeterPosition().getEasting() * this.scale, this.referencePoint.y + -target.getMeterPosition().getNorthing() * this.scale));
                        if (screen == null) return;
                        x = screen.x;
                        y = screen.y;
                    }

                    canvas.drawCircle(x, y, radius, this.fillPaint);
                    // Multi-selected targets get the thick highlight ring and the cursor target
                    // the thin ring; one marker can show both.
                    if (this.selectedIds.contains(target.getId())) {
                        canvas.drawCircle(x, y, radius + Dimensions.STROKE_WIDTH, this.highlightPaint);
                    }

                    Target2 selected = this.selectedTarget;
                    // The cursor is matched by id, not by object identity.
                    if (selected != null && target.getId() == selected.getId()) {
                        canvas.drawCircle(x, y, radius + Dimensions.RING_GAP, this.ringPaint);
                    }

                    // The label is centred horizontally by shifting left by half its measured
                    // width.
                    String label = String.valueOf(target.getLabel().getNumber());
                    float textWidth = this.textPaint.measureText(label);
                    canvas.drawText(String.valueOf(target.getLabel().getNumber()), x - textWidth / 2.0F, y - dy, this.textPaint);
                }

                Unit done = Unit.INSTANCE;
            }
        }
    }

    /**
     * The rotation is stored negated in matrix; after this call draw ignores referencePoint and
     * handleTap no longer subtracts it.
     */
    public final void setProjectionOffsets(Coordinate northDirGridRefToProjZeroOffset, FieldPoint offset, float rotZDegree) {
        this.gridOrigin = northDirGridRefToProjZeroOffset;
        this.offset = offset;
        this.matrix.setRotate(-rotZDegree);
        this.offsetsSet = true;
    }

    public final boolean handleClick(Context context, Coordinate clickPos) {
        Coordinate clicked = clickPos;
        // Without a context nothing changes and the tap counts as unhandled.
        if (context == null) {
            return false;
        }

        // Tolerance is the marker radius converted to meters and shrunk by zoom; e.g. radius 20
        // px, scale 10 and zoom 2 give 1 m.
        float tapRadiusMeters = this.radius / this.scale / this.zoom;
        Iterable<Target2> candidates = this.targets;
        List<Target2> matches = new ArrayList<>();
        Iterator<Target2> iterator = candidates.iterator();

        while (iterator.hasNext()) {
            Target2 it = iterator.next();
            // The hit area is a square twice the tolerance wide around the tap, with strict
            // bounds, so a target exactly on an edge does not match.
            if (it.getMeterPosition().getEasting() > clicked.getEasting() - tapRadiusMeters && it.getMeterPosition().getEasting() < clicked.getEasting() + tapRadiusMeters && it.getMeterPosition().getNorthing() > clicked.getNorthing() - tapRadiusMeters && it.getMeterPosition().getNorthing() < clicked.getNorthing() + tapRadiusMeters)
                matches.add(it);
        }

        // Exactly one hit is toggled in multi mode, otherwise reported to the listener.
        if (matches.size() == 1) {
            Target2 chosen = matches.get(0);
            if (this.multiSelect) {
                this.toggleSelection(chosen);
            } else {
                TargetSelectedListener listener = this.targetListener;
                if (listener != null) {
                    listener.onTargetSelected(chosen);
                }
            }

            return true;
        } else if (!matches.isEmpty()) {
            // Several targets lie under the tap, so let the user pick one.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(context.getString(ResourceIds7.selectTargetTitle));
            // Items follow the order of matches, so the dialog index maps straight back into
            // matches in onTargetChosen.
            Collection<String> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(matches, 10));
            for (Target2 match : matches) {
                items.add(context.getString(ResourceIds7.targetItemFormat, match.getLabel().toString()));
            }
            builder.setItems(items.toArray(new String[0]), (dialog, index) -> onTargetChosen(matches, TargetOverlay.this, dialog, index)).show();
            return true;
        } else {
            // A tap on empty space ends multi mode, notifies both listeners and returns false.
            this.clearSelection();
            return false;
        }
    }

    // Maps a screen position back into projected coordinates before hit-testing.
    public final boolean handleTap(Context context,
                                   ScreenPoint clickPos,
                                   boolean longPress) {
        float[] points = new float[]{clickPos.getX(), clickPos.getY()};
        // Undoes draw's steps in reverse: referencePoint (only without offsets), pixel offset,
        // rotation, scale, y flip, grid origin; e.g. without offsets, reference (100, 200) and
        // scale 10 turn a tap at (120, 170) into (20, -30), then (2, -3), then easting 2, northing
        // 3.
        if (!this.offsetsSet) {
            points[0] -= this.referencePoint.x;
            points[1] -= this.referencePoint.y;
        }
        points[0] -= (this.offset != null ? this.offset.getX() : 0.0F) * this.scale;
        points[1] -= (this.offset != null ? this.offset.getY() : 0.0F) * this.scale * -1.0F;
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        inverse.mapPoints(points);
        points[0] /= this.scale;
        points[1] /= this.scale;
        points[1] *= -1.0F;
        points[0] += this.gridOrigin != null ? this.gridOrigin.getEasting() : 0.0F;
        points[1] += this.gridOrigin != null ? this.gridOrigin.getNorthing() : 0.0F;
        Coordinate projectPoint = Coordinate.of(points[0], points[1]);
        return !longPress ? this.handleClick(context, projectPoint) : this.handleLongPress(context, projectPoint);
    }

    public final boolean handleLongPress(Context context, Coordinate clickPos) {
        if (context == null) {
            return false;
        } else {
            // Multi mode goes on before the hit test, so a hit target is toggled into the
            // selection; a miss makes handleClick call clearSelection, which turns it off again.
            if (!this.multiSelect) {
                this.multiSelect = true;
            }

            return this.handleClick(context, clickPos);
        }
    }

    /**
     * Works like a long press on the cursor target: enters multi mode and toggles it; without
     * context or cursor it does nothing.
     */
    public final void selectCurrent(Context context) {
        if (context == null) {
            return;
        }

        Target2 selected = this.selectedTarget;
        if (selected == null) {
            return;
        }

        if (!this.multiSelect) {
            this.multiSelect = true;
        }

        this.toggleSelection(selected);
    }

    public final void clearSelection() {
        // Returns to single mode with an empty selection, telling the mode listener false and the
        // target listener null.
        this.multiSelect = false;
        if (this.modeListener != null) {
            this.modeListener.onModeChanged(false);
        }

        this.selectedTargets.clear();
        this.selectedIds = SetsKt.emptySet();
        if (this.targetListener != null) {
            this.targetListener.onTargetSelected(null);
        }

    }

    public final void setTargets(List<? extends Target2> newTargets) {
        // Copies the given items into the owned list under the draw lock; cursor and selection are
        // left unchanged.
        synchronized (this) {
            this.targets.clear();
            this.targets.addAll(newTargets);
        }
    }

    public final void toggleSelection(Target2 target) {
        // The mode listener hears the current mode only when the selection is empty beforehand,
        // that is when the first target is about to be added.
        if (this.selectedTargets.isEmpty() && this.modeListener != null) {
            this.modeListener.onModeChanged(this.multiSelect);
        }

        // Membership uses equals on Target2, while draw matches by id.
        if (this.selectedTargets.contains(target)) {
            this.selectedTargets.remove(target);
        } else {
            this.selectedTargets.add(target);
        }

        Iterable<Target2> selection;
        Collection<Long> ids;
        // Removing the last target ends multi mode through clearSelection; otherwise selectedIds
        // is rebuilt from the whole list and the target listener gets null, as no single target is
        // chosen.
        if (this.selectedTargets.isEmpty()) {
            this.clearSelection();
        } else {
            selection = this.selectedTargets;
            ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(selection, 10));
            Iterator<Target2> iterator = selection.iterator();

            while (iterator.hasNext()) {
                Target2 it = iterator.next();
                ids.add(it.getId());
            }

            this.selectedIds = CollectionsKt.toSet(ids);
            if (this.targetListener != null) {
                this.targetListener.onTargetSelected(null);
            }
        }
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public final List<Target2> getSelectedTargets() {
        return this.selectedTargets;
    }

    /**
     * False while disabled even when targets are loaded.
     */
    public final boolean hasTargets() {
        return this.enabled && !this.targets.isEmpty();
    }

    public final void setModeListener(SelectionModeListener listener) {
        this.modeListener = listener;
    }

    public final void setTargetListener(TargetSelectedListener listener) {
        this.targetListener = listener;
    }

    public final void setProjector(Function1<? super PointF, ? extends PointF> projector) {
        this.projector = projector;
    }

    public final void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Only changes the tap tolerance in handleClick; draw uses fixed pixel sizes.
     */
    public final void setZoom(float zoom) {
        this.zoom = zoom;
    }

    /**
     * which indexes the match list from handleClick, in the same order as the dialog items; the
     * choice is then handled like a single hit.
     */
    public static final void onTargetChosen(List filteredTargets, TargetOverlay overlay, DialogInterface dialog, int which) {
        Target2 chosen = (Target2) filteredTargets.get(which);
        if (overlay.multiSelect) {
            overlay.toggleSelection(chosen);
        } else {
            TargetSelectedListener listener = overlay.targetListener;
            if (listener != null) {
                listener.onTargetSelected(chosen);
            }
        }

    }

    public interface TargetSelectedListener {

        void onTargetSelected(Target2 target);

    }

    public interface SelectionModeListener {
        /**
         * Receives the current mode as the first target joins the selection, and false on every
         * clearSelection.
         */
        void onModeChanged(boolean isMultiSelection);
    }
}
