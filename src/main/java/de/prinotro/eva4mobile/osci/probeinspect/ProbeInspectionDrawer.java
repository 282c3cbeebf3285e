/*
 * A side drawer panel that lets the user pick display scales for magnetometer and metal detector
 * probes, and lists the enabled, ready probes of those two types. When the view is attached,
 * initViews looks up the views from the root view, fills the two spinners from survey settings,
 * builds a ProbeAdapter over the carrier system's supported sensors and applies the stored scales.
 * A spinner pick saves the new scale string to settings and then calls setScale. setScale parses
 * the value, falls back to 100, and passes it to the adapter and the optional ScaleChangeListener.
 * The drawer open and close callbacks forward the open flag to the adapter.
 */
package de.prinotro.eva4mobile.osci.probeinspect;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.List;

import java8.util.OptionalInt;
import java8.util.stream.Collectors;
import java8.util.stream.IntStreams;
import java8.util.stream.StreamSupport;

import unnamed.CarrierManager;
import unnamed.Vehicle;
import unnamed.IdRes;
import unnamed.EventCategory;
import unnamed.Logger2;
import unnamed.Probe2;
import unnamed.ProbeAdapter;
import unnamed.Sample;
import unnamed.SensorType;
import unnamed.StringRes;
import unnamed.AppPreferences;

public class ProbeInspectionDrawer extends LinearLayout implements DrawerLayout.DrawerListener {
        private static final String CATEGORY = "ProbeInspectionDrawer";
        public View statusbarView;
        /**
         * Filled in initViews; spinner item positions match these list indices because
         * setupSpinner maps the items in order.
         */
        public List<String> mdScales;
        public List<String> magScales;
        public AfSpinner mdSpinner;
        public AfSpinner magSpinner;
        @Nullable
        public ScaleChangeListener scaleListener;

        /**
         * Parsed scales currently in effect; 100 until setScale assigns them and whenever parsing
         * fails.
         */
        public int magScale = 100;
        public int mdScale = 100;
        public RecyclerView probeList;
        /**
         * Stays null until initViews finds a carrier system, which is why each method that uses it
         * checks for null first.
         */
        public ProbeAdapter probeAdapter;

        public ProbeInspectionDrawer(final Context context, @Nullable final AttributeSet attrs) {
                super(context, attrs);
        }

        /**
         * Only the opened and closed events are acted on; sliding and state changes are ignored.
         */
        @Override
        public void onDrawerSlide(@NonNull final View drawerView, final float slideOffset) {
        }

        @Override
        public void onDrawerOpened(@NonNull final View drawerView) {
                if (probeAdapter != null) {
                        Logger2.tag(CATEGORY + EventCategory.CLICK.getSuffix()).i("Open Probeinspection drawer");
                        probeAdapter.setDrawerOpen(true);
                }
        }

        @Override
        public void onDrawerClosed(@NonNull final View drawerView) {
                if (probeAdapter != null) {
                        Logger2.tag(CATEGORY + EventCategory.CLICK.getSuffix()).i("Close Probeinspection drawer");
                        probeAdapter.setDrawerOpen(false);
                }
        }

        @Override
        public void onDrawerStateChanged(final int newState) {
        }

        /**
         * Only one listener is kept; a new one replaces the old, and null stops the notifications.
         */
        public void setOnScaleChangedListener(@Nullable final ScaleChangeListener scaleChangedListener) {
                this.scaleListener = scaleChangedListener;
        }

        public void resetAdapter() {
                if (probeAdapter != null) {
                        probeAdapter.reset();
                }
        }

