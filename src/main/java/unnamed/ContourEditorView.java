/*
 * Edits a list of GPS contour vertices for a field: vertices are added through a point picker
 * dialog, edited or removed through list adapter callbacks, and one vertex is chosen as start
 * point. Edits and additions are saved through EventBus.save, whose callback reloads the list with
 * setContourPoints and writes it into the field context's contour. recomputeContour turns the
 * vertices into local positions: the start vertex and the one after it give the orientation, every
 * vertex becomes an offset from the start point rotated by that angle, and the preview is redrawn.
 * setFieldFragment must run before anything that uses fieldFragment, such as dialogs, removal or
 * the save callback.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.measurement.surface.geo.customview.GeoContourPreview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;
import kotlin.collections.CollectionsKt;

public class ContourEditorView extends LinearLayout implements ItemListAdapter.ItemActionListener {

    public FieldSurveyFragment fieldFragment;
    public ItemListAdapter contourAdapter;
    public Button addVertexButton;
    public RecyclerView contourList;
    public GeoContourPreview contourPreview;
    public View startPointButton;
    public TextView startPointText;
    /**
     * The same list instance is handed to the adapter in initViews, so in-place changes show after
     * notifyDataSetChanged.
     */
    public final List<GeoContourPoint> vertices = new ArrayList<>();
    /**
     * Rebuilt by recomputeContour; left empty when there are fewer than three vertices.
     */
    public final List<FieldPoint> contourPositions = new ArrayList<>();
    /**
     * Bearing in degrees from the start vertex to the next; keeps its last value when there are
     * fewer than three vertices.
     */
    public float contourOrientation = 0f;
    /**
     * One label per vertex, rebuilt by updateStartPointLabels.
     */
    public String[] startPointLabels = new String[0];
    /**
     * Index into vertices; updateStartPointLabels resets it to 0 when it is out of range.
     */
    public int startPointIndex = 0;

    public ContourEditorView(Context context) {
        super(context);
        // Views are bound in the constructor, so setters and callbacks can use them straight away.
        initViews();
    }

    @Override
    public void onPrimaryAction(int position) {
        // The picker is prefilled with the vertex's current position; the callback replaces it in
        // place, saves, and redraws.
        showPointPicker(vertices.get(position).getPosition(), (target, pickedPosition) -> {
            vertices.get(position).setPosition(pickedPosition);
            persistVertices(vertices);
            contourAdapter.notifyDataSetChanged();
            recomputeContour();
            Logger2.forTag("MeasureContourView" + EventCategory.CLICK.getLabel())
                    .info("Edited vertex %s of gps position", position);
        });
    }

    @Override
    public void onSecondaryAction(int position) {
        Logger2.forTag("MeasureContourView" + EventCategory.CLICK.getLabel()).info("Remove vertex %s from gps contour", position);
        // Removes the vertex from this list, from the field context's contour, and through the
        // EventBus. The field context must be a FieldContext or the cast throws.
        GeoContourPoint contourPoint = vertices.remove(position);
        ((FieldContext) fieldFragment.getFieldContext()).getContour().getMarkers().remove(contourPoint);
        // After the list removal above, the point is also deleted from storage through the
        // EventBus, then the list, contour and field view are refreshed.
        EventBus.getInstance().delete(Collections.singletonList(contourPoint), null);
        contourAdapter.notifyDataSetChanged();
        recomputeContour();
        fieldFragment.getFieldRefresher().refresh(fieldFragment.getFieldContext());
    }

    public List<FieldPoint> getContourPositions() {
        // The PointF mapping only serves the emptiness test: the FieldPoint list itself is
        // returned when non-empty, and null otherwise, e.g. with only two vertices.
        List<PointF> points = StreamSupport.stream(contourPositions).map(ContourEditorView::toPointF).collect(Collectors.toList());
        return CollectionsKt.any(points) ? contourPositions : null;
    }

    public float getContourOrientation() {
        return contourOrientation;
    }

    public String[] getStartPointPositions() {
        // Rebuilding the labels may also reset startPointIndex before the labels are returned.
        updateStartPointLabels();
        return startPointLabels;
    }

    public GeoPosition getFieldZeroGeoRef() {
        // A start reference exists only with at least three vertices and an in-range index;
        // otherwise null.
        if (vertices.size() > 2 && startPointIndex >= 0 && startPointIndex < vertices.size()) {
            return vertices.get(startPointIndex).getPosition();
        }
        return null;
    }

    public int getStartPointIndex() {
        return startPointIndex;
    }

    public final void initViews() {
        // Inflating into this view lets the following findViewById calls find the children.
        inflate(getContext(), LayoutRes.contourEditorLayout, this);
        addVertexButton = findViewById(IdRes.addVertexButton);
        contourList = findViewById(IdRes.contourList);
        contourPreview = findViewById(IdRes.contourPreview);
        startPointButton = findViewById(IdRes.startPointButton);
        startPointText = findViewById(IdRes.startPointText);
        LinearLayoutManager gpsContourLayout = new LinearLayoutManager(getContext());
        contourList.setLayoutManager(gpsContourLayout);
        contourAdapter = new ItemListAdapter(vertices, this);
        contourList.setAdapter(contourAdapter);
        addVertexButton.setOnClickListener(this::onAddClick);
        startPointButton.setOnClickListener(this::onStartPointClick);
    }

    private void onAddClick(View sender) {
        beginAddVertex();
    }

    private void onStartPointClick(View sender) {
        showStartPointDialog();
    }

    @Override
    public void setEnabled(boolean enabled) {
        addVertexButton.setEnabled(enabled);
        contourList.setEnabled(enabled);
        contourAdapter.setEditable(enabled);
        // When disabled the start point button is removed from layout rather than just greyed out.
        startPointButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        super.setEnabled(enabled);
    }

    /**
     * Refills the existing list instead of replacing it, keeping the adapter's reference; null
     * gives an empty list.
     */
    public void setContourPoints(List<GeoContourPoint> points) {
        vertices.clear();
        if (points != null) {
            vertices.addAll(points);
        }
        contourAdapter.notifyDataSetChanged();
        recomputeContour();
    }

    public void setFieldFragment(FieldSurveyFragment fieldFragment) {
        this.fieldFragment = fieldFragment;
        // The instanceof check also excludes null; the contour's rotation is taken as the start
        // index, and its label uses index + 1. The preview is not recomputed here.
        if (fieldFragment.getFieldContext() != null && fieldFragment.getFieldContext() instanceof FieldContext) {
            Contour contour = ((FieldContext) fieldFragment.getFieldContext()).getContour();
            if (contour != null) {
                this.startPointIndex = contour.getRotation();
                this.startPointText.setText(FieldGeoUtils.indexToLetters(startPointIndex + 1));
            }
        }
    }

    public final void showStartPointDialog() {
        // No dialog without vertices or while the host activity is missing or finishing.
        if (vertices.size() > 0) {
            updateStartPointLabels();
            BaseActivity ctx = fieldFragment.getHostActivity();
            if (ctx != null && !ctx.isFinishing()) {
                new androidx.appcompat.app.AlertDialog.Builder(ctx)
                        .setTitle(ctx.getString(StringRes.startPointTitle))
                        .setItems(startPointLabels, this::onStartPointSelected)
                        .create()
                        .show();
            }
        }
    }

    private void onStartPointSelected(DialogInterface dialog, int index) {
        Logger2.forTag("MeasureContourView" + EventCategory.EVENT.getLabel()).info("Set startpoint of first track to position %s", index);
        // The dialog item index matches startPointLabels, so it is used both as label and as new
        // start index.
        startPointText.setText(startPointLabels[index]);
        startPointIndex = index;
        recomputeContour();
    }

    public final void recomputeContour() {
        contourPositions.clear();
        // Labels are rebuilt before the index is read, because rebuilding clamps startPointIndex
        // into range.
        updateStartPointLabels();
        if (startPointLabels.length > 0) {
            startPointText.setText(startPointLabels[startPointIndex]);
            contourPreview.setStartPointIndex(startPointIndex);
        } else {
            startPointText.setText("-");
        }
        // At least three vertices are needed for a contour.
        if (vertices.size() > 2) {
            GeoPoint startPoint = null;
            GeoPoint xPoint = null;

            if (startPointIndex >= 0 && startPointIndex < vertices.size()) {
                startPoint = new GeoPoint(vertices.get(startPointIndex).getPosition().getLatitude(), vertices.get(startPointIndex).getPosition().getLongitude());
                // The next vertex wraps around: with four vertices and start index 3, the x point
                // is vertex 0.
                xPoint = new GeoPoint(vertices.get((startPointIndex + 1) % vertices.size()).getPosition().getLatitude(),
                        vertices.get((startPointIndex + 1) % vertices.size()).getPosition().getLongitude());
            } else {
                // Falls back to the first two vertices when the start index is out of range.
                startPoint = new GeoPoint(vertices.get(0).getPosition().getLatitude(), vertices.get(0).getPosition().getLongitude());
                xPoint = new GeoPoint(vertices.get(1).getPosition().getLatitude(), vertices.get(1).getPosition().getLongitude());
            }

            contourOrientation = (float) GeoMath.bearing(startPoint, xPoint);

            // Offsets of every vertex from the start point, rotated by the contour orientation
            float[] localPositions = new float[vertices.size() * 2];
            for (int i = 0; i < vertices.size(); i++) {
                GeoPosition gpsPosition = vertices.get(i).getPosition();
                // Offsets are stored interleaved: vertex i uses slots 2i and 2i + 1.
                double[] localPosition = GeoMath.toLocalOffset(startPoint.latitude, startPoint.longitude, gpsPosition.getLatitude(), gpsPosition.getLongitude());
                localPositions[i * 2] = (float) localPosition[0];
                localPositions[i * 2 + 1] = (float) localPosition[1];
            }

            Matrix rotationMatrix = new Matrix();
            // The rotation is about the origin, which is the start point in these offsets, by
            // contourOrientation degrees.
            rotationMatrix.preRotate(contourOrientation);
            rotationMatrix.mapPoints(localPositions);

            // This yields one FieldPoint per vertex, in vertex order.
            for (int i = 0; i < localPositions.length; i += 2) {
                FieldPoint contourPoint = FieldPoint.of2d(localPositions[i], localPositions[i + 1]);
                contourPositions.add(contourPoint);
            }

        }

        // The preview gets the points and whether there are any, so it is updated even when the
        // contour is empty.
        List<PointF> points = StreamSupport.stream(contourPositions).map(ContourEditorView::toPreviewPoint).collect(Collectors.toList());
        contourPreview.setPoints(points, CollectionsKt.any(points));
    }

    public static PointF toPointF(FieldPoint p) {
        return new PointF(p.getX(), p.getY());
    }

    public static PointF toPreviewPoint(FieldPoint p) {
        return new PointF(p.getX(), p.getY());
    }

    public final void updateStartPointLabels() {
        // One label per vertex, upper-cased from indexToLetters(i + 1); e.g. three vertices use
        // inputs 1, 2 and 3.
        startPointLabels = new String[vertices.size()];
        for (int i = 0; i < startPointLabels.length; i++) {
            startPointLabels[i] = FieldGeoUtils.indexToLetters(i + 1).toUpperCase();
        }
        if (startPointIndex < 0 || startPointIndex >= startPointLabels.length) {
            startPointIndex = 0;
        }
    }

    /**
     * Nothing happens without a field fragment. A null position opens the add title with no
     * coordinates; the callback is set after show.
     */
    public final void showPointPicker(GeoPosition position, SetGpsPositionDialog.OnLocationSetListener work) {
        if (fieldFragment != null) {
            SetGpsPositionDialog fp = new SetGpsPositionDialog();
            Bundle fpArgs = new Bundle();
            if (position != null) {
                fpArgs.putInt("title", StringRes.editPointTitle);
                fpArgs.putDouble("latitude", position.getLatitude());
                fpArgs.putDouble("longitude", position.getLongitude());
            } else {
                fpArgs.putInt("title", StringRes.addPointTitle);
            }
            fp.setArguments(fpArgs);
            fp.show(fieldFragment.getFragmentManager(), null);
            fp.setCallback(work, SetGpsPositionDialog.LocationType.POINT);
        }
    }

    public void beginAddVertex() {
        showPointPicker(null, (target, position) -> {
            Logger2.forTag("MeasureContourView" + EventCategory.CLICK.getLabel()).info("Add vertex to gps contour");
            // The new vertex is tagged with the current field's id and a copy of the picked
            // position; the list is redrawn only when the save callback reloads it.
            vertices.add(new GeoContourPoint(fieldFragment.getFieldContext().getField().getId(), GeoPosition.copyOf(position)));
            persistVertices(vertices);
        });
    }

    /**
     * On success the saved list replaces vertices, is written into the field context's contour
     * with the current start index, and the field view is refreshed. On error the local list stays
     * and is only redrawn.
     */
    public final void persistVertices(List<GeoContourPoint> vertices) {
        EventBus.getInstance().save(vertices, new ResultCallback() {
            @Override
            public void onResult(DbResponse event) {
                // The saved data is cast to a raw List and passed on unchecked.
                List contour = (List) event.getData();
                setContourPoints(contour);
                FieldContext result = (FieldContext) fieldFragmentOf(ContourEditorView.this).getFieldContext();
                result.getContour().setItems(result.getContour().getItems(), contourPointsOf(ContourEditorView.this), startPointIndexOf(ContourEditorView.this));
                fieldFragmentOf(ContourEditorView.this).getFieldRefresher().refresh(fieldFragmentOf(ContourEditorView.this).getFieldContext());
            }

            @Override
            public void onError(AppContext eventType, int errorCode) {
                Logger2.forTag("MeasureContourView" + EventCategory.EVENT.getLabel()).info("Saving gps contour failed with error %s", errorCode);
                contourAdapter.notifyDataSetChanged();
                recomputeContour();
            }
        });
    }

    /**
     * These static accessors let the anonymous save callback read the view's fields.
     */
    public static FieldSurveyFragment fieldFragmentOf(ContourEditorView view) {
        return view.fieldFragment;
    }

    public static List contourPointsOf(ContourEditorView view) {
        return view.vertices;
    }

    public static int startPointIndexOf(ContourEditorView view) {
        return view.startPointIndex;
    }
}
