/*
 * Fills a vertical list with one group per device, each holding a tile for every active probe. A
 * bidirectional map from tile to probe lets taps and long presses find their probe, and lets
 * onProbeSelected find the tile to highlight. init, called from the constructor, must set the
 * inflater before any group is added. clear() empties both the map and the child views before a
 * rebuild.
 */
package de.prinotro.eva4mobile.carrier_system_config.geometryview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import java8.util.stream.StreamSupport;

import unnamed.BackgroundFactory;
import unnamed.Device;
import unnamed.DragHelper;
import unnamed.DrawableIds3;
import unnamed.EventCategory;
import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import unnamed.LayoutRes;
import unnamed.Logger2;
import unnamed.PackageListener;
import unnamed.Probe2;
import unnamed.ResourceIds3;
import unnamed.ResourceIds8;
import unnamed.SensorType;

/**
 * Tiles for the active probes, grouped by device. A tap reports the selection through
 * selectionDelegate.onProbeSelected, and a long press starts a drag.
 */
public class ProbePoolLayout extends LinearLayout implements View.OnLongClickListener, View.OnClickListener, PackageListener {
    public static final String TAG = ProbePoolLayout.class.getName();
    public final Vibrator vibrator;
    public final BiMap<View, Probe2> probeViews = HashBiMap.create();
    public PackageListener selectionDelegate;
    public LayoutInflater inflater;
    public boolean isEnabled;
    public Probe2 selectedProbe;

    public ProbePoolLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.vibrator = (Vibrator) this.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        this.isEnabled = true;
        init();
    }

    /**
     * GPS, compass and other sensors get an icon tile that only answers taps. All other probes get
     * a labelled ProbeSettingView that can also be long-pressed to drag.
     */
    private void addProbeView(LinearLayout parent, Probe2 probe) {
        View view = inflater.inflate(LayoutRes.probePoolItem, parent, false);
        Drawable background = BackgroundFactory.INSTANCE.getDrawable(this.getContext(), ResourceIds3.probeItemBackground);
        view.setBackground(background);
        ProbeSettingView probeView = view.findViewById(ResourceIds8.probeSettingView);
        ImageView imageView = view.findViewById(ResourceIds8.probeIcon);

        SensorType sensorType = probe.getSensorType();
        probeView.setProbeType(sensorType);

        if (sensorType == SensorType.COMPASS || sensorType == SensorType.GPS || sensorType == SensorType.OTHER) {
            switch (sensorType) {
                case COMPASS:
                    imageView.setImageResource(DrawableIds3.iconCompass);
                    break;
                case GPS:
                    imageView.setImageResource(DrawableIds3.iconGps);
                    break;
                // Only the other-sensor type reaches this branch, because of the enclosing check.
                default:
                    imageView.setImageResource(DrawableIds3.iconOther);
                    break;
            }

            imageView.setVisibility(View.VISIBLE);
            probeView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.GONE);
            probeView.setVisibility(View.VISIBLE);
            probeView.setProbeType(sensorType);

            if (probe.getName() != null) {
                probeView.setText(probe.getName());
            }

            view.setOnLongClickListener(this);
        }

        view.setOnClickListener(this);
        parent.addView(view);
        // A BiMap keeps its values unique, so adding the same probe a second time without clear()
        // makes put throw.
        probeViews.put(view, probe);
    }

    /**
     * Finds the selected probe's tile through the inverse map; a probe with no tile, e.g. an
     * inactive one, changes nothing.
     */
    private void setCurrentSelectedProbeState(boolean state) {
        if (selectedProbe != null) {
            View selected = probeViews.inverse().get(selectedProbe);
            if (selected != null) {
                selected.setSelected(state);
            }
        }
    }

    @Override
    public void onProbeSelected(Probe2 probe) {
        // The old highlight is removed first, so at most one tile is selected; null leaves none
        // selected.
        clearSelection();
        if (probe != null) {
            selectedProbe = probe;
            setCurrentSelectedProbeState(true);
        }
    }

    public void addProbeGroup(Device device) {
        View containerView = inflater.inflate(LayoutRes.probePoolGroup, this, false);
        TextView title = containerView.findViewById(ResourceIds8.groupTitle);
        // The container and its title view are added even for a device without probes, but the
        // title is only filled when probes exist. Inactive probes are skipped, so a device whose
        // probes are all inactive shows a title with no tiles.
        if (!device.getProbes().isEmpty()) {
            title.setText(device.getInfo().getName());
            LinearLayout probeLayout = containerView.findViewById(ResourceIds8.probeGroupContainer);
            StreamSupport.stream(device.getProbes())
                    .filter(Probe2::isActive)
                    .forEach(probe -> addProbeView(probeLayout, probe));
        }
        addView(containerView);
    }

    /**
     * Separators go between groups only, e.g. three devices give group, separator, group,
     * separator, group.
     */
    public void addGroups(List<Device> devices) {
        int size = devices.size();
        for (int i = 0; i < size; ++i) {
            addProbeGroup(devices.get(i));
            if (i < size - 1) {
                addView(inflater.inflate(LayoutRes.probePoolSeparator, this, false));
            }
        }
    }

    public final void init() {
        this.setWillNotDraw(false);
        inflater = LayoutInflater.from(getContext());
    }

    public void clearSelection() {
        this.setCurrentSelectedProbeState(false);
        this.selectedProbe = null;
    }

    public void clear() {
        this.probeViews.clear();
        this.removeAllViews();
    }

    @Override
    public void onClick(View view) {
        // A view that is not in the map reports a null selection, which lets the listener clear
        // it.
        if (this.probeViews.containsKey(view)) {
            Probe2 probe = this.probeViews.get(view);
            if (selectionDelegate != null) {
                selectionDelegate.onProbeSelected(probe);
            }
        } else {
            if (selectionDelegate != null) {
                selectionDelegate.onProbeSelected(null);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // isEnabled gates long presses only; taps keep selecting when it is false.
        if (isEnabled) {
            if ((this.probeViews.containsKey(view))) {
                final Probe2 probe = this.probeViews.get(view);
                if (selectionDelegate != null) {
                    // The listener hears the action before the drag begins and is told of the
                    // selection after the vibration.
                    selectionDelegate.onProbeAction(probe);
                }
                DragHelper.beginDrag(getContext(), view, probe);
                if (probe.getName() != null) {
                    Logger2.tag(new StringBuilder().append(TAG).append(EventCategory.CLICK).toString()).info("Clicked on Probe %s", probe.getName());
                }
                // Without a listener, the drag still starts but there is no vibration and no
                // selection.
                if (selectionDelegate != null) {
                    // VibrationEffect needs API 26.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(50);
                    }
                    selectionDelegate.onProbeSelected(probe);
                }
            } else {
                clearSelection();
            }
        }
        // Returns false, so the long press is not reported as consumed.
        return false;
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Only the tiles are changed; the super method is not called, so the layout's own
        // focusability stays as it was.
        for (View view : this.probeViews.keySet()) {
            view.setFocusable(focusable);
        }

    }

    @Override
    public void onProbeAction(Probe2 probe) {
    }

    public void setIsEnabled(boolean enabled) {
        this.isEnabled = enabled;
    }

    public void setSelectionListener(PackageListener listener) {
        this.selectionDelegate = listener;
    }
}