        /**
         * Runs on every attach to a window, and returns early in the layout preview. The spinners
         * and the list are looked up from the root view, so they may live anywhere in the window's
         * hierarchy, not only inside this layout.
         */
        public final void initViews() {
                if (isInEditMode()) {
                        return;
                }

                statusbarView = findViewById(IdRes.drawer_statusbar);

                final AppPreferences settings = PrinotroApp.getInstance().getSurveySettings();
                mdScales = settings.getMetalDetectorScales();
                // These locals shadow the int fields; the fields are only set by the setScale
                // calls at the end.
                final String mdScale = settings.getMetalDetectorScale();

                magScales = settings.getMagnetometerScales();
                final String magScale = settings.getMagnetometerScale();

                mdSpinner = (AfSpinner) getRootView().findViewById(IdRes.cardview_select_md);
                magSpinner = (AfSpinner) getRootView().findViewById(IdRes.cardview_select_mag);
                setupSpinner(mdSpinner, mdScales, mdScale, StringRes.cardview_mdscale);
                setupSpinner(magSpinner, magScales, magScale, StringRes.cardview_magscale);
                mdSpinner.setListener(mdScaleListener);
                magSpinner.setListener(magScaleListener);

                probeList = (RecyclerView) getRootView().findViewById(IdRes.drawer_probelist);
                probeList.setLayoutManager(new LinearLayoutManager(getContext()));
                probeList.setHasFixedSize(true);
                // initViews can run again on a later attach, and this guard keeps the dividers
                // from stacking up.
                if (probeList.getItemDecorationCount() == 0) {
                        probeList.addItemDecoration(new DividerItemDecoration(getContext(), RecyclerView.VERTICAL));
                }

                final Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
                if (carrierSystem != null) {
                        // Only magnetometer and metal detector sensors that are enabled and ready
                        // are listed; see isSupportedProbe.
                        probeAdapter = new ProbeAdapter(
                                StreamSupport.stream(carrierSystem.getAllSensors())
                                             .filter(ProbeInspectionDrawer::isSupportedProbe)
                                             .collect(Collectors.toList()));
                        probeList.setAdapter(probeAdapter);
                }
                // Applies the stored settings to the fields, the adapter and the listener, which
                // receives two calls, magnetometer first.
                setScale(magScale, SensorType.MAGNETOMETER);
                setScale(mdScale, SensorType.METAL_DETECTOR);
        }

        /**
         * Each scale becomes a label of scale, a space, then the template text; for example, scale
         * "200" with a template string of "mm" gives "200 mm". The first entry equal to
         * selectedScale is selected. If there is no match, including when selectedScale is null,
         * no selection call is made.
         */
        public final void setupSpinner(@NonNull AfSpinner spinner, List<String> scales, String selectedScale,
                                  int template) {
                final Context context = getContext();
                if (context == null) {
                        return;
                }
                String templateString = context.getString(template);
                spinner.setData(StreamSupport.stream(scales)
                                             .map((String scale) ->
                                                     makeScaleItem(templateString, scale))
                                             .collect(Collectors.toList()));

                final OptionalInt selectedIndex = IntStreams.range(0, scales.size())
                                                            .filter((int index) ->
                                                                    isSelectedItem(scales, selectedScale, index))
                                                            .findFirst();
                if (selectedIndex.isPresent()) {
                        spinner.selectItem(selectedIndex.getAsInt(), true);
                }
        }

        public static boolean isSelectedItem(List<String> scales, String selectedScale, int index) {
                return scales.get(index).equals(selectedScale);
        }

        @NonNull
        public static AfSpinner.Item makeScaleItem(String templateString, String scale) {
                // Scale first, then the resource text, separated by one space.
                return new AfSpinner.Item(String.format("%s %s", scale, templateString), null);
        }

        @Override
        public void onAttachedToWindow() {
                super.onAttachedToWindow();
                initViews();
        }

        /**
         * All three conditions must hold: the sensor type is magnetometer or metal detector, and
         * the probe is enabled and ready.
         */
        public static boolean isSupportedProbe(Probe2 p) {
                return (p.getSensorType() == SensorType.MAGNETOMETER
                        || p.getSensorType() == SensorType.METAL_DETECTOR)
                       && p.isEnabled()
                       && p.isReady();
        }

