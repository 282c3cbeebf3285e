/*
 * Shows each probe of the given list as one text row with the latest value the carrier system
 * reported for it. setDrawerOpen registers onResult with CarrierManager, and onResult hands each
 * labelled point to the main thread, where the value is stored by probe id and only that probe's
 * row is redrawn. onBindViewHolder turns the stored value into a percentage of the scale for the
 * probe's sensor type and colours it against the filter. setFilter, setScale and reset change what
 * every row shows, so they redraw all rows.
 */
package unnamed;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The probe list of the probe-inspection drawer: one row per probe with its latest value in
 * percent of the scale of its sensor type. While the drawer is open it listens to the carrier
 * system's data; values outside the filter range are marked.
 */
public class ProbeAdapter extends RecyclerView.Adapter<ProbeAdapter.ProbeHolder> implements DataPointListener {

    public static class ProbeHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ProbeHolder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    public final List<Probe2> probes;
    /**
     * Latest value per probe id; onResult writes it only through handler, on the main thread where
     * rows are bound.
     */
    public final Map<Long, Float> values = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Both scales start at 100, so a value reads as its own percentage until setScale changes
     * them.
     */
    public int magnetometerScale = 100;
    public int metalDetectorScale = 100;
    public Sample filter;
    public boolean drawerOpen;

    public ProbeAdapter(List<Probe2> probes) {
        this.probes = probes;
    }

    @Override
    public ProbeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int padding = Math.round(8 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return new ProbeHolder(text);
    }

    @Override
    public void onBindViewHolder(ProbeHolder holder, int position) {
        Probe2 probe = probes.get(position);
        Float value = values.get(probe.getId());
        // An unlabelled probe shows its data position, which is -1 for a probe its device has not
        // reported.
        String name = probe.getLabel() != null ? probe.getLabel() : String.valueOf(probe.getDataPos());
        // A probe with no value since creation or the last reset shows only its name, in grey.
        if (value == null) {
            holder.text.setText(name);
            holder.text.setTextColor(Color.GRAY);
            return;
        }
        int scale = probe.getSensorType() == SensorType.MAGNETOMETER ? magnetometerScale : metalDetectorScale;
        // Example: value 42.5 with scale 50 gives 85.0, shown as "42.5 (85%)"; a zero scale shows
        // 0% instead of dividing by zero.
        float percent = scale != 0 ? value * 100f / scale : 0f;
        holder.text.setText(String.format(Locale.ROOT, "%s  %.1f (%.0f%%)", name, value, percent));
        // The bounds are inclusive, so a value equal to min or max stays black; without a filter
        // every value is black.
        boolean outside = filter != null && (value < filter.getMin() || value > filter.getMax());
        holder.text.setTextColor(outside ? Color.RED : Color.BLACK);
    }

    @Override
    public int getItemCount() {
        return probes.size();
    }

    @Override
    public void onResult(DataPoint point) {
        // Only labelled points carry a probe value; every other point is ignored.
        if (!(point instanceof LabelPoint)) return;
        LabelPoint labelPoint = (LabelPoint) point;
        for (int i = 0; i < probes.size(); i++) {
            Long id = probes.get(i).getId();
            if (id != null && id == labelPoint.getProbeId()) {
                // The row position is taken when the point arrives; the first probe with a
                // matching id wins and the loop stops.
                final int position = i;
                final Float value = labelPoint.getValue();
                // The map write and the row refresh both run on the main looper, where
                // RecyclerView expects notify calls.
                handler.post(() -> {
                    values.put(id, value);
                    notifyItemChanged(position);
                });
                return;
            }
        }
    }

    /** Listens to the probes' data only while the drawer is open. */
    public void setDrawerOpen(boolean open) {
        drawerOpen = open;
        if (open) {
            CarrierManager.getInstance().addEventListener(this);
        } else {
            CarrierManager.getInstance().removeEventListener(this);
        }
    }

    public void setFilter(Sample filter) {
        this.filter = filter;
        notifyDataSetChanged();
    }

    public void setScale(int scale, SensorType sensorType) {
        if (sensorType == SensorType.MAGNETOMETER) {
            magnetometerScale = scale;
        } else {
            metalDetectorScale = scale;
        }
        notifyDataSetChanged();
    }

    /** Forgets the values shown. */
    public void reset() {
        // Rows go back to grey names until new points arrive.
        values.clear();
        notifyDataSetChanged();
    }
}
