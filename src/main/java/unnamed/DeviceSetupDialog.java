/*
 * Builds and shows an alert dialog for adding or editing a simulated device. The constructor
 * narrows the offered sensor types against the current carrier system and prepares a device info
 * with a random id. show picks the starting sensor config and inflates the view through
 * generateView; the spinners, text fields and sub-dialogs then update the shared fields
 * selectedSensorConfig, deviceInfo and the probe count text. Pressing done calls createProbes,
 * which builds the probe list and hands it, with the device info and, for magnetometers, a
 * distance holder, to the onNewDevice callback. Handlers that read view fields throw until
 * generateView has assigned them.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textfield.TextInputEditText;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class DeviceSetupDialog implements AfSpinner.OnItemSelectedListener {
    public final Context context;
    public final Device existingDevice;
    /**
     * Called once per done press with the device info and the new probes, plus a distance holder
     * for magnetometers and null for other types.
     */
    public final Function2<Pair<? extends DeviceInfo, ? extends List<? extends Probe2>>, SensorPositionHolder, Unit> onNewDevice;
    /**
     * Setup panels aligned by index with sensorTypes, so type spinner position i shows panel i;
     * with all four types, magnetometer shows the metal detector layout and metal detector the
     * empty view.
     */
    public List<View> sensorViews = new ArrayList<>();
    public TextView numberOfProbesTv;
    public TextView numberOfProbesLabelTv;
    public TextView mgCoilDiameter;
    public AfSpinner typeSpinner;
    public ConstraintLayout seposConfigView;
    public AfSpinner seposDistanceSpinner;
    public DeviceInfo deviceInfo;
    /**
     * Types offered in the type spinner; the constructor may remove GPS or COMPASS, and every
     * spinner position is mapped back through this list.
     */
    public List<SensorType> sensorTypes = CollectionsKt.mutableListOf(new SensorType[]{SensorType.GPS, SensorType.MAGNETOMETER, SensorType.METAL_DETECTOR, SensorType.COMPASS});
    /**
     * Config given to each created probe; set by show, by the magnetometer config spinner and by a
     * type change, and its radius is changed by the coil diameter editor.
     */
    public SensorConfig selectedSensorConfig;

    public DeviceSetupDialog(Context context, Device existingDevice, Function2<? super Pair<? extends DeviceInfo, ? extends List<? extends Probe2>>, ? super SensorPositionHolder, Unit> onNewDevice) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(onNewDevice, "onNewDevice");
        this.context = context;
        this.existingDevice = existingDevice;
        this.onNewDevice = (Function2<Pair<? extends DeviceInfo, ? extends List<? extends Probe2>>, SensorPositionHolder, Unit>) (Function2) onNewDevice;
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem != null) {
            Iterable<Device> devices = carrierSystem.getGroups();
            Intrinsics.checkNotNullExpressionValue(devices, "cs.devices");
            // first device of the carrier system that already has a compass probe
            Device compassDevice = null;
            for (Device device : devices) {
                List<Probe2> probes = device.getProbes();
                Intrinsics.checkNotNullExpressionValue(probes, "device.probes");
                Probe2 compassProbe = null;
                for (Probe2 probe : probes) {
                    if (probe.getSensorType() == SensorType.COMPASS) {
                        compassProbe = probe;
                        break;
                    }
                }
                if (compassProbe != null) {
                    compassDevice = device;
                    break;
                }
            }
            // With a compass already somewhere on the carrier, COMPASS stays offered only if the
            // edited device itself carries a compass probe; for a new device it is removed.
            if (compassDevice != null) {
                if (existingDevice != null) {
                    List<Probe2> probes = existingDevice.getProbes();
                    Intrinsics.checkNotNullExpressionValue(probes, "existingDevice.probes");
                    boolean hasCompass = false;
                    for (Probe2 probe : probes) {
                        if (probe.getSensorType() == SensorType.COMPASS) {
                            hasCompass = true;
                            break;
                        }
                    }
                    if (!hasCompass) {
                        this.sensorTypes.remove(SensorType.COMPASS);
                    }
                } else {
                    this.sensorTypes.remove(SensorType.COMPASS);
                }
            }
            // Same rule for GPS, except that presence is tested with the carrier's own GPS lookup
            // instead of scanning probes.
            if (carrierSystem.findGpsSensor() != null) {
                if (existingDevice != null) {
                    List<Probe2> probes = existingDevice.getProbes();
                    Intrinsics.checkNotNullExpressionValue(probes, "existingDevice.probes");
                    boolean hasGps = false;
                    for (Probe2 probe : probes) {
                        if (probe.getSensorType() == SensorType.GPS) {
                            hasGps = true;
                            break;
                        }
                    }
                    if (!hasGps) {
                        this.sensorTypes.remove(SensorType.GPS);
                    }
                } else {
                    this.sensorTypes.remove(SensorType.GPS);
                }
            }
        }

        String deviceName;

        if (existingDevice != null) {
            DeviceInfo info = existingDevice.getInfo();
            deviceName = info != null ? info.getName() : null;
        } else {
            deviceName = null;
        }

        // Falls back to the localized default name when there is no existing device, no info or no
        // name.
        if (deviceName == null) {
            deviceName = context.getString(R.string.default_device_name);
            Intrinsics.checkNotNullExpressionValue(deviceName, "context.getString(R.string.default_device_name)");
        }

        // A fresh random id and the simulated transport are used even when editing, so the
        // callback receives a new DeviceInfo that carries only the old name.
        this.deviceInfo = new DeviceInfo(UUID.randomUUID().toString(), Transport.SIMULATED, deviceName);
    }

    /**
     * Opens the edit dialog with the diameter captured when the view was built, not the currently
     * shown text, so a reset to 0.2 after a type change is not its starting value.
     */
    public static final void onCoilDiameterClick(TextView mgCoilDiameter, float diameter, DeviceSetupDialog setupDialog, View v) {
        Intrinsics.checkNotNullParameter(setupDialog, "this$0");
        Context context = mgCoilDiameter.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        CoilDiameterListener coilDiameterListener = new CoilDiameterListener(mgCoilDiameter, setupDialog);
        new EditDialog(context, null, "m", Float.valueOf(diameter), 0.2f, 4.0f, coilDiameterListener).show();
    }

    /**
     * The type spinner's listener onItemSelected reads seposDistanceSpinner, mgCoilDiameter,
     * numberOfProbesTv and seposConfigView, so all of them are assigned here before the type is
     * selected at the end.
     */
    public final View generateView() {
        View view = LayoutInflater.from(this.context).inflate(R.layout.new_device, null, false);
        if (view != null) {
            View seposLayout = view.findViewById(R.id.new_device_sepos_config_layout);
            Intrinsics.checkNotNullExpressionValue(seposLayout, "findViewById(R.id.new_device_sepos_config_layout)");
            this.seposConfigView = (ConstraintLayout) seposLayout;
            // Cleared so a repeated call does not append panels twice and break the index
            // alignment with sensorTypes.
            this.sensorViews.clear();
            // Panels of types not offered are hidden and left out of sensorViews, which keeps the
            // list aligned with sensorTypes.
            if (this.sensorTypes.contains(SensorType.GPS)) {
                List<View> list = this.sensorViews;
                View gpsLayout = view.findViewById(R.id.gps_setup_layout);
                Intrinsics.checkNotNullExpressionValue(gpsLayout, "findViewById(R.id.gps_setup_layout)");
                list.add(gpsLayout);
            } else {
                View gpsLayout = view.findViewById(R.id.gps_setup_layout);
                Intrinsics.checkNotNullExpressionValue(gpsLayout, "findViewById<View>(R.id.gps_setup_layout)");
                ViewUtils.setVisible(gpsLayout, false);
            }
            // Added unconditionally because MAGNETOMETER and METAL_DETECTOR are never removed from
            // sensorTypes.
            this.sensorViews.addAll(CollectionsKt.listOf(new View[]{view.findViewById(R.id.metaldetector_setup_layout), view.findViewById(R.id.empty_view)}));
            if (this.sensorTypes.contains(SensorType.COMPASS)) {
                List<View> views = this.sensorViews;
                View compassLayout = view.findViewById(R.id.compass_setup_layout);
                Intrinsics.checkNotNullExpressionValue(compassLayout, "findViewById(R.id.compass_setup_layout)");
                views.add(compassLayout);
            } else {
                View compassLayout = view.findViewById(R.id.compass_setup_layout);
                Intrinsics.checkNotNullExpressionValue(compassLayout, "findViewById<View>(R.id.compass_setup_layout)");
                ViewUtils.setVisible(compassLayout, false);
            }

            // coil radius of the existing device, a radius of 0 counts as unset
            Device device = this.existingDevice;
            Float radius = null;
            if (device != null) {
                List<Probe2> probes = device.getProbes();
                if (probes != null) {
                    Intrinsics.checkNotNullExpressionValue(probes, "probes");
                    Probe2 firstProbe = CollectionsKt.firstOrNull(probes);
                    if (firstProbe != null) {
                        SensorConfig sensorConfig = firstProbe.getSensorConfig();
                        if (sensorConfig != null) {
                            radius = sensorConfig.getRadius();
                        }
                    }
                }
            }
            if (Intrinsics.areEqual(radius, 0.0F)) {
                radius = null;
            }
            // Example: an existing probe radius of 0.15 gives 0.30; without one the selected
            // config's radius is doubled, and if that is also missing or 0 the diameter becomes
            // 0.2.
            float diameter;
            if (radius != null) {
                diameter = radius * 2;
            } else {
                SensorConfig config = this.selectedSensorConfig;
                if (config == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedSensorConfig");
                }
                Float configRadius = config.getRadius();
                if (Intrinsics.areEqual(configRadius, 0.0F)) {
                    configRadius = null;
                }
                if (configRadius == null) {
                    diameter = 0.2F;
                } else {
                    diameter = configRadius * 2;
                }
            }
            View diameterView = view.findViewById(R.id.metal_detector_diameter);
            final TextView diameterTv = (TextView) diameterView;
            diameterTv.setText(MeasurementFormatter.getInstance().formatTwoDecimals(Float.valueOf(diameter)));
            // Copied into a final local for the click lambda, which therefore always starts the
            // editor from this value.
            final float clickDiameter = diameter;
            diameterTv.setOnClickListener(v -> onCoilDiameterClick(diameterTv, clickDiameter, this, v));
            Intrinsics.checkNotNullExpressionValue(diameterView, "findViewById<TextView>(R\u2026          }\n            }");
            this.mgCoilDiameter = diameterTv;

            // Lists every magnetometer config by sensor name; spinner positions equal indices into
            // seposConfigs, which the listener below relies on.
            AfSpinner sensorConfSpinner = (AfSpinner) view.findViewById(R.id.metaldetector_sepos_sensor_conf);
            final List<SensorConfig> seposConfigs = SensorsHelper.INSTANCE.findConfigsByType(SensorType.MAGNETOMETER);
            ArrayList<AfSpinner.Item> configItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(seposConfigs, 10));
            for (SensorConfig config : seposConfigs) {
                String sensorName = config.getSensorName();
                Intrinsics.checkNotNullExpressionValue(sensorName, "it.sensorName");
                configItems.add(new AfSpinner.Item(sensorName, null, 2, null));
            }
            sensorConfSpinner.setData(configItems);
            // For a magnetometer device, preselects the config whose sensor name matches the first
            // probe's; without a match the spinner keeps its default position.
            Device configDevice = this.existingDevice;
            if (configDevice != null) {
                List<Probe2> probes = configDevice.getProbes();
                if (probes != null) {
                    Probe2 firstProbe = probes.get(0);
                    if (firstProbe != null) {
                        Intrinsics.checkNotNullExpressionValue(firstProbe, "get(0)");
                        if (firstProbe.getSensorType() == SensorType.MAGNETOMETER) {
                            int selectedIndex = -1;
                            int index = 0;
                            for (SensorConfig config : seposConfigs) {
                                if (Intrinsics.areEqual(firstProbe.getSensorConfig().getSensorName(), config.getSensorName())) {
                                    selectedIndex = index;
                                    break;
                                }
                                index++;
                            }
                            if (selectedIndex != -1) {
                                sensorConfSpinner.selectItem(selectedIndex, false);
                            }
                        }
                    }
                }
            }

            // Writes the picked magnetometer config into the shared selectedSensorConfig that
            // createProbes later applies.
            sensorConfSpinner.setListener(new AfSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index, AfSpinner.Item value) {
                    Intrinsics.checkNotNullParameter(value, "value");
                    DeviceSetupDialog.setSelectedSensorConfig(DeviceSetupDialog.this, seposConfigs.get(index));
                }
            });

            // Items follow the selectable distance list, named through the spinner's context, and
            // the start position is the carrier's configured distance.
            View distanceView = view.findViewById(R.id.fluxgate_sepos_distance);
            AfSpinner distanceSpinner = (AfSpinner) distanceView;
            List<SeposDistance> distances = SeposDistance.Companion.getSelectable();
            ArrayList<AfSpinner.Item> distanceItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(distances, 10));
            for (SeposDistance distance : distances) {
                Context spinnerContext = distanceSpinner.getContext();
                Intrinsics.checkNotNullExpressionValue(spinnerContext, "context");
                String name = distance.getName(spinnerContext);
                distanceItems.add(new AfSpinner.Item(name, null, 2, null));
            }
            distanceSpinner.setData(distanceItems);
            distanceSpinner.selectItem(this.getSeposDistanceIndex(), false);
            Intrinsics.checkNotNullExpressionValue(distanceView, "findViewById<AfSpinner>(\u2026dex, false)\n            }");
            this.seposDistanceSpinner = distanceSpinner;

            // Every keystroke is written into deviceInfo, so createProbes passes on the latest
            // name without reading this field.
            TextView nameTv = (TextInputEditText) view.findViewById(R.id.new_device_name);
            nameTv.setText(this.deviceInfo.getName());
            Intrinsics.checkNotNullExpressionValue(nameTv, "generateView$lambda$30$lambda$22");
            nameTv.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    DeviceSetupDialog.this.deviceInfo.setName(String.valueOf(s));
                }
            });

            // Shows the existing device's probe count, or 1 for a new device; it starts disabled
            // and onItemSelected enables it for magnetometer and metal detector.
            View probesView = view.findViewById(R.id.new_device_number_of_probes);
            TextView probesTv = (TextView) probesView;
            Device probesDevice = this.existingDevice;
            List<Probe2> existingProbes;
            int probeCount;
            if (probesDevice != null && (existingProbes = probesDevice.getProbes()) != null) {
                probeCount = existingProbes.size();
            } else {
                probeCount = 1;
            }
            probesTv.setText(String.valueOf(probeCount));
            probesTv.setEnabled(false);
            probesTv.setOnClickListener(v -> onNumberOfProbesTvClick(this, v));
            Intrinsics.checkNotNullExpressionValue(probesView, "findViewById<TextView>(R\u2026          }\n            }");
            this.numberOfProbesTv = probesTv;

            // The label opens the same count dialog, so the count can still be changed through the
            // label while the disabled text view gets no clicks.
            View labelView = view.findViewById(R.id.new_device_number_of_probes_hint);
            Intrinsics.checkNotNullExpressionValue(labelView, "findViewById(R.id.new_de…ce_number_of_probes_hint)");
            this.numberOfProbesLabelTv = (TextView) labelView;
            TextView labelTv = this.numberOfProbesLabelTv;
            if (labelTv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesLabelTv");
            }
            labelTv.setOnClickListener(v -> onNumberOfProbesLabelClick(this, v));

            View typeView = view.findViewById(R.id.new_device_type);
            Intrinsics.checkNotNullExpressionValue(typeView, "findViewById(R.id.new_device_type)");
            this.typeSpinner = (AfSpinner) typeView;
            AfSpinner typeSpinner = this.typeSpinner;
            if (typeSpinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("typeSpinner");
            }
            // Items are built in sensorTypes order, so getSelectedSensorType maps the position
            // straight back through the list.
            ArrayList<AfSpinner.Item> typeItems = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(this.sensorTypes, 10));
            for (SensorType type : this.sensorTypes) {
                String typeName = type.getDisplayName(typeSpinner.getContext());
                Intrinsics.checkNotNullExpressionValue(typeName, "it.getSensorName(context)");
                typeItems.add(new AfSpinner.Item(typeName, null, 2, null));
            }
            typeSpinner.setData(typeItems);
            typeSpinner.setListener(this);

            // Selects the existing first probe's type; selected stays null when any link in the
            // chain is missing, which falls back to position 0.
            Device typeDevice = this.existingDevice;
            List<Probe2> typeProbes;
            Probe2 typeProbe;
            SensorType sensorType;
            Unit selected;
            if (typeDevice != null && (typeProbes = typeDevice.getProbes()) != null && (typeProbe = typeProbes.get(0)) != null && (sensorType = typeProbe.getSensorType()) != null) {
                Intrinsics.checkNotNullExpressionValue(sensorType, "sensorType");
                AfSpinner spinner = this.typeSpinner;
                if (spinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("typeSpinner");
                }
                spinner.selectItem(this.sensorTypes.indexOf(sensorType), true);
                selected = Unit.INSTANCE;
            } else {
                selected = null;
            }

            if (selected == null) {
                AfSpinner spinner = this.typeSpinner;
                if (spinner == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("typeSpinner");
                }
                spinner.selectItem(0, true);
            }
        }

        return view;
    }

    /**
     * Position of the carrier's configured distance in the selectable list; 0 when there is no
     * carrier system or the distance is not in that list.
     */
    public final int getSeposDistanceIndex() {
        Vehicle carrierSystem = CarrierManager.getInstance().getCarrierSystem();
        if (carrierSystem == null) {
            return 0;
        }
        SeposDistance seposDistance = carrierSystem.getVehicle().getConfig().getSeposDistance();
        int index = SeposDistance.Companion.getSelectable().indexOf(seposDistance);
        return index == -1 ? 0 : index;
    }

    /**
     * Both click entry points forward to the same count dialog.
     */
    public static final void onNumberOfProbesTvClick(DeviceSetupDialog setupDialog, View v) {
        Intrinsics.checkNotNullParameter(setupDialog, "this$0");
        setupDialog.showProbesCountDialog();
    }

    public static final void onNumberOfProbesLabelClick(DeviceSetupDialog setupDialog, View v) {
        Intrinsics.checkNotNullParameter(setupDialog, "this$0");
        setupDialog.showProbesCountDialog();
    }

    /**
     * Does nothing for GPS, whose count onItemSelected has fixed at 1; other types start from the
     * count currently shown, with 1 and 16 as further dialog arguments.
     */
    public final void showProbesCountDialog() {
        if (this.getSelectedSensorType() != SensorType.GPS) {
            Context context = this.context;
            MeasurementFormatter formatter = MeasurementFormatter.getInstance();
            TextView probesTv = this.numberOfProbesTv;
            if (probesTv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
            }

            Integer probeCount = formatter.parseInt(probesTv.getText().toString());
            // Writes the choice only into the count text, from which createProbes reads it back.
            IntegerDialog.Listener listener = new IntegerDialog.Listener() {
                @Override
                public void onValueChanged(int value) {
                    TextView countTv = DeviceSetupDialog.getNumberOfProbesTv(DeviceSetupDialog.this);
                    if (countTv == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
                    }
                    countTv.setText(String.valueOf(value));
                }
            };
            new IntegerDialog(context, null, probeCount, 1, 16, listener).show();
        }

    }

    /**
     * Done button handler; building the probes also fires the onNewDevice callback.
     */
    public static final void onDialogPositiveClick(DeviceSetupDialog setupDialog, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(setupDialog, "this$0");
        setupDialog.createProbes();
    }

    /**
     * Builds one probe per count shown in numberOfProbesTv, numbered from 1, active and selected,
     * with placement from the selected type, then invokes the callback.
     */
    public final void createProbes() {
        List<Probe2> probes = new ArrayList<>();
        MeasurementFormatter formatter = MeasurementFormatter.getInstance();
        TextView probesTv = this.numberOfProbesTv;
        if (probesTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
        }
        Integer parsedCount = formatter.parseInt(probesTv.getText().toString());
        // A null parse result becomes 0, so no probes are built and an empty list reaches the
        // callback.
        int probeCount = parsedCount != null ? parsedCount : 0;

        for (int i = 0; i < probeCount; i++) {
            Probe2 probe = new Probe2();
            probe.setUuid(UUID.randomUUID().toString());
            probe.setActive(true);
            probe.setSelected(true);
            probe.setNumber(i + 1);
            probe.setPlacement(Placement.forSensorType(this.getSelectedSensorType()));
            // GPS and compass probes start at the origin; other types keep Probe2's own position
            // unless the existing device supplies one below.
            if (this.getSelectedSensorType() == SensorType.GPS || this.getSelectedSensorType() == SensorType.COMPASS) {
                probe.setX(0);
                probe.setY(0);
            }

            // take over position, name and selection of the existing device's probes
            Device device = this.existingDevice;
            if (device != null) {
                List<Probe2> existingProbes = device.getProbes();
                if (existingProbes != null) {
                    Intrinsics.checkNotNullExpressionValue(existingProbes, "probes");
                    // Only indices the old device had are copied: growing from 2 to 3 probes keeps
                    // probes 1 and 2 as they were and leaves probe 3 new, while shrinking drops
                    // the extra old probes.
                    if (i < existingProbes.size()) {
                        probe.setX(existingProbes.get(i).getX());
                        probe.setY(existingProbes.get(i).getY());
                        probe.setName(existingProbes.get(i).getName());
                        probe.setSelected(existingProbes.get(i).isSelected());
                        Logger.INSTANCE.info("Set " + probe.getName() + " pos to " + probe.getX() + " x " + probe.getY());
                    }
                }
            }

            SensorConfig sensorConfig = this.selectedSensorConfig;
            if (sensorConfig == null) {
                Intrinsics.throwUninitializedPropertyAccessException("selectedSensorConfig");
            }
            probe.setSensorConfig(sensorConfig);
            probes.add(probe);
        }

        Function2<Pair<? extends DeviceInfo, ? extends List<? extends Probe2>>, SensorPositionHolder, Unit> callback = this.onNewDevice;
        Pair<DeviceInfo, List<Probe2>> result = new Pair<>(this.deviceInfo, probes);
        SensorPositionHolder positionHolder = null;
        // Only magnetometers get a distance holder, using the spinner position as an index into
        // the same selectable list that filled the spinner.
        if (this.getSelectedSensorType() == SensorType.MAGNETOMETER) {
            List<SeposDistance> distances = SeposDistance.Companion.getSelectable();
            AfSpinner distanceSpinner = this.seposDistanceSpinner;
            if (distanceSpinner == null) {
                Intrinsics.throwUninitializedPropertyAccessException("seposDistanceSpinner");
            }
            positionHolder = new SensorPositionHolder(distances.get(distanceSpinner.getSelection()));
        }
        callback.invoke(result, positionHolder);
    }

    /**
     * Starts from the existing first probe's config, else the first config of the first offered
     * type; with none it reports an exception and shows nothing. selectedSensorConfig must be set
     * before generateView, which reads it for the diameter.
     */
    public final void show() {
        Device device = this.existingDevice;
        List<Probe2> probes;
        Probe2 firstProbe;
        SensorConfig sensorConfig;
        if (device == null || (probes = device.getProbes()) == null || (firstProbe = probes.get(0)) == null || (sensorConfig = firstProbe.getSensorConfig()) == null) {
            sensorConfig = CollectionsKt.firstOrNull(SensorsHelper.INSTANCE.findConfigsByType(this.sensorTypes.get(0)));
        }

        if (sensorConfig == null) {
            PrinotroApp.getInstance().reportException(new Exception("Could not show AddNewSimulatedDeviceDialog - No Sensors found"));
            return;
        }

        selectedSensorConfig = sensorConfig;
        new AlertDialog.Builder(context).setTitle(R.string.deviceSetupDialog).setView(this.generateView()).setPositiveButton(R.string.action_done, (dialog, which) -> onDialogPositiveClick(this, dialog, which)).show();
    }

    /**
     * On a type change, shows only the panel at the chosen index and adjusts distance, config and
     * probe count controls for the new type.
     */
    @Override
    public void onItemSelected(int index, AfSpinner.Item value) {
        Intrinsics.checkNotNullParameter(value, "value");
        int viewIndex = 0;
        for (View sensorView : this.sensorViews) {
            // The negative check only guards against the counter overflowing.
            int position = viewIndex++;
            if (position < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ViewUtils.setVisible(sensorView, position == index);
        }

        AfSpinner distanceSpinner = this.seposDistanceSpinner;
        if (distanceSpinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("seposDistanceSpinner");
        }
        // The distance is reset to the carrier's value on each type change, discarding a manual
        // pick.
        distanceSpinner.selectItem(this.getSeposDistanceIndex(), true);
        SensorType type = this.sensorTypes.get(index);
        SensorConfig sensorConfig = this.selectedSensorConfig;
        if (sensorConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("selectedSensorConfig");
        }
        // A config of another type is replaced by the first config of the new type and the
        // diameter text reset to 0.2; reselecting the same type keeps the current config.
        if (type != sensorConfig.getSensorType()) {
            this.selectedSensorConfig = CollectionsKt.first(SensorsHelper.INSTANCE.findConfigsByType(this.sensorTypes.get(index)));
            TextView diameterTv = this.mgCoilDiameter;
            if (diameterTv == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mgCoilDiameter");
            }
            diameterTv.setText(MeasurementFormatter.getInstance().formatTwoDecimals(Float.valueOf(0.2F)));
        }

        SensorType selectedType = this.sensorTypes.get(index);
        // Magnetometer and metal detector make the count editable and only magnetometer shows the
        // distance config; compass and GPS force one probe and lock the count.
        switch (selectedType) {
            case MAGNETOMETER: {
                TextView probesTv = this.numberOfProbesTv;
                if (probesTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
                }
                probesTv.setEnabled(true);
                ConstraintLayout configView = this.seposConfigView;
                if (configView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seposConfigView");
                }
                ViewUtils.setVisible(configView, true);
                break;
            }
            case METAL_DETECTOR: {
                TextView probesTv = this.numberOfProbesTv;
                if (probesTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
                }
                probesTv.setEnabled(true);
                ConstraintLayout configView = this.seposConfigView;
                if (configView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seposConfigView");
                }
                ViewUtils.setVisible(configView, false);
                break;
            }
            case COMPASS:
            case GPS: {
                ConstraintLayout configView = this.seposConfigView;
                if (configView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("seposConfigView");
                }
                ViewUtils.setVisible(configView, false);
                TextView probesTv = this.numberOfProbesTv;
                if (probesTv == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("numberOfProbesTv");
                }
                probesTv.setText("1");
                probesTv.setEnabled(false);
                break;
            }
            default:
                break;
        }

    }

    public static final DeviceInfo getDeviceInfo(DeviceSetupDialog dialog) {
        return dialog.deviceInfo;
    }

    public static final TextView getNumberOfProbesTv(DeviceSetupDialog dialog) {
        return dialog.numberOfProbesTv;
    }

    /**
     * Null before show has run; callers check and throw.
     */
    public static final SensorConfig getSelectedSensorConfig(DeviceSetupDialog dialog) {
        return dialog.selectedSensorConfig;
    }

    public static final void setSelectedSensorConfig(DeviceSetupDialog dialog, SensorConfig sensorConfig) {
        dialog.selectedSensorConfig = sensorConfig;
    }

    /**
     * Maps the type spinner position back through sensorTypes, and throws if generateView has not
     * yet set typeSpinner.
     */
    public final SensorType getSelectedSensorType() {
        List<SensorType> types = this.sensorTypes;
        AfSpinner spinner = this.typeSpinner;
        if (spinner == null) {
            Intrinsics.throwUninitializedPropertyAccessException("typeSpinner");
        }
        return types.get(spinner.getSelection());
    }
}