        /**
         * Rebuilds both spinners from the currently saved scale strings, but reuses the scale
         * lists loaded in initViews, which must have run first. It does not call setScale itself.
         */
        public void reloadScales()
        {
                final AppPreferences settings = PrinotroApp.getInstance().getSurveySettings();

                final String mdScale = settings.getMetalDetectorScale();
                final String magScale = settings.getMagnetometerScale();
                setupSpinner(mdSpinner, mdScales, mdScale, StringRes.cardview_mdscale);
                setupSpinner(magSpinner, magScales, magScale, StringRes.cardview_magscale);
        }

        /**
         * Receives the parsed int scale, including the 100 fallback.
         */
        public interface ScaleChangeListener {
                void onScaleChanged(SensorType sensorType, int scale);
        }

        /**
         * Does nothing until initViews has created the adapter.
         */
        public void setProbeFilter(Sample sample) {
                if (probeAdapter != null) {
                        probeAdapter.setFilter(sample);
                }
        }

        /**
         * The bounds check drops positions outside the list, such as -1. A valid pick is saved to
         * the survey settings before it is applied, so reloadScales and later runs of initViews
         * see it.
         */
        public final AfSpinner.OnItemSelectedListener magScaleListener = new AfSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, AfSpinner.Item item) {
                        if (!(position >= 0 && position < magScales.size())) {
                                return;
                        }
                        Logger2.tag(CATEGORY + EventCategory.INPUT.getSuffix())
                                .i("MAG scale was changed by user to %s", magScales.get(position));
                        PrinotroApp.getInstance().getSurveySettings().setMagnetometerScale(magScales.get(position));

                        setScale(magScales.get(position), SensorType.MAGNETOMETER);
                }
        };

        /**
         * Same flow as magScaleListener, for the metal detector scale list and setting.
         */
        public final AfSpinner.OnItemSelectedListener mdScaleListener = new AfSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, AfSpinner.Item item) {
                        if (!(position >= 0 && position < mdScales.size())) {
                                return;
                        }
                        Logger2.tag(CATEGORY + EventCategory.INPUT.getSuffix())
                                .i("MD scale was changed by user to %s", mdScales.get(position));
                        PrinotroApp.getInstance().getSurveySettings().setMetalDetectorScale(mdScales.get(position));
                        setScale(mdScales.get(position), SensorType.METAL_DETECTOR);
                }
        };

        /**
         * Any sensor type other than MAGNETOMETER takes the metal detector branch. For example,
         * "250" sets the field to 250, while "abc" logs a warning and uses 100. Either way, the
         * adapter and listener receive the resulting int.
         */
        public final void setScale(String scale, SensorType sensor)
        {
                if (sensor == SensorType.MAGNETOMETER) {
                        try {
                                magScale = Integer.parseInt(scale);
                        } catch (NumberFormatException e) {
                                Logger2.tag(CATEGORY).w("Could not parse MAG scale %s; Using default value", scale);
                                magScale = 100;
                        }
                        if (probeAdapter != null) {
                                probeAdapter.setScale(magScale, sensor);
                        }
                        if (scaleListener != null) {
                                scaleListener.onScaleChanged(sensor, magScale);
                        }
                }
                else {
                        try {
                                mdScale = Integer.parseInt(scale);
                        } catch (NumberFormatException e) {
                                Logger2.tag(CATEGORY).w("Could not parse MD scale %s; Using default value", scale);
                                mdScale = 100;
                        }
                        if (probeAdapter != null) {
                                probeAdapter.setScale(mdScale, sensor);
                        }
                        if (scaleListener != null) {
                                scaleListener.onScaleChanged(sensor, mdScale);
                        }
                }
        }

        /**
         * Layout params height is in pixels, and requestLayout is needed for the new height to
         * take effect. Nothing happens before initViews has found the view.
         */
        public void setStatusbarSpacing(int height) {
                if (statusbarView != null) {
                        statusbarView.getLayoutParams().height = height;
                        statusbarView.requestLayout();
                }
        }
}
