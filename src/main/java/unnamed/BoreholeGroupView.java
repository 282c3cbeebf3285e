package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Boreholes that lie too close together on the plan to be drawn one by one: one circle at their
 * centre with their count. A tap on it offers the grouped boreholes to choose from.
 */
public final class BoreholeGroupView implements Locatable {
    public final SharedBhViewInfo style;
    public final List<BoreholeMarker> boreholeViews = new ArrayList<>();
    public float x;
    public float y;

    public BoreholeGroupView(Context context) {
        this.style = new SharedBhViewInfo(context);
    }

    /** The markers are copied, so the caller may reuse its list. */
    public void setBoreholeViews(List<BoreholeMarker> markers) {
        boreholeViews.clear();
        boreholeViews.addAll(markers);
        float sumX = 0f;
        float sumY = 0f;
        for (BoreholeMarker marker : markers) {
            sumX += marker.getX();
            sumY += marker.getY();
        }
        x = markers.isEmpty() ? 0f : sumX / markers.size();
        y = markers.isEmpty() ? 0f : sumY / markers.size();
    }

    public float getRadius() {
        return style.getOuterSize() + style.getRingCount() * style.getRingWidth();
    }

    /** Drawn highlighted when the selected borehole number is one of the group. */
    public void draw(Canvas canvas, float scale, int zoomLevel, int selectedNumber) {
        boolean containsSelected = false;
        for (BoreholeMarker marker : boreholeViews) {
            if (marker.getMeasurementId() == selectedNumber) {
                containsSelected = true;
            }
        }
        float radius = getRadius();
        Paint fill = style.getFillPaint();
        int color = fill.getColor();
        fill.setColor(style.colorFor(containsSelected));
        canvas.drawCircle(x, y, radius, fill);
        fill.setColor(color);
        canvas.drawCircle(x, y, radius, style.getOutlinePaint());
        Paint label = style.getLabelPaint();
        String text = String.valueOf(boreholeViews.size());
        canvas.drawText(text, x - label.measureText(text) / 2f, y + label.getTextSize() / 3f, label);
    }

    public boolean isHit(float screenX, float screenY) {
        float radius = getRadius();
        float dx = screenX - x;
        float dy = screenY - y;
        return dx * dx + dy * dy <= radius * radius;
    }

    /** Lists the grouped boreholes by number; the chosen marker goes to onChosen. */
    public void showChooser(Context context, float screenX, float screenY, final Function1<BoreholeMarker, Unit> onChosen) {
        final List<BoreholeMarker> markers = new ArrayList<>(boreholeViews);
        CharSequence[] labels = new CharSequence[markers.size()];
        for (int i = 0; i < markers.size(); i++) {
            labels[i] = String.valueOf(markers.get(i).getMeasurementId());
        }
        new AlertDialog.Builder(context)
                .setItems(labels, (dialog, which) -> {
                    onChosen.invoke(markers.get(which));
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public ScreenPoint getLocation() {
        return ScreenPoint.of(x, y);
    }
}
