/*
 * A two-page vehicle screen: a ViewPager2 holds a probe-placement page at index 0 and a Bluetooth
 * device page at index 1. Two tab buttons switch between them, and the VehicleMode enum maps each
 * mode to its page index. The mode starts from the fragment arguments, is changed by selectTab, is
 * kept in sync by a page-change callback, and decides which page receives database responses. On
 * creation the fragment either asks to enable Bluetooth or loads the vehicle, and it disables the
 * navigation drawer for its lifetime.
 */
package unnamed;

import kotlin.Pair;

import kotlin.Unit;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

import kotlin.Pair;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

public class VehicleFragment extends BaseFragment implements Callback, View.OnClickListener, ValueProvider, ResultCallback {

    public ViewPager2 viewPager;
    public TextView geometryButton, configButton;

    public VehicleFragmentAdapter adapter;
    /**
     * Defaults to CONFIG when the arguments carry no mode.
     */
    public VehicleMode mode = VehicleMode.CONFIG;
    public Vehicle vehicle;

    public VehicleFragment() {
    }

    /**
     * Only the vehicle's name and the mode's page index go into the arguments; the vehicle itself
     * is later fetched from CarrierManager, not from here.
     */
    public static VehicleFragment newInstance(final VehicleEntity vehicle, final VehicleMode mode) {
        VehicleFragment fragment = new VehicleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("extra_title", vehicle.getName());
        bundle.putInt("extra_geometry", mode.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A missing adapter, a disabled one or one that is discovering each trigger the enable
        // request with code 2003, and the vehicle is then loaded in onActivityResult instead.
        if (adapter == null || !adapter.isEnabled() || adapter.isDiscovering()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2003);
        } else {
            getVehicle();
        }

        Activity activity = getActivity();
        // The drawer stays disabled while this fragment exists and is re-enabled in onDestroy.
        if (activity != null && !activity.isFinishing() && activity instanceof NavigationDrawerActivity)
            ((NavigationDrawerActivity) activity).setDrawerDisabled(true);

        if (getArguments() != null) {
            if (getArguments().containsKey("extra_geometry"))
                mode = VehicleMode.fromValue(getArguments().getInt("extra_geometry"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger2.tag("VehicleFragment" + EventCategory.EVENT.getLabel())
                .i("Vehicle was edited and got a new UUID");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && activity instanceof NavigationDrawerActivity)
            ((NavigationDrawerActivity) activity).setDrawerDisabled(false);


        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loads the vehicle whatever the request or result code, so this also runs when the user
        // declines enabling Bluetooth.
        getVehicle();
    }

    @Override
    public void onResult(boolean result) {
        // Does nothing until bindViews has created the adapter and pager; after that, the result
        // goes to the page currently shown.
        if (viewPager == null || adapter == null) return;
        Callback fragment = adapter.getFragment(viewPager.getCurrentItem());
        if (fragment != null) {
            fragment.onResult(result);
        }

        Activity activity = getActivity();
        if (activity instanceof NavigationDrawerActivity && !activity.isFinishing()) {
            ((NavigationDrawerActivity) activity).setDrawerIndicatorHidden(true);
        }
    }

    @Override
    public void onStatusChanged(AppContext type, int status) {
    }

    @Override
    public String getTitle(Context context) {
        if (getArguments() != null && getArguments().containsKey("extra_title"))
            return getArguments().getString("extra_title");
        return getString(R.string.title_menu_vehicle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_vehicle;
    }

    @Override
    public void bindViews(View view) {
        // bindViews must run before setupViews, which uses the adapter, pager and buttons set
        // here.
        this.adapter = new VehicleFragmentAdapter(this);
        this.viewPager = view.findViewById(R.id.viewPager);
        this.geometryButton = view.findViewById(R.id.fragment_vehicle_geometry_button);
        this.configButton = view.findViewById(R.id.fragment_vehicle_config_button);
    }

    @Override
    public void setupViews(View view) {
        configButton.setOnClickListener(this);
        geometryButton.setOnClickListener(this);

        // Swiping is off, so pages change only through the tab buttons; an offscreen limit of 2
        // keeps both pages alive.
        viewPager.setUserInputEnabled(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        // Shows the page for the mode read from the arguments, without animation.
        selectTab(mode, false);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Page positions equal VehicleMode values (0 is GEOMETRY, 1 is CONFIG), so the
                // position maps straight back to a mode.
                mode = VehicleMode.fromValue(position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view == geometryButton) {
            Logger2.tag("VehicleFragment" + EventCategory.CLICK.getLabel())
                    .i("Switch to Vehicle Geometry");
            selectTab(VehicleMode.GEOMETRY, true);

        } else if (view == configButton) {
            Logger2.tag("VehicleFragment" + EventCategory.CLICK.getLabel())
                    .i("Switch to Vehicle Configuration");
            new KeyboardHider(view.getContext(), view).hide();
            // Leaving the GEOMETRY tab ends a probe selection and its edit mode, as back does.
            getNavigationHost().setEditMode(false);
            selectTab(VehicleMode.CONFIG, true);

        }

        // After either tab click, the drawer is closed and its indicator hidden.
        Activity fragment = getActivity();
        if (fragment instanceof NavigationDrawerActivity) {
            ((NavigationDrawerActivity) fragment).setDrawerOpen(false);
            ((NavigationDrawerActivity) fragment).setDrawerIndicatorHidden(true);
        }
    }

    @Override
    public IdName getValue() {
        // Both fields come from getVehicle, which loads the vehicle on first use.
        return new IdName(
                getVehicle().getVehicle().getId(),
                getVehicle().getVehicle().getName()
        );
    }

    public final Vehicle getVehicle() {
        if (vehicle == null) {
            // Loaded lazily and cached; a null result is fetched again on the next call.
            vehicle = CarrierManager.getInstance().getCarrierSystem();
        }
        return vehicle;
    }

    @Override
    public void onResult(DbResponse response) {
        if (response.getType() == AppContext.CARRIER_SYSTEM_UPDATE) {
            // Routes the updated vehicle to the page of the current mode: CONFIG to the device
            // list at index 1, GEOMETRY to the probe placement at index 0.
            switch (mode) {
                case CONFIG:
                    ((BluetoothDeviceFragment) adapter.getFragment(1))
                            .updateDeviceList((Vehicle) response.getData());
                    break;
                case GEOMETRY:
                    ((ProbePlacementFragment) adapter.getFragment(0))
                            .showMeasurement((Vehicle) response.getData());
                    break;
                default:
                    break;
            }
        }
    }

    public void showDevicePicker() {
        Context context = getContext();
        if (context == null || isDetached()) return;

        // The second argument is null; a confirmed choice is handed to connectDevice.
        DeviceSetupDialog pickerDialog = new DeviceSetupDialog(context, null,
                this::connectDevice
        );
        pickerDialog.show();
    }

    /**
     * Returns Unit so it can serve as the Kotlin function the dialog expects; the upload reports
     * back to this fragment as its callback.
     */
    private Unit connectDevice(Pair<? extends DeviceInfo, ? extends List<? extends Probe2>> paired, SensorPositionHolder sensorPosition) {
        CarrierManager.getInstance().uploadProbes(paired, sensorPosition, this);
        return Unit.INSTANCE;
    }

    public void discoverDevices() {
        Logger2.tag("VehicleFragment" + EventCategory.CLICK.getLabel())
                .i("Discover Devices");
        if (adapter != null) {
            // Index 1 is the device page; the instanceof check also covers a null slot.
            Callback deviceFragment = adapter.getFragment(1);
            if (deviceFragment instanceof BluetoothDeviceFragment) {
                ((BluetoothDeviceFragment) deviceFragment).refreshDevices();
            }
        }
    }

    public void resetProbe() {
        Logger2.tag("VehicleFragment" + EventCategory.INPUT.getLabel())
                .i("Reset Probe");
        // Acts only while the probe placement page is shown. It assumes views are bound, since
        // adapter and viewPager are not null-checked here.
        Callback geometryFragment = adapter.getFragment(viewPager.getCurrentItem());
        if (geometryFragment instanceof ProbePlacementFragment) {
            ((ProbePlacementFragment) geometryFragment).resetProbePosition();
        }
    }

    /**
     * Activates the button of the chosen mode, marks the device page busy in CONFIG and makes the
     * placement page's pool focusable in GEOMETRY, so both pages hear about every switch.
     */
    public final void updateTabs(VehicleMode mode) {
        this.configButton.setActivated(mode == VehicleMode.CONFIG);
        this.geometryButton.setActivated(mode == VehicleMode.GEOMETRY);

        ((BluetoothDeviceFragment) ((VehicleFragmentAdapter) viewPager.getAdapter()).getFragment(1))
                .setAdapterBusy(mode == VehicleMode.CONFIG);

        ((ProbePlacementFragment) ((VehicleFragmentAdapter) viewPager.getAdapter()).getFragment(0))
                .setPoolFocusable(mode == VehicleMode.GEOMETRY);
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.menu_vehicle_probes_setup))
                .setMessage(getString(R.string.message_vehicle_probes_setup_help))
                .setPositiveButton(R.string.ok, null)
                .create().show();
    }


    /**
     * Updates the tab state before moving the pager to the mode's page index.
     */
    public void selectTab(final VehicleMode mode, final boolean smooth) {
        updateTabs(mode);

        switch (mode) {
            case GEOMETRY:
                viewPager.setCurrentItem(0, smooth);
                break;
            case CONFIG:
                viewPager.setCurrentItem(1, smooth);
                break;
        }
    }

    public enum VehicleMode {
        /**
         * Each value is the mode's page index, both in the pager and in the adapter's fragment
         * array.
         */
        CONFIG(1), GEOMETRY(0);

        public final int value;

        VehicleMode(int value) {
            this.value = value;
        }

        /**
         * Any unknown value falls back to CONFIG; for example, 5 gives CONFIG and 0 gives
         * GEOMETRY.
         */
        public static VehicleMode fromValue(int value) {
            for (VehicleMode mode : values()) {
                if (mode.value == value) {
                    return mode;
                }
            }
            return CONFIG;
        }

        public int getValue() {
            return value;
        }
    }

    public static class VehicleFragmentAdapter extends FragmentStateAdapter {
        /**
         * Both page fragments are created once here, indexed by mode value, and createFragment
         * hands back these same instances rather than new ones.
         */
        public final BaseFragment[] fragments = new BaseFragment[2];

        public VehicleFragmentAdapter(Fragment fragment) {
            super(fragment);
            fragments[VehicleMode.GEOMETRY.getValue()] = new ProbePlacementFragment();
            fragments[VehicleMode.CONFIG.getValue()] = new BluetoothDeviceFragment();
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments[position];
        }

        @Override
        public int getItemCount() {
            // Two pages, one per mode, matching the array length.
            return VehicleMode.values().length;
        }

        public Callback getFragment(int position) {
            // Out-of-range positions yield null instead of throwing.
            if (position < 0 || position >= fragments.length) return null;
            return (Callback) fragments[position];
        }
    }
}
