/*
 * Hosts the main screen, a drawer activity that swaps fragments in one container and keeps the
 * toolbar, options menu, drawer labels and navigation state in step with whichever fragment is
 * current. Navigation runs through navigateTo, setRootFragment and replaceFragment. Each passes
 * the incoming fragment to updateForFragment, which sets currentFragment, the title, the toolbar
 * controller and the drawer selection before the transaction is committed. Back presses, toolbar
 * navigation clicks and hardware button presses are routed to the current fragment by its type.
 * onCreate requests permissions, starts crash and release reporting and picks the first screen.
 * The login dialog, the release notes dialog and the Bluetooth check then follow one another,
 * ordered by loginCompleted and the pending release fields.
 */
package de.prinotro.eva4mobile.common;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Snackbar;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.crashes.CrashesListener;
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog;
import com.microsoft.appcenter.crashes.model.ErrorReport;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.DistributeListener;
import com.microsoft.appcenter.distribute.ReleaseDetails;
import com.microsoft.appcenter.distribute.UpdateAction;

import io.noties.markwon.Markwon;
import io.noties.markwon.recycler.MarkwonAdapter;

import de.prinotro.eva4mobile.common.spinner.AfSpinner;
import de.prinotro.eva4mobile.config.manual.ManualActivity;
import de.prinotro.eva4mobile.evaluation.surface.ui.FieldEvaluationFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Unit;

import unnamed.ActivityObserver;
import unnamed.AppContext;
import unnamed.AppStorage2;
import unnamed.AudioRecordDialog;
import unnamed.BackgroundFactory;
import unnamed.BaseActivity;
import unnamed.BaseDialogFragment2;
import unnamed.BaseFragment;
import unnamed.BluetoothDeviceFragment;
import unnamed.BoreholeEvaluationFragment;
import unnamed.BoreholeMeasurementFragment;
import unnamed.BoreholeToolbarController;
import unnamed.Callback;
import unnamed.CarrierManager;
import unnamed.CarrierSystemFragment;
import unnamed.ComponentReuseBleDataOperation;
import unnamed.ContainerMode;
import androidx.core.content.ContextCompat;
import unnamed.CurrentUser;
import unnamed.DataTransferFragment;
import unnamed.DbResponse;
import unnamed.DefaultToolbarController;
import unnamed.DialogBuilder;
import unnamed.DialogFactory;
import unnamed.DialogPresenter;
import unnamed.DrawableIds3;
import unnamed.EventCategory;
import unnamed.FieldGeoUtils;
import unnamed.FieldListFragment;
import unnamed.FormFragment;
import unnamed.GeometryManager;
import unnamed.IdName;
import unnamed.InputDeviceHelper;
import unnamed.ItemClickSupport;
import unnamed.LayoutRes;
import unnamed.LogCollector;
import unnamed.Logger2;
import unnamed.MeasurementContainerFragment;
import unnamed.MeasurementController;
import unnamed.MeasurementSelection;
import unnamed.MeasurementType;
import unnamed.MediaEntity;
import unnamed.MediaFragment;
import unnamed.NavStateProvider;
import unnamed.NamedRecord;
import unnamed.NavState;
import unnamed.NavigationHost;
import unnamed.NoteDialog;
import unnamed.OscilloscopeTrackFragment;
import unnamed.OsciSimpleFragment;
import unnamed.PhotoPreviewDialog;
import unnamed.ProbeColumnFragment;
import unnamed.ProjectDescription;
import unnamed.ProjectFragment;
import unnamed.ProjectHolder;
import unnamed.ProjectListFragment;
import unnamed.ProjectLocation;
import unnamed.ProjectPageFragment;
import unnamed.ResIdsB;
import unnamed.ResourceIds3;
import unnamed.ColorIds;
import unnamed.ResourceIds5;
import unnamed.ResourceIds7;
import unnamed.ResourceIds8;
import unnamed.ResultCallback;
import unnamed.SensorCheckFragment;
import unnamed.SettingsFragment;
import unnamed.SnackbarBuilder;
import unnamed.StopReason;
import unnamed.ToolbarController;
import unnamed.TouchBlockManager;
import unnamed.UserListFragment;
import unnamed.UserRepository;
import unnamed.ValueProvider;
import unnamed.VehicleFragment;
import unnamed.VideoPreviewDialog;
import unnamed.WorkListFragment;

/**
 * Serves as NavigationHost for its fragments, as click listener for its own header views, as
 * listener of the shared measurement selection and as item click listener for the drawer list.
 */
public class NavigationDrawerActivity extends BaseActivity implements NavigationHost, View.OnClickListener, MeasurementSelection.SelectionListener, ItemClickSupport.OnItemClickListener, BaseDialogFragment2.DialogArgs {

    /**
     * Forwards the hardware key broadcast to the activity in the foreground.
     */
    public static class KeyEventReceiver extends BroadcastReceiver {

        /**
         * Only the one action string below is handled. Other intents, a foreground activity of
         * another type and one that is finishing are ignored. An accepted broadcast goes through
         * the same one-second debounce as a key press.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null && intent.getAction().equals("de.prinotro.eva4mobile.key_event_rec_tr")) {
                Activity act = PrinotroApp.getInstance().getCurrentActivity();
                if (act != null && !act.isFinishing() && act instanceof NavigationDrawerActivity) {
                    ((NavigationDrawerActivity) act).onHardwareButtonPress();
                }
            }
        }

    }

    /**
     * Prefix of the log tags; each log call appends an event category label to it.
     */
    public static final String TAG;

    static {
        TAG = "NavigationDrawerActivity";
        // Lets AppCompat load vector drawables from resources on older platforms. It runs once
        // when the class is loaded, before any instance exists.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The two spacers take the status bar and navigation bar inset heights, and mainContainer gets
     * the same values as top and bottom padding; see setTopInset and setBottomInset.
     */
    public View statusBarSpacer;
    public View navigationBarSpacer;
    public View mainContainer;
    public RecyclerView navigationList;
    /**
     * When set and its isHandled returns true, onHardwareButtonPress stops after the debounce and
     * the current screen gets no start/stop.
     */
    public HwKeyInterceptor hwKeyInterceptor;

    /**
     * Lets a screen take over the hardware button; isHandled is asked on every press that passes
     * the debounce.
     */
    public interface HwKeyInterceptor {
        boolean isHandled();
    }

    /**
     * Only one interceptor is held, so a second registration replaces the first.
     */
    public void registerHwKeyInterceptor(HwKeyInterceptor interceptor) {
        Logger2.debug("registerHwKeyInterceptor() called");
        hwKeyInterceptor = interceptor;
    }

    /**
     * Until this is called, the registered interceptor keeps receiving every debounced press and
     * can keep them from reaching the current screen.
     */
    public void clearHwKeyInterceptor() {
        hwKeyInterceptor = null;
    }


    /**
     * True between onPause and onResume. setRootFragment, replaceFragment and popToRoot do nothing
     * while it is set, so navigation requested in that window is dropped, not queued.
     */
    public boolean isPaused = false;
    /**
     * Raised by enterSettings and lowered by each back press on a SettingsFragment. While it is
     * above zero, the toolbar navigation button acts as back.
     */
    public int settingsDepth = 0;
    /**
     * Time in milliseconds of the last accepted hardware press; presses less than 1000 ms after it
     * are dropped.
     */
    public long lastHwButtonTime = 0L;
    /**
     * File handed over by the starting intent. It is kept until a user logs in while
     * DataTransferFragment is current, then passed to that screen and cleared.
     */
    public Uri pendingDataUri = null;
    /**
     * Last applied inset heights in pixels. The setters compare against them and skip the layout
     * pass when the value has not changed.
     */
    public int navigationBarInset = 0;
    public int statusBarInset = 0;
    /**
     * When false, onApplyWindowInsets and setInsetsEnabled set both spacers and the container
     * padding to zero.
     */
    public boolean insetsEnabled = true;
    /**
     * System bar insets last received while insets were enabled, so setInsetsEnabled(true) can
     * restore them without waiting for a new insets pass; null until the first pass.
     */
    public Insets pendingInsets = null;

    public boolean loginCompleted = false; // set once a user has logged in

    public boolean hasPendingLicense = false;  // if License should be shown after login
    /**
     * Release details held back until login and shown by onUserLoggedIn.
     */
    public ReleaseDetails pendingLicense = null;

    /**
     * Grouped by the screen they act on: users, carrier systems, projects, the field overview and
     * media. setEditMode, updateMenuVisibility and onOptionsItemSelected pick among them by the
     * type of currentFragment.
     */
    public MenuItem usersAddItem;
    public MenuItem carrierSystemsAddItem;
    public MenuItem carrierSystemsImportItem;
    public MenuItem carrierSystemsSaveItem;
    public MenuItem carrierSystemsListItem;
    public MenuItem carrierSystemsFilterItem;
    public MenuItem carrierSystemsSearchItem;
    public MenuItem usersSaveItem;
    public MenuItem usersRemoveItem;
    public MenuItem carrierSystemsRefreshItem;
    public MenuItem projectsDeleteItem;
    public MenuItem carrierSystemsMoreItem;
    public MenuItem projectsNewItem;
    public MenuItem projectsOpenItem;
    public MenuItem projectsRenameItem;
    public MenuItem projectsCopyItem;
    public MenuItem projectsExportItem;

    public MenuItem carrierSystemsDeleteItem;
    public MenuItem overviewShareItem;
    public MenuItem overviewExportItem;
    public MenuItem overviewPrintItem;
    public MenuItem mediaItem;

    /**
     * The fragment the activity treats as on screen. updateForFragment sets it before the
     * transaction commits, and goBack sets it to the entry below before popping. It is null until
     * the first navigation.
     */
    @Nullable
    public Fragment currentFragment;

    /**
     * Target file of the last photo or video capture started from the quick start buttons.
     * onActivityResult previews it on success or deletes it on cancel, and a new capture replaces
     * the reference.
     */
    @Nullable
    public File pendingCaptureFile;

    /**
     * Drawer list adapter; onItemClicked maps a clicked position back to its menu entry.
     */
    public MainMenuAdapter navigationAdapter;
    /**
     * The toolbar currently installed as support action bar. setActiveToolbar keeps only this one
     * visible and hides the one it replaces.
     */
    public Toolbar activeToolbar;

    /**
     * Quick start buttons for note, audio, picture and video. They are shown only on the screens
     * listed in updateMenuVisibility.
     */
    public View quickStartNoteButton;
    public View quickStartAudioButton;
    public View quickStartPictureButton;
    public View quickStartVideoButton;
    /**
     * titleText is the normal title. toolbarEditButton and editTitleText take its place while edit
     * mode is on.
     */
    public TextView titleText;
    public View toolbarEditButton;
    public TextView editTitleText;
    public TextView accountNameText;

    /**
     * Drives the drawer icon. replaceFragment turns it off for every new screen, and popToRoot,
     * showNormalToolbar and updateDrawerSelection turn it back on.
     */
    public ActionBarDrawerToggle drawerToggle;
    public DrawerLayout drawerLayout;

    public ImageView infoIcon;

    /**
     * Drawer entries that jump back to the last project and the last field held by the measurement
     * selection.
     */
    public View lastProjectItem;
    public View lastFieldItem;

    /**
     * Drawer labels kept in step with the measurement selection by onProjectChanged and
     * onFieldChanged.
     */
    public TextView procedureText;

    public TextView projectNameText;

    /**
     * Shared measurement selection from the app instance. The activity registers as its listener
     * in setupViews and removes itself in onDestroy.
     */
    public MeasurementSelection ms;

    public Toolbar toolbar;

    /**
     * Toolbar controller for measurement screens, set by updateForFragment to the borehole or
     * default helper from the MEASUREMENT_PROCEDURE argument. It is null before the first
     * measurement screen and after a BoreholeMeasurementFragment asks to hide the wrapper.
     */
    public ToolbarController toolbarProvider;
    /**
     * Both helpers wrap the same second toolbar that findViews looks up.
     */
    public DefaultToolbarController defaultToolbarHelper;
    public BoreholeToolbarController boreholeToolbarHelper;

    /**
     * Buttons that open the left navigation drawer and the right drawer.
     */
    public View leftDrawerButton;
    public View rightDrawerButton;

    /**
     * Holds the last value passed to setEditMode while the toolbar exists. Back press, the toolbar
     * navigation button and a screen change all leave edit mode before doing anything else.
     */
    public boolean editMode;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys from an external input device act as the hardware button and are consumed.
        // Volume keys of the device itself go on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
                && event.getAction() == KeyEvent.ACTION_DOWN && InputDeviceHelper.isExternalDevice(event.getDevice())) {
            Logger2.tag("onKey" + EventCategory.EVENT.getLabel()).debug("external keyboard volume up/down received -> interpreting as HwButtonPress");
            onHardwareButtonPress();
            return true;
        }
        // While the touch block is on, the pressed state of D-pad left and right is tracked here;
        // onKeyUp clears it.
        TouchBlockManager mgr = PrinotroApp.getInstance().getTouchBlockManager();
        if (mgr.isActive()) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                leftKeyDown = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                rightKeyDown = true;
            }

            // holding left and right together leaves the touch block
            if (leftKeyDown && rightKeyDown && event.getRepeatCount() == 5) {
                // Only the key event whose repeat count is exactly 5 gets here, so one key must be
                // held long enough to auto-repeat. Both flags are cleared before unblocking so
                // that the next hold starts over.
                leftKeyDown = rightKeyDown = false;
                mgr.unblock(this, true);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // F1 acts as the hardware button on release. The event then still goes through the checks
        // below and the default handling.
        if (keyCode == KeyEvent.KEYCODE_F1)
            onHardwareButtonPress();

        // A release of a D-pad key that was recorded during the touch block is consumed and clears
        // its flag; every other release goes to the default handling.
        if (rightKeyDown && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            rightKeyDown = false;
            return true;
        } else if (leftKeyDown && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            leftKeyDown = false;
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Rebuilds the back stack from scratch: the first list entry becomes the root, later entries
     * are pushed in order, and lastFragment ends on top. With an empty list nothing is popped and
     * lastFragment is pushed onto the current stack. Each step has its own isPaused check, so
     * while paused the whole call does nothing.
     */
    public void showFragmentStack(Fragment lastFragment, List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            if (i == 0) {
                setRootFragment(fragments.get(i));
            } else {
                replaceFragment(fragments.get(i), false);
            }
        }

        // add last fragment
        replaceFragment(lastFragment, false);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before waitForFirstDraw and findViews, which look views up by id.
        setContentView(LayoutRes.a);

        // setupViews reads the selection, so it is fetched first.
        ms = PrinotroApp.getInstance().getMeasurementSelection();

        // The pre-draw listener is registered before the views are filled so that it is in place
        // for the first frame.
        waitForFirstDraw();
        // When no storage permission has to be asked, this call also starts the storage snackbar
        // and, through it, the login dialog.
        requestMissingPermissions();
        findViews();
        setupViews();

        // Runs after setupViews, so a release callback that arrives later finds the activity's
        // views in place.
        initAppCenter();

        // A URI in the intent data, or else in the first clip item, opens the data transfer screen
        // and is kept for the first login.
        Uri start = getIntent().getData();
        if (start == null && getIntent().getClipData() != null && getIntent().getClipData().getItemCount() > 0) {
            // in case the file path is send using EXTRA_STREAM instead of data()
            start = getIntent().getClipData().getItemAt(0).getUri();
        }
        // With a saved state and no URI nothing is navigated, so the restored fragments stay in
        // place.
        if (start != null) {
            pendingDataUri = start;
            navigateTo(MainMenuAdapter.MenuItem.DATA_TRANSFER);
        } else if (savedInstanceState == null) {
            // no saved state: show the default screen
            navigateTo(MainMenuAdapter.MenuItem.CARRIER_SYSTEMS);
        }

        // After the drawer closes, focus moves to the view with the id of lastProjectItem.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                drawerLayout.findViewById(ResourceIds8.x6).requestFocus();
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }

            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }
        });

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }

        new ActivityObserver(this);
        // The package check runs on every creation, so the prompt returns after each recreation as
        // long as that package is installed.
        promptUninstallAdam();
    }

    /**
     * Looks up every view field and must run after setContentView. setupViews, the inset setters
     * and the header methods read fields it fills. The insets listener is attached last, after the
     * spacers and container it writes to have been found.
     */
    public final void findViews() {
        toolbar = findViewById(ResourceIds8.C);
        statusBarSpacer = findViewById(ResourceIds8.p7);
        navigationBarSpacer = findViewById(ResourceIds8.l5);
        mainContainer = findViewById(ResourceIds8.p4);
        infoIcon = findViewById(ResourceIds8.i3);
        // A second toolbar, separate from the main one, shared by both measurement toolbar
        // controllers.
        Toolbar mainToolbar = findViewById(ResourceIds8.C4);
        defaultToolbarHelper = new DefaultToolbarController(mainToolbar);
        boreholeToolbarHelper = new BoreholeToolbarController(mainToolbar);
        titleText = toolbar.findViewById(ResourceIds8.za);
        toolbarEditButton = toolbar.findViewById(ResourceIds8.a4);
        editTitleText = toolbar.findViewById(ResourceIds8.L7);
        accountNameText = findViewById(ResourceIds8.Ka);
        drawerLayout = findViewById(ResourceIds8.j1);
        navigationList = findViewById(ResourceIds8.C3);
        lastProjectItem = findViewById(ResourceIds8.x6);
        lastProjectItem.setBackground(BackgroundFactory.INSTANCE.createBackground(this, ResourceIds3.m));

        lastFieldItem = findViewById(ResourceIds8.s6);
        lastFieldItem.setBackground(BackgroundFactory.INSTANCE.createBackground(this, ResourceIds3.m));
        projectNameText = findViewById(ResourceIds8.ca);
        procedureText = findViewById(ResourceIds8.v9);
        leftDrawerButton = findViewById(ResourceIds8.g3);

        leftDrawerButton.setBackground(BackgroundFactory.INSTANCE.createBackground(this, ResourceIds3.N));
        rightDrawerButton = findViewById(ResourceIds8.h3);
        rightDrawerButton.setBackground(BackgroundFactory.INSTANCE.createBackground(this, ResourceIds3.N));
        quickStartNoteButton = findViewById(ResourceIds8.J3);
        quickStartNoteButton.setBackground(BackgroundFactory.INSTANCE.createBackground(this, ResourceIds3.m));
        quickStartAudioButton = findViewById(ResourceIds8.d3);
        quickStartPictureButton = findViewById(ResourceIds8.e3);
        quickStartVideoButton = findViewById(ResourceIds8.f3);

        ViewCompat.setOnApplyWindowInsetsListener(drawerLayout, this::onApplyWindowInsets);
    }

    /**
     * Called with the archive state of the selected project. An archived project shows
     * projectsCopyItem and hides projectsOpenItem, otherwise the reverse; export and rename are
     * hidden in both cases. The menu must already have been created.
     */
    @Override
    public void onArchiveStateChanged(boolean archived) {
        projectsExportItem.setVisible(false);
        projectsRenameItem.setVisible(false);
        projectsOpenItem.setVisible(!archived);
        projectsCopyItem.setVisible(archived);
    }

    @Override
    public DrawerLayout getDrawerLayout() {
        return drawerLayout;
    }

    /**
     * Root content view, used as the anchor for snackbars.
     */
    @Override
    public View getContentView() {
        return findViewById(android.R.id.content);
    }

    /** The selection (edit) look of the toolbar on or off; the toolbar and its menu stay on screen. */
    @Override
    public void setEditToolbar(boolean edit) {
        // Unlike setEditMode, this leaves the editMode flag, the menu items and the fragment
        // callbacks unchanged.
        if (toolbar != null) {
            if (edit) showEditToolbar(); else showNormalToolbar();
        }
    }

    /** The progress bar of the toolbar runs while something loads. */
    @Override
    public void setLoading(boolean loading) {
        // Does nothing unless a measurement toolbar controller is active and has a progress bar.
        if (toolbarProvider != null && toolbarProvider.progressBar != null) {
            toolbarProvider.progressBar.setIndeterminate(loading);
            toolbarProvider.progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public View getRightDrawerButton() {
        return rightDrawerButton;
    }

    /**
     * A media change makes the media screen show its menu again or makes the field overview reload
     * its fields; other screens ignore it.
     */
    @Override
    public void onMediaChanged(MediaEntity entity) {
        if (!isFinishing()) {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof MediaFragment) {
                fragment.setMenuVisibility(true);
            } else if (fragment instanceof FieldListFragment) {
                ((FieldListFragment) fragment).loadProjectFields();
            }
        }
    }


    /**
     * Fills the header from the current user and the selection and wires all click handlers;
     * findViews must have run. The drawer toggle is created here, and replaceFragment, popToRoot
     * and the toolbar methods use it, so none of them may run before this method.
     */
    public void setupViews() {
        setActiveToolbar(toolbar);
        setAccountName(PrinotroApp.getInstance().getCurrentUser());

        // Registering before buildTrack and buildPosition are read means later changes arrive
        // through onProjectChanged and onFieldChanged.
        ms.addListener(this);

        if (ms.buildTrack() != null) {
            updateProjectName(ms.buildTrack().getName());
        }

        if (ms.buildPosition() != null) {
            updateProcedureText(ms.buildPosition().getName(), ms.getPositionMode());
        }

        drawerLayout.setDrawerShadow(DrawableIds3.f, GravityCompat.START);

        ItemClickSupport.addTo(navigationList).setOnItemClickListener(this);
        navigationList.setHasFixedSize(true);
        navigationList.setLayoutManager(new LinearLayoutManager(this));

        quickStartNoteButton.setOnClickListener(this::onQuickStartClick);
        quickStartAudioButton.setOnClickListener(this::onQuickStartClick);
        quickStartPictureButton.setOnClickListener(this::onQuickStartClick);
        quickStartVideoButton.setOnClickListener(this::onQuickStartClick);

        // The adapter gets the tablet flag and a callback that scrolls the drawer list back to its
        // top.
        navigationAdapter = new MainMenuAdapter(FieldGeoUtils.isTablet(getResources()), () -> scrollListToTop());
        navigationList.setAdapter(navigationAdapter);

        // Each open and close invalidates the options menu, which makes onPrepareOptionsMenu
        // rebuild item visibility for the current screen.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, ResourceIds7.o4, ResourceIds7.m4) {

            @Override
            public void onDrawerClosed(View drawerView) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };

        drawerToggle.setHomeAsUpIndicator(DrawableIds3.b);
        drawerLayout.addDrawerListener(drawerToggle);
        FieldGeoUtils.setDrawerButtonsVisible(drawerLayout, true, false);
        accountNameText.setOnClickListener(this);
        infoIcon.setOnClickListener(this);
        toolbarEditButton.setOnClickListener(this);
        lastFieldItem.setOnClickListener(this);
        lastProjectItem.setOnClickListener(this);
        leftDrawerButton.setOnClickListener(this);
        rightDrawerButton.setOnClickListener(this);

    }

    /**
     * Returns Unit because the adapter receives it as a Kotlin function.
     */
    private Unit scrollListToTop() {
        navigationList.smoothScrollToPosition(0);
        return Unit.INSTANCE;
    }

    /**
     * Takes a colour resource id, not a colour value. It is resolved here and applied only to the
     * status bar spacer.
     */
    public void setTopBarColor(int color) {
        int topColor = ContextCompat.getColor(this, color);
        statusBarSpacer.setBackgroundColor(topColor);
    }

    /**
     * Can be called from a background thread, because the change is posted with runOnUiThread.
     * Before findViews has run it does nothing.
     */
    public void setHeaderTint(boolean recording) {
        if (mainContainer == null)
            return;

        runOnUiThread(() -> applyHeaderTint(recording));
    }

    /**
     * The recording flag picks both the container colour and the info icon, so the two change
     * together.
     */
    private void applyHeaderTint(boolean recording) {
        mainContainer.setBackgroundColor(ContextCompat.getColor(this, recording ? ResourceIds3.b : ResourceIds3.g));
        infoIcon.setImageResource(recording ? DrawableIds3.J : DrawableIds3.M);
    }

    @Override
    public void onClick(View v) {
        if (v == infoIcon) {

            // Flasher states 5 and 6 drop the prefix before the version info; every other state
            // puts a string and a space in front of it.
            boolean recoveryEnabled = PrinotroApp.getInstance().getFlasherState() == 5 ||
                    PrinotroApp.getInstance().getFlasherState() == 6;
            String prefix = recoveryEnabled ? "" : getString(ResourceIds7.P1) + " ";

            new DialogFactory(this).showVersionInfo(getLifecycle(), PrinotroApp.getInstance().getFlasherState(), prefix);

        } else if (v == accountNameText) {
            // The account name opens the user list as a new root screen.
            setRootFragment(new UserListFragment());

        } else if (v == lastProjectItem) {
            openLastProject();
            Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("last active Project NavigationItem");

        } else if (v == toolbarEditButton) {
            Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("toolbarEdit - setEditModeEnabled(false)");
            // The edit button leaves edit mode. On a VehicleFragment it then runs a BLE data
            // operation on that fragment's view and hides the drawer indicator. fragmentType only
            // feeds the log line.
            setEditMode(false);

            String fragmentType = "other";
            if (currentFragment instanceof VehicleFragment) {
                fragmentType = "CARRIER SYSTEM FRAGMENT";
            } else if (currentFragment instanceof BluetoothDeviceFragment) {
                fragmentType = " DEvice Fragment";
            }
            Logger2.debug("Fragment is of TYPE: %s", fragmentType);
            if (currentFragment instanceof VehicleFragment) {
                ComponentReuseBleDataOperation bleDataOperation = new ComponentReuseBleDataOperation(getApplicationContext(), currentFragment.getView());
                bleDataOperation.execute();
                setDrawerIndicatorHidden(true);
            }

        } else if (v == leftDrawerButton) {

            // While a measurement is running, the left drawer opens only after the user confirms
            // stopping it.
            if (!PrinotroApp.getInstance().getMeasurementController().isIdle()) {
                new AlertDialog.Builder(this)
                        .setTitle(ResourceIds7.X5)
                        .setMessage(getString(ResourceIds7.u4))
                        .setPositiveButton(getString(ResourceIds7.t4), this::onStopMeasurementAndOpenDrawer)
                        .setNegativeButton(ResourceIds7.rb, null)
                        .show();
                Logger2.tag(TAG + EventCategory.SYSTEM.getLabel()).info("show Dialog: Aktuelle Messung muss erst beendet werden");
            } else {
                drawerLayout.openDrawer(Gravity.LEFT);
            }

        } else if (v == rightDrawerButton) {
            // DrawerLayout throws IllegalArgumentException when it has no drawer at the given
            // gravity. The error is logged and reported instead of crashing the activity.
            try {
                drawerLayout.openDrawer(Gravity.RIGHT);
            } catch (IllegalArgumentException ex) {
                Logger2.error(ex, "Could not open right drawer");
                PrinotroApp.getInstance().logException(ex);
            }

        } else if (v == lastFieldItem) {
            Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("last active field NavigationItem");
            openLastField();
        }
    }

    /**
     * Stops with USER_STOP and opens the drawer at once, without waiting for the controller to
     * become idle.
     */
    private void onStopMeasurementAndOpenDrawer(DialogInterface dialog, int which) {
        PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.USER_STOP);
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Ignored before findViews has run.
     */
    public void setToolbarTitle(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    /**
     * Switches the support action bar between the main toolbar and a measurement toolbar. The new
     * toolbar is always shown, but the old one is hidden and the new one installed only when they
     * differ, so repeated calls with the same toolbar keep the action bar as it is.
     */
    public void setActiveToolbar(@NonNull Toolbar newToolbar) {

        newToolbar.setVisibility(View.VISIBLE);

        if (activeToolbar != newToolbar) {
            if (activeToolbar != null)
                activeToolbar.setVisibility(View.GONE);
            setSupportActionBar(newToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        activeToolbar = newToolbar;
        // Only the main toolbar is wired to onToolbarNavigationClick, and this happens on every
        // call that passes it.
        if (toolbar.equals(newToolbar)) {
            toolbar.setNavigationOnClickListener(view -> onToolbarNavigationClick(view));
        }
    }

    /**
     * A null project clears the name, since updateProjectName skips only a null string.
     */
    @Override
    public void onProjectChanged(@Nullable ProjectDescription value) {
        if (value != null)
            updateProjectName(value.getName());
        else
            updateProjectName("");
    }

    /**
     * A null field clears the procedure text, whatever type is passed.
     */
    @Override
    public void onFieldChanged(NamedRecord field, MeasurementType type) {
        if (field != null) {
            updateProcedureText(field.getName(), type);
        } else {
            updateProcedureText(null, null);
        }
    }

    /**
     * BOREHOLE and the three FIELD types get a label; every other type, null included, gives an
     * empty text even with a field name. Names of 15 or more characters go on a second line,
     * shorter ones in brackets. Example: "Field1" (6 characters) gives the label, then "
     * (Field1)"; a 15-character name gives the label, a line break and the name. The text is set
     * through runOnUiThread, so any thread may call this.
     */
    public final void updateProcedureText(String fieldName, MeasurementType procedure) {
        String procedureName;
        if (procedure == MeasurementType.BOREHOLE) {
            procedureName = getString(ResourceIds7.A9);
        } else if (procedure != MeasurementType.FIELD_GPS && procedure != MeasurementType.FIELD_NO_GPS && procedure != MeasurementType.FIELD_SEPOS) {
            procedureName = "";
        } else {
            procedureName = getString(ResourceIds7.B9);
        }
        String text;
        if (TextUtils.isEmpty(procedureName)) {
            text = "";
        } else if (fieldName != null && fieldName.length() >= 15) {
            // long field names go to a second line
            text = procedureName + "\n" + fieldName;
        } else if (fieldName != null) {
            text = procedureName + " (" + fieldName + ")";
        } else {
            text = procedureName;
        }
        runOnUiThread(() -> setProcedureText(text));
    }

    /**
     * A null name leaves the label unchanged. The text is posted to the UI thread like the
     * procedure text.
     */
    public final void updateProjectName(String name) {
        if (name != null) {
            runOnUiThread(() -> setProjectNameText(name));
        }
    }

    private void setProcedureText(String text) {
        procedureText.setText(text);
    }

    private void setProjectNameText(String text) {
        projectNameText.setText(text);
    }

    public boolean isInsetsEnabled() {
        return insetsEnabled;
    }

    /**
     * Re-enabling restores the insets last received while enabled. With none received yet, or when
     * disabling, both insets are set to zero until the next insets pass.
     */
    public void setInsetsEnabled(boolean enabled) {
        this.insetsEnabled = enabled;
        if (enabled && pendingInsets != null) {
            setBottomInset(pendingInsets.bottom);
            setTopInset(pendingInsets.top);
        } else {
            setBottomInset(0);
            setTopInset(0);
        }
    }

    /**
     * Only CarrierSystemFragment reacts. The menu item fields must already have been set by
     * onCreateOptionsMenu.
     */
    @Override
    public void onSelectionChanged(boolean selected) {
        if (currentFragment != null) {
            if (currentFragment instanceof CarrierSystemFragment) {
                if (selected) {
                    carrierSystemsSaveItem.setEnabled(true);
                    carrierSystemsAddItem.setEnabled(false);
                    carrierSystemsImportItem.setEnabled(false);
                } else {
                    carrierSystemsSaveItem.setEnabled(false);
                    carrierSystemsAddItem.setEnabled(true);
                    carrierSystemsImportItem.setEnabled(true);
                }
            }
        }
    }

    /**
     * Returns true when it handled one back step by popping a stack or by showing a dialog. It
     * returns false when only the root is left, and the caller then opens the drawer or asks to
     * exit. A child back stack of the current fragment is popped before the activity's own stack.
     * A carrier or form screen can stop the step with a dialog.
     */
    @Override
    public boolean goBack() {

        // A fragment with its own child back stack pops one child, and the activity's stack is not
        // touched.
        if (currentFragment != null && !currentFragment.isDetached() && currentFragment.isAdded() && currentFragment.getChildFragmentManager().getBackStackEntryCount() > 0) {
            if (currentFragment.getChildFragmentManager().getBackStackEntryCount() == 1) {
                // exactly one child left: make the fragment itself visible again
                currentFragment.setMenuVisibility(true);
            }
            currentFragment.getChildFragmentManager().popBackStack();
            return true;
        } else if (currentFragment instanceof VehicleFragment) {
            CarrierManager mgr = CarrierManager.getInstance();
            GeometryManager.Status reason = mgr.getCarrierStatus();
            // The warning is offered only once, as tracked by isDialogShowing, and only for these
            // two states. In every other case the back step goes on normally.
            if (!mgr.isDialogShowing() && (reason == GeometryManager.Status.DEVICES_NOT_ADDED || reason == GeometryManager.Status.DEVICES_HAVE_NO_POSITION)) {
                mgr.showNotConfiguredDialog(this, reason);
                return true;
            }
            // else fall through to pop the back stack
        } else if (currentFragment instanceof FormFragment) {
            // ask before leaving with unsaved changes
            FormFragment form = (FormFragment) currentFragment;
            if (form.hasChanges()) {
                new AlertDialog.Builder(this)
                        .setTitle(ResourceIds7.qh)
                        .setMessage(ResourceIds7.jf)
                        .setNegativeButton(ResourceIds7.vc, (dialog, which) -> onLeaveConfirmed(form, dialog, which))
                        .setPositiveButton(ResourceIds7.Bc, (dialog, which) -> onLeaveNeutral(form, dialog, which))
                        .show();
                return true;
            }
            // else fall through to pop the back stack
        }

        // The entry below the top is the screen that shows after the pop, so updateForFragment
        // prepares it before popBackStack runs. With 3 entries the index is 1. With 2 entries the
        // index is 0: the root is reached and the drawer indicator comes back.
        int sizeOfBackStack = getSupportFragmentManager().getBackStackEntryCount();
        if (sizeOfBackStack > 1) {
            int index = sizeOfBackStack - 2;
            FragmentManager.BackStackEntry element = getSupportFragmentManager().getBackStackEntryAt(index);
            if (element != null) {
                updateForFragment(getSupportFragmentManager().findFragmentByTag(element.getName()));
            }
            if (index < 1) {
                drawerToggle.setDrawerIndicatorEnabled(true);
            }
            getSupportFragmentManager().popBackStack();
            return true;
        }
        // With one entry or none nothing is popped, so the root screen stays and the caller
        // decides what happens.
        return false;
    }

    /**
     * After discarding, goBack runs again from the top, so the same form is checked once more
     * before the stack is popped.
     */
    private void onLeaveConfirmed(FormFragment form, DialogInterface dialog, int which) {
        // discardChanges must leave hasChanges false, otherwise goBack shows the same dialog
        // again.
        form.discardChanges();
        goBack();
    }

    /**
     * Saves and steps back only when saveChanges returns true; otherwise the form stays on screen
     * with its changes.
     */
    private void onLeaveNeutral(FormFragment form, DialogInterface dialog, int which) {
        if (form.saveChanges()) {
            goBack();
        }
    }

    /**
     * When hidden, the toolbar shows the up arrow set in setupViews instead of the drawer icon.
     */
    public void setDrawerIndicatorHidden(boolean hidden) {
        drawerToggle.setDrawerIndicatorEnabled(!hidden);
    }

    public void setQuickStartVisible(boolean visible) {
        int quickStartVisibility = visible ? View.VISIBLE : View.GONE;
        quickStartNoteButton.setVisibility(quickStartVisibility);
        quickStartAudioButton.setVisibility(quickStartVisibility);
        quickStartPictureButton.setVisibility(quickStartVisibility);
        quickStartVideoButton.setVisibility(quickStartVisibility);
    }

    /**
     * Clears the whole back stack and shows the fragment as its only entry. replaceFragment still
     * records it on the back stack, so the stack holds one entry afterwards, which goBack treats
     * as the root.
     */
    @Override
    public void setRootFragment(@NonNull Fragment fragment) {
        if (isPaused || isDestroyed()) {
            return;
        }

        // The inclusive pop is queued before the new transaction and so runs first.
        popToRoot();

        replaceFragment(fragment, false);

        if (drawerLayout.isDrawerOpen(Gravity.LEFT))
            drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * With addToBackstack the fragment is added on top and the current one stays in the container;
     * without it the fragment replaces the current one. Both kinds of transaction go onto the back
     * stack, so goBack can return to the previous screen.
     */
    @Override
    public void replaceFragment(@NonNull Fragment fragment, boolean addToBackstack) {

        if (isPaused || isDestroyed()) {
            // avoid fragment transactions while paused
            return;
        }

        // The drawer indicator is turned off for every new screen. updateDrawerSelection, reached
        // next through updateForFragment, turns it back on for the top-level screens.
        drawerToggle.setDrawerIndicatorEnabled(false);
        updateForFragment(fragment);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Tag and back-stack name are the simple class name. goBack and onHardwareButtonPress
        // look fragments up by this name, so renaming a fragment class changes it, and two screens
        // of one class share it.
        String tag = fragment.getClass().getSimpleName();
        if (addToBackstack) {
            transaction.add(ResourceIds8.V0, fragment, tag);
        } else {
            transaction.replace(ResourceIds8.V0, fragment, tag);
        }
        transaction.addToBackStack(tag);
        // commit throws IllegalStateException once the activity state has been saved, which
        // happens after onPause; the isPaused check above keeps this call out of that window.
        transaction.commit();
    }

    /** Shows the fragment as the new root screen, as the drawer's entries do. */
    public void showFragment(@NonNull Fragment fragment) {
        setRootFragment(fragment);
    }

    /**
     * Same as replaceFragment; see there for what addToBackstack changes.
     */
    public void showFragment(@NonNull Fragment fragment, boolean addToBackstack) {
        replaceFragment(fragment, addToBackstack);
    }

    /** Leaves the current screen one step back, as the back key does without a drawer open. */
    public void popFragment() {
        goBack();
    }

    public void setDrawerOpen(boolean open) {
        if (open) {
            drawerLayout.openDrawer(Gravity.LEFT);
        } else {
            drawerLayout.closeDrawer(Gravity.LEFT);
        }
    }

    /**
     * While an area is selected on the screen the drawer stays closed, so a swipe draws instead of
     * opening it, and the top bar takes the selection colour.
     */
    public void setSelectionMode(boolean active) {
        setEditMode(active);
        drawerLayout.setDrawerLockMode(active ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
        // setEditMode above also colours the status bar spacer, so this call has to follow it to
        // set the final colour.
        setTopBarColor(active ? ColorIds.statusBarSelection : ColorIds.statusBarDefault);
    }

    /**
     * Pops every entry, the root included, so on its own it leaves an empty back stack.
     * setRootFragment pushes a new root right after it, and onExitConfirmed finishes the task.
     */
    public void popToRoot() {
        if (isPaused) {
            // avoid fragment transactions while paused
            return;
        }
        drawerToggle.setDrawerIndicatorEnabled(true);
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * The adapter maps positions to menu entries, so the list order is defined there.
     */
    @Override
    public void onItemClicked(RecyclerView parent, int position, View v) {

        if (navigationAdapter != null) {
            navigateTo(navigationAdapter.getItemAt(position));
        }

    }

    /**
     * Opens the screen for the given main menu entry.
     *
     * @param item
     */
    public final void navigateTo(MainMenuAdapter.MenuItem item) {

        // Screens open as a new root through setRootFragment at the end. Entries that start an
        // activity or a dialog leave fragment null, so the current screen stays.
        Fragment fragment = null;

        switch (item) {
            case PROJECTS:
                fragment = ProjectListFragment.newInstance(true);
                break;
            case CARRIER_SYSTEMS:
                fragment = new CarrierSystemFragment();
                break;

            case USERS:
                fragment = new UserListFragment();
                break;
            case SETTINGS:
                fragment = new SettingsFragment();
                break;
            // READY opens the sensor check. NO_DATA_PROBES opens it and also shows the
            // not-configured dialog. Any other status shows only the dialog and stays on the
            // current screen.
            case SENSOR_CHECK:
                GeometryManager.Status reason = CarrierManager.getInstance().getCarrierStatus();
                if (reason == GeometryManager.Status.READY) {
                    fragment = new SensorCheckFragment();
                    break;
                } else if (reason == GeometryManager.Status.NO_DATA_PROBES) {
                    fragment = new SensorCheckFragment();
                    CarrierManager.getInstance().showNotConfiguredDialog(this, reason);
                } else {
                    CarrierManager.getInstance().showNotConfiguredDialog(this, reason);
                }
                break;
            case DATA_TRANSFER:
                fragment = DataTransferFragment.Companion.newInstance();
                break;
            // Opens a separate activity; the back stack is not changed.
            case USER_MANUAL:
                startActivity(new Intent(this, ManualActivity.class));

                break;
            // No fragment is shown for a report, so the drawer is closed here; onReportEntered
            // receives the typed text.
            case SEND_REPORT:
                DialogFactory factory = new DialogFactory(this);
                factory.showMultiLineInputDialog(getString(ResourceIds7.X9), getString(ResourceIds7.je),
                        "",
                        getString(ResourceIds7.Pd), getString(ResourceIds7.rb),
                        4, false, text -> onReportEntered(text));
                drawerLayout.closeDrawer(Gravity.LEFT);
                break;
            case BACKGROUND_TASKS:
                fragment = new WorkListFragment();
                break;

            // The touch block needs the draw-over-other-apps permission. Without it the user is
            // sent to that settings screen, and request code 2003 resumes the touch block in
            // onActivityResult.
            case ENABLE_TOUCH_BLOCK:
                if (!Settings.canDrawOverlays(this)) {
                    String message = getString(ResourceIds7.za) + "\n\n" + getString(ResourceIds7.la);
                    new AlertDialog.Builder(this)
                            .setTitle(ResourceIds7.eg)
                            .setMessage(message)
                            .setPositiveButton(ResourceIds7.wc, (dialog, which) -> openOverlaySettings(dialog, which))
                            .setNegativeButton(ResourceIds7.rb, null)
                            .show();
                } else {
                    PrinotroApp.getInstance().getTouchBlockManager().block(this, true);
                }
                break;
            default:
                break;
        }

        if (fragment != null) {
            setRootFragment(fragment);
        }

    }

    /**
     * Stores the text on the app instance, sends a report through reportManualException, then
     * confirms with a snackbar.
     */
    private void onReportEntered(String text) {
        PrinotroApp.getInstance().setUserReport(text);
        reportManualException();
        showSnackbar(getString(ResourceIds7.Qd));
    }

    /**
     * The package URI opens the settings screen on this app's own entry.
     */
    private void openOverlaySettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, 2003);
    }

    /**
     * From Android 11, without all-files access, sends the user to the system settings. It tries
     * the first settings action, then the second, and logs an exception when neither resolves.
     * Below Android 11 it returns at once.
     */
    public final void checkStorageAccess() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }
        if (!Environment.isExternalStorageManager()) {
            // display settings
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            } else {
                intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    PrinotroApp.getInstance().logException(new IllegalArgumentException("Android R+ StorageManager settings not found"));
                }
            }

        }
    }

    /**
     * Attaches the collected logs as a text file and sends the throwable to App Center as a
     * handled error, so the app keeps running.
     */
    public void reportException(Throwable throwable) {
        List files = new ArrayList<>();
        files.add(ErrorAttachmentLog.attachmentWithText("Exception was catched\n\n" + LogCollector.collectLogs(PrinotroApp.getInstance()), LogCollector.getLogFileName()));
        Crashes.trackError(throwable, null, files);
    }

    /**
     * Creates an exception only so that a report with the logs can be sent when no real error
     * exists.
     */
    public final void reportManualException() {
        reportException(new RuntimeException("Manual User Exception"));
    }

    /**
     * Inside a nested settings page the navigation icon acts as back. In edit mode it leaves edit
     * mode. Otherwise it steps back, and only when goBack has nothing to pop does it open or close
     * the left drawer.
     */
    private void onToolbarNavigationClick(View v) {
        if (currentFragment instanceof SettingsFragment && settingsDepth > 0) {
            onBackPressed();
        } else {
            if (editMode) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Toolbar setEditModeEnabled(false) ");
                setEditMode(false);
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Toolbar setEditMode");
            } else {
                if (!goBack()) {
                    if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
                        drawerLayout.closeDrawer(Gravity.LEFT);
                    } else {
                        drawerLayout.openDrawer(Gravity.LEFT);
                    }
                }
            }
        }

    }

    /**
     * Switches the toolbar look and the menu items of the current screen between selection and
     * normal state, then reports the flag through Callback.onResult. editMode changes only when
     * the toolbar exists, and the menu item fields must already be set. A ProjectFragment that is
     * not itself a Callback passes the flag to each child that is.
     */
    @Override
    public void setEditMode(boolean locked) {
        if (toolbar != null) {
            if (locked) {
                showEditToolbar();
            } else {
                showNormalToolbar();
            }
            editMode = locked;
        }

        boolean isFragmentCallback = currentFragment != null && currentFragment instanceof Callback;
        if (isFragmentCallback) {
            if (currentFragment instanceof UserListFragment) {
                if (locked) {
                    usersRemoveItem.setVisible(true);
                    usersSaveItem.setVisible(true);
                    usersAddItem.setVisible(false);
                } else {
                    usersRemoveItem.setVisible(false);
                    usersSaveItem.setVisible(false);
                    usersAddItem.setVisible(true);
                }
            } else if (currentFragment instanceof CarrierSystemFragment) {
                if (locked) {
                    carrierSystemsListItem.setVisible(false);
                    carrierSystemsFilterItem.setVisible(false);
                    carrierSystemsAddItem.setVisible(true);
                    carrierSystemsSaveItem.setVisible(true);
                    carrierSystemsImportItem.setVisible(true);
                } else {
                    carrierSystemsListItem.setVisible(true);
                    carrierSystemsFilterItem.setVisible(true);
                    carrierSystemsAddItem.setVisible(false);
                    carrierSystemsSaveItem.setVisible(false);
                    carrierSystemsImportItem.setVisible(false);
                }
            } else if (currentFragment instanceof VehicleFragment) {
                if (locked) {
                    carrierSystemsRefreshItem.setVisible(true);
                    carrierSystemsSearchItem.setVisible(false);
                    carrierSystemsDeleteItem.setVisible(false);
                    carrierSystemsMoreItem.setVisible(false);

                } else {
                    carrierSystemsRefreshItem.setVisible(false);
                    carrierSystemsSearchItem.setVisible(true);
                    carrierSystemsDeleteItem.setVisible(true);
                    carrierSystemsMoreItem.setVisible(true);
                }
            } else if (currentFragment instanceof ProjectListFragment) {
                // Entering edit mode here leaves projectsOpenItem and projectsCopyItem as they
                // are, since onArchiveStateChanged sets them for the selected project. Leaving
                // edit mode also clears the list's selection.
                if (locked) {
                    projectsNewItem.setVisible(false);
                    projectsRenameItem.setVisible(true);
                    projectsExportItem.setVisible(true);
                    projectsDeleteItem.setVisible(true);
                } else {
                    projectsNewItem.setVisible(true);
                    projectsOpenItem.setVisible(false);
                    projectsRenameItem.setVisible(false);
                    projectsCopyItem.setVisible(false);
                    projectsExportItem.setVisible(false);
                    projectsDeleteItem.setVisible(false);
                    ((ProjectListFragment) currentFragment).resetSelection();
                }
            } else if (currentFragment instanceof FieldListFragment) {
                if (locked) {
                    overviewShareItem.setVisible(false);
                    overviewPrintItem.setVisible(true);
                    overviewExportItem.setVisible(true);
                } else {
                    overviewShareItem.setVisible(true);
                    overviewPrintItem.setVisible(false);
                    overviewExportItem.setVisible(false);
                }
            } else if (currentFragment instanceof MediaFragment) {
                mediaItem.setVisible(locked);
            } else if (currentFragment instanceof FieldEvaluationFragment) {
                // Entering edit mode on the field evaluation screen replaces the edit title.
                // Leaving it hides the drawer indicator that showNormalToolbar above had just
                // turned on.
                if (locked) {
                    editTitleText.setText(ResourceIds7.bf);
                } else {
                    setDrawerIndicatorHidden(true);
                }
            }
            ((Callback) currentFragment).onResult(locked);

        } else if (currentFragment instanceof ProjectFragment) {
            // forward to the child fragments hosted by the project fragment
            List<Fragment> children = currentFragment.getChildFragmentManager().getFragments();
            for (Fragment child : children) {
                if (child instanceof Callback) {
                    ((Callback) child).onResult(locked);
                }
            }
        }
    }

    /**
     * Called when a nested settings page opens. Each call is undone by one back press on a
     * SettingsFragment, which lowers settingsDepth.
     */
    public void enterSettings() {
        setDrawerIndicatorHidden(true);
        settingsDepth++;
    }

    /**
     * Hides the drawer icon and title, shows the edit button and edit title, and gives the toolbar
     * and status bar spacer the same colour. It needs findViews and setupViews to have run.
     */
    public final void showEditToolbar() {

        drawerToggle.setDrawerIndicatorEnabled(false);
        titleText.setVisibility(View.GONE);
        toolbarEditButton.setVisibility(View.VISIBLE);
        editTitleText.setText(ResourceIds7.Wg);
        toolbar.setBackgroundColor(getResources().getColor(ResourceIds3.o));
        statusBarSpacer.setBackgroundColor(ContextCompat.getColor(this, ResourceIds3.o));
    }

    /**
     * Reverses showEditToolbar and turns the drawer icon back on.
     */
    public final void showNormalToolbar() {

        drawerToggle.setDrawerIndicatorEnabled(true);
        titleText.setVisibility(View.VISIBLE);
        toolbarEditButton.setVisibility(View.GONE);
        toolbar.setBackgroundColor(getResources().getColor(ResourceIds3.b));
        statusBarSpacer.setBackgroundColor(ContextCompat.getColor(this, ResourceIds3.b));
    }

    /**
     * Brings drawer selection, edit mode, options menu, title and toolbar in line with a fragment
     * that is about to be shown. replaceFragment calls it before committing, and goBack calls
     * it with the fragment that will be on top after the pop. So currentFragment already names the
     * new screen while the transaction is still pending.
     */
    public final void updateForFragment(Fragment fragment) {
        updateDrawerSelection(fragment);

        // leave edit mode when the screen changes
        if (editMode) {
            setEditMode(false);
        }
        invalidateOptionsMenu();

        // currentFragment is assigned only after edit mode is left above. That way
        // setEditMode(false) resets the menu items and callback of the outgoing fragment, not
        // the incoming one.
        currentFragment = fragment;

        // BaseFragment supplies its own title, the settings and data transfer screens use fixed
        // strings, and any other fragment falls back to its toString.
        String fragmentTitle = null;
        if (fragment instanceof BaseFragment) {
            fragmentTitle = ((BaseFragment) fragment).getTitle(this);
        } else if (fragment instanceof SettingsFragment) {
            fragmentTitle = getString(ResourceIds7.Y9);
        } else if (fragment instanceof DataTransferFragment) {
            fragmentTitle = getString(ResourceIds7.T4);
        } else {
            fragmentTitle = fragment.toString();
        }

        titleText.setText(fragmentTitle);

        if (fragment instanceof CarrierSystemFragment) {
            ((CarrierSystemFragment) fragment).unregisterListener();
        }

        // A measurement container without arguments returns here and skips the toolbar switch and
        // the overview step below. Otherwise a MEASUREMENT_PROCEDURE equal to the BOREHOLE code
        // picks the borehole toolbar and any other value picks the default one; getInt gives 0
        // when the key is missing.
        if (fragment instanceof MeasurementContainerFragment) {
            if (fragment.getArguments() == null) {
                return;
            }
            int procedure = fragment.getArguments().getInt("MEASUREMENT_PROCEDURE");
            if (procedure == MeasurementType.BOREHOLE.getCode()) {
                toolbarProvider = boreholeToolbarHelper;
            } else {
                toolbarProvider = defaultToolbarHelper;
            }
            // Outside RECORD mode, resetToolbar runs 200 ms later on the main looper, after this
            // method and the commit that follows it have returned.
            if (((MeasurementContainerFragment) fragment).getMode() != ContainerMode.RECORD) {
                final Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.postDelayed(this::resetToolbar, 200L);
            }
            fragment.setMenuVisibility(true);
        } else if (fragment instanceof BoreholeMeasurementFragment) {

            // Only the presence of HIDE_TOOLBAR_WRAPPER counts; its value is not read. It drops
            // the measurement controller and keeps the main toolbar.
            if (fragment.getArguments() != null && fragment.getArguments().containsKey("HIDE_TOOLBAR_WRAPPER")) {
                toolbarProvider = null;
                setActiveToolbar(toolbar);
            } else
                setActiveToolbar(toolbarProvider.getToolbar());

        } else if (fragment instanceof OscilloscopeTrackFragment) {
            setActiveToolbar(toolbarProvider.getToolbar());
        } else if (fragment instanceof SensorCheckFragment) {
            fragment.setMenuVisibility(true);
            setActiveToolbar(toolbar);
        } else if (fragment instanceof MediaFragment) {
            fragment.setMenuVisibility(true);
            setActiveToolbar(toolbar);
        } else if (fragment instanceof FieldListFragment) {
            fragment.setMenuVisibility(true);
            setActiveToolbar(toolbar);
        } else {
            setActiveToolbar(toolbar);
        }
        // A new fragment passed in by replaceFragment before its commit is not yet added. So only
        // an overview that is already attached reloads its fields and hides the drawer icon here.
        if (fragment.isAdded() && fragment instanceof FieldListFragment) {
            ((FieldListFragment) fragment).loadProjectFields();
            setDrawerIndicatorHidden(true);
        }

    }

    /**
     * Runs delayed and reads toolbarProvider at run time, so a screen change in the meantime
     * decides which toolbar is used. The toolbar is installed and then hidden at once, so it ends
     * up hidden along with the one it replaced.
     */
    private void resetToolbar() {
        if (!isFinishing()) {
            toolbarProvider.refreshState();
            setActiveToolbar(toolbarProvider.getToolbar());
            activeToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Records the current drawer section in NavStateProvider, which onQuickStartClick reads back;
     * top-level lists also show the drawer icon. A fragment that matches no branch leaves the
     * previous state in place. The branch order counts: a fragment that is both a ValueProvider
     * and a ProjectHolder is recorded as a carrier system screen.
     */
    public final void updateDrawerSelection(Fragment fragment) {
        NavStateProvider provider = NavStateProvider.getInstance();
        ProjectLocation.Page page = null;
        if (fragment instanceof CarrierSystemFragment) {
            provider.setState(new NavState(NavState.NavScreen.CARRIER_SYSTEM, null));
            setDrawerIndicatorHidden(false);
        } else if (fragment instanceof ValueProvider) {
            ValueProvider valueProvider = (ValueProvider) fragment;
            provider.setState(new NavState(NavState.NavScreen.CARRIER_SYSTEM,
                    new IdName(valueProvider.getValue().getId(), valueProvider.getValue().getName())));
        } else if (fragment instanceof ProjectListFragment) {
            provider.setState(new NavState(NavState.NavScreen.PROJECT, null));
            setDrawerIndicatorHidden(false);
        } else if (fragment instanceof ProjectPageFragment) {
            ProjectPageFragment pageFragment = (ProjectPageFragment) fragment;
            provider.setState(new NavState(NavState.NavScreen.PROJECT,
                    new ProjectLocation(pageFragment.getProjectDescription(), pageFragment.getPage())));
        } else if (fragment instanceof ProjectHolder) {
            // For a ProjectHolder of any other type the page stays null.
            ProjectHolder holder = (ProjectHolder) fragment;
            if (fragment instanceof MediaFragment) {
                page = ProjectLocation.Page.MEDIA;
            } else if (fragment instanceof ProjectFragment) {
                page = ProjectLocation.Page.TARGETS;
            } else if (fragment instanceof FieldListFragment) {
                page = ProjectLocation.Page.OVERVIEW;
            }
            provider.setState(new NavState(NavState.NavScreen.PROJECT, new ProjectLocation(holder.getProjectDescription(), page)));
        } else if (fragment instanceof UserListFragment) {
            provider.setState(new NavState(NavState.NavScreen.USER, null));
            setDrawerIndicatorHidden(false);
        } else if (fragment instanceof SettingsFragment) {
            provider.setState(new NavState(NavState.NavScreen.SETTINGS, null));
            setDrawerIndicatorHidden(false);
        } else if (fragment instanceof SensorCheckFragment) {
            provider.setState(new NavState(NavState.NavScreen.SENSOR_CHECK, null));
            setDrawerIndicatorHidden(false);
        } else if (fragment instanceof DataTransferFragment) {
            // Data transfer shows the drawer icon but leaves the navigation state unchanged.
            setDrawerIndicatorHidden(false);
        }
    }

    /**
     * Acts on whichever toolbar is currently the support action bar.
     */
    @Override
    public void hideActionBar() {
        getSupportActionBar().hide();

    }

    /**
     * May be null; see toolbarProvider.
     */
    @Override
    public ToolbarController getNavigator() {
        return toolbarProvider;
    }

    @Override
    public void showActionBar() {
        getSupportActionBar().show();
    }

    @Nullable
    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public final void onQuickStartClick(View v) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Quick start works only while the navigation state points into a project; in any other
        // state it shows a toast.
        NavState state = NavStateProvider.getInstance().getState();
        if (state.getState() == NavState.NavScreen.PROJECT && state.getSubState() instanceof ProjectLocation) {
            ProjectLocation field = (ProjectLocation) state.getSubState();
            // A project id of -1 gets the same message as having no project.
            if (field.getProjectId() == -1L) {
                Toast.makeText(this, ResourceIds7.I9, Toast.LENGTH_LONG).show();
                return;
            }
            // Media goes into the project's media subdirectory, created on demand. exists is
            // checked before mkdirs because mkdirs returns false for a directory that already
            // exists. A null path or a failed mkdirs stops with a toast.
            File output = AppStorage2.getProjectSubDirectory(field.getProject().getUuid(), "media");

            if (output == null || !output.exists()) {
                if (output == null || !output.mkdirs()) {
                    Toast.makeText(this, ResourceIds7.H9, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            int id = v.getId();
            if (id == ResourceIds8.J3) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("QuickStart Note");
                NoteDialog.show(getSupportFragmentManager(), this);
            } else if (id == ResourceIds8.d3) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("QuickStart Audio");
                // Without audio permission the audio button does nothing and shows nothing.
                if (PrinotroApp.getInstance().hasAudioPermission()) {
                    AudioRecordDialog.show(getSupportFragmentManager(), output, this);
                }
            } else if (id == ResourceIds8.e3) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("QuickStart Picture");
                // The camera app writes straight into the file through a FileProvider URI whose
                // authority is a string resource. The file name is the current time in
                // milliseconds. Request codes 1000 and 1001 bring the result to onActivityResult.
                // If no app handles the intent, nothing happens.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
                    pendingCaptureFile = new File(output, fileName);
                    Uri photoUri = FileProvider.getUriForFile(this, getString(ResourceIds7.M5), pendingCaptureFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    startActivityForResult(intent, 1000);
                }
            } else if (id == ResourceIds8.f3) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("QuickStart Video");
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    String fileName = String.valueOf(System.currentTimeMillis()) + ".3gp";
                    pendingCaptureFile = new File(output, fileName);
                    Uri videoUri = FileProvider.getUriForFile(this, getString(ResourceIds7.M5), pendingCaptureFile);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                    startActivityForResult(intent, 1001);
                }
            }
        } else
            Toast.makeText(this, ResourceIds7.I9, Toast.LENGTH_LONG).show();
    }

    /**
     * True when the GPS or the network provider is on. A provider check that throws counts as off,
     * and a missing location service gives false.
     */
    public final boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        boolean gpsEnabled = false;
        boolean networkEnabled = false;

        try {
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignore) {
        }

        try {
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ignore) {
        }

        return gpsEnabled || networkEnabled;
    }

    /**
     * With Bluetooth missing or off, it asks the system to turn it on unless running on an
     * emulator, and result code 2001 makes onActivityResult call this method again. With Bluetooth
     * on and allowed in the settings, and a flasher state other than 6, it asks for location when
     * neither provider is on; returning from those settings with 2002 checks again.
     */
    public final void checkBluetooth() {

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            if (!FieldGeoUtils.isEmulator()) {
                // Prompts the user to turn on Bluetooth.
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2001);
            }
        } else {

            boolean allowBluetooth = PrinotroApp.getInstance().getSettings().isBluetoothAllowed();

            if (allowBluetooth && PrinotroApp.getInstance().getFlasherState() != 6) {
                // Check location service for Bluetooth api
                if (!isLocationEnabled()) {
                    new AlertDialog.Builder(this)
                            .setTitle(ResourceIds7.O1)
                            .setMessage(ResourceIds7.N1)
                            .setPositiveButton(getString(ResourceIds7.Ac), this::openLocationSettings)
                            .setNegativeButton(ResourceIds7.M1, null)
                            .show();
                }
            }
        }
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 2002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Photo and video results share pendingCaptureFile: a good result opens the preview for
        // it, and a cancel deletes the file. Any other result code leaves the file in place.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK && pendingCaptureFile != null) {
                PhotoPreviewDialog.show(getSupportFragmentManager(), pendingCaptureFile, this);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (pendingCaptureFile != null)
                    pendingCaptureFile.delete();
            }
        } else if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK && pendingCaptureFile != null) {
                VideoPreviewDialog.show(getSupportFragmentManager(), pendingCaptureFile, this);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (pendingCaptureFile != null)
                    pendingCaptureFile.delete();
            }
        } else if (requestCode == 2002 || requestCode == 2001) {
            // Re-run check after the settings were opened.
            checkBluetooth();
        } else if (requestCode == 2003) {
            // After the overlay permission screen, the touch block is resumed.
            PrinotroApp.getInstance().getTouchBlockManager().resume(this, false);
        }
        Logger2.info("\ud83d\udc7b");
    }

    /**
     * Disabling hides the left button and locks the drawer closed. Enabling restores both and
     * keeps the right button as it currently is. Before findViews has run, nothing happens.
     */
    public void setDrawerDisabled(boolean disabled) {
        if (leftDrawerButton != null && drawerLayout != null && rightDrawerButton != null) {
            if (disabled) {
                leftDrawerButton.setVisibility(View.GONE);
                FieldGeoUtils.setDrawerButtonsVisible(drawerLayout, false, false);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            } else {
                leftDrawerButton.setVisibility(View.VISIBLE);
                FieldGeoUtils.setDrawerButtonsVisible(drawerLayout, true, rightDrawerButton.getVisibility() == View.VISIBLE);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
        }
    }


    /**
     * Back is handled in a fixed order: an open drawer closes, edit mode ends, settings step out
     * one level, a running measurement asks to be stopped, and only then does goBack pop a screen.
     * When nothing is left to pop, tablets open the drawer and phones ask to exit.
     */
    @Override
    public void onBackPressed() {

        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Back Pressed");

        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            return;
        } else if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }

        if (editMode) {
            setEditMode(false);
            return;
        }

        // inside the settings go back one settings page at a time
        if (currentFragment instanceof SettingsFragment) {
            // Each press lowers the depth by one and shows a fresh SettingsFragment as root. At
            // depth 2, two presses reach depth 0, and the third goes through goBack.
            if (settingsDepth > 0) {
                settingsDepth--;

                setRootFragment(new SettingsFragment());
                return;
            }
            if (!goBack()) {
                if (FieldGeoUtils.isTablet(getResources()))
                    drawerLayout.openDrawer(Gravity.LEFT);
                else
                    confirmExit();
            }
            return;
        }

        // Outside the settings, a running measurement blocks every back step until it stops.
        // Stopping does not go back by itself, so another press is needed.
        if (!PrinotroApp.getInstance().getMeasurementController().isIdle()) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(ResourceIds7.X5)
                    .setMessage(getString(ResourceIds7.u4))
                    .setPositiveButton(getString(ResourceIds7.t4), NavigationDrawerActivity::stopMeasurement)
                    .setNegativeButton(ResourceIds7.rb, null).create();
            new DialogPresenter(dialog).show(this);
            Logger2.tag(TAG + EventCategory.SYSTEM.getLabel()).info("show Dialog: Aktuelle Messung muss erst beendet werden");
        } else if (!goBack()) {
            if (FieldGeoUtils.isTablet(getResources()))
                drawerLayout.openDrawer(Gravity.LEFT);
            else
                confirmExit();
        }

    }

    /**
     * Confirming runs onExitConfirmed; the other button keeps the current screen.
     */
    public final void confirmExit() {
        new AlertDialog.Builder(this)
                .setTitle(ResourceIds7.B1)
                .setMessage(ResourceIds7.A1)
                .setPositiveButton(ResourceIds7.Dc, this::onExitConfirmed)
                .setNegativeButton(ResourceIds7.tb, null)
                .show();

    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("User confirmed exiting the app");

        // The current user is cleared before the task is removed. NavStateProvider is cleared last,
        // since finishAndRemoveTask only requests the finish.
        PrinotroApp.getInstance().setCurrentUser(null);
        popToRoot();
        finishAndRemoveTask();

        NavStateProvider.getInstance().clear();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the drawer toggle state after the instance state was restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggle
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item fields are filled here and stay null until the menu is first created.
        // setEditMode, onArchiveStateChanged and the menu methods rely on them.
        getMenuInflater().inflate(ResIdsB.a, menu);
        usersAddItem = menu.findItem(ResourceIds8.s);

        projectsNewItem = menu.findItem(ResourceIds8.r);
        projectsRenameItem = menu.findItem(ResourceIds8.d);
        projectsCopyItem = menu.findItem(ResourceIds8.e);
        projectsOpenItem = menu.findItem(ResourceIds8.o);
        projectsDeleteItem = menu.findItem(ResourceIds8.k);
        projectsExportItem = menu.findItem(ResourceIds8.w);

        usersSaveItem = menu.findItem(ResourceIds8.x);
        usersRemoveItem = menu.findItem(ResourceIds8.m);

        carrierSystemsAddItem = menu.findItem(ResourceIds8.g);
        carrierSystemsImportItem = menu.findItem(ResourceIds8.h);
        carrierSystemsSaveItem = menu.findItem(ResourceIds8.u);
        carrierSystemsListItem = menu.findItem(ResourceIds8.p);
        carrierSystemsFilterItem = menu.findItem(ResourceIds8.y);
        carrierSystemsSearchItem = menu.findItem(ResourceIds8.t);
        carrierSystemsRefreshItem = menu.findItem(ResourceIds8.z);
        carrierSystemsDeleteItem = menu.findItem(ResourceIds8.f);

        overviewShareItem = menu.findItem(ResourceIds8.q);
        overviewExportItem = menu.findItem(ResourceIds8.i);
        overviewPrintItem = menu.findItem(ResourceIds8.v);
        mediaItem = menu.findItem(ResourceIds8.j);
        carrierSystemsMoreItem = menu.findItem(ResourceIds8.b);

        // Returning true shows the menu; onPrepareOptionsMenu then decides which items are
        // visible.
        return true;
    }

    /**
     * The touch block pauses with the activity. onResume resumes it only if it reports itself
     * pending.
     */
    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        PrinotroApp.getInstance().getTouchBlockManager().pause(this);
    }

    /**
     * checkStorageAccess runs on every resume, so the settings page opens again each time until
     * all-files access is given.
     */
    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        checkStorageAccess();
        TouchBlockManager mgr = PrinotroApp.getInstance().getTouchBlockManager();
        if (mgr.isPending()) {
            mgr.resume(this, false);
        }
    }

    /**
     * Matches addListener in setupViews. Without it the shared selection would keep this activity
     * as a listener and keep calling it after destruction.
     */
    @Override
    public void onDestroy() {
        ms.removeListener(this);
        super.onDestroy();
    }

    /**
     * Each item acts only when the current fragment has the expected type, and a mismatch falls
     * through to super. Branches without return true act and then still pass the item to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Pass the event to the drawer toggle first.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("MenuItem %s", item.getTitle());
        if (id == ResourceIds8.s) {
            if (currentFragment instanceof UserListFragment) {
                ((UserListFragment) currentFragment).showCreateDialog();
                return true;
            }
        } else if (id == ResourceIds8.r) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).createProject();
                return true;
            }
        } else if (id == ResourceIds8.k) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).showDeleteDialog();
                return true;
            }
        } else if (id == ResourceIds8.v) {
            if (currentFragment instanceof FieldListFragment) {
                ((FieldListFragment) currentFragment).promptRenameField();
                return true;
            }
        } else if (id == ResourceIds8.i) {
            if (currentFragment instanceof FieldListFragment) {
                ((FieldListFragment) currentFragment).confirmDeleteField();
                return true;
            }
        } else if (id == ResourceIds8.w) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).showArchiveOptions();
                return true;
            }
        } else if (id == ResourceIds8.d) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).renameProject();
            }
        } else if (id == ResourceIds8.e) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).showCancelArchiveDialog();
            }
        } else if (id == ResourceIds8.o) {
            if (currentFragment instanceof ProjectListFragment) {
                ((ProjectListFragment) currentFragment).unarchiveProject();
            }
        } else if (id == ResourceIds8.q) {
            if (currentFragment instanceof FieldListFragment) {
                ((FieldListFragment) currentFragment).createField();
                return true;
            }
        } else if (id == ResourceIds8.x) {
            if (currentFragment instanceof UserListFragment) {
                ((UserListFragment) currentFragment).showRenameDialog();
                onSelectionChanged(true);
                return true;
            }
        } else if (id == ResourceIds8.m) {
            if (currentFragment instanceof UserListFragment) {
                ((UserListFragment) currentFragment).showDeleteDialog();
                return true;
            }
        } else if (id == ResourceIds8.g) {
            if (currentFragment instanceof CarrierSystemFragment) {
                ((CarrierSystemFragment) currentFragment).duplicateCarrierSystem();
                return true;
            }
        } else if (id == ResourceIds8.h) {
            if (currentFragment instanceof CarrierSystemFragment) {
                ((CarrierSystemFragment) currentFragment).showDeleteDialog();
                return true;
            }
        } else if (id == ResourceIds8.u) {
            if (currentFragment instanceof CarrierSystemFragment) {
                ((CarrierSystemFragment) currentFragment).renameSelected();
                onSelectionChanged(true);
                return true;
            }
        } else if (id == ResourceIds8.p) {
            if (currentFragment instanceof CarrierSystemFragment) {
                ((CarrierSystemFragment) currentFragment).addCarrierSystem();
                return true;
            }
        } else if (id == ResourceIds8.y) {
            if (currentFragment instanceof CarrierSystemFragment) {
                ((CarrierSystemFragment) currentFragment).showResetDialog();
                return true;
            }
        } else if (id == ResourceIds8.z) {
            if (currentFragment instanceof VehicleFragment) {
                ((VehicleFragment) currentFragment).resetProbe();
            }
        } else if (id == ResourceIds8.t) {
            if (currentFragment instanceof VehicleFragment) {
                ((VehicleFragment) currentFragment).discoverDevices();
            }
        } else if (id == ResourceIds8.f) {
            if (currentFragment instanceof VehicleFragment) {
                ((VehicleFragment) currentFragment).showDialog();
            }
        } else if (id == ResourceIds8.j) {
            if (currentFragment instanceof MediaFragment) {
                ((MediaFragment) currentFragment).onMediaAction();
            }
        } else if (id == ResourceIds8.b) {
            if (currentFragment instanceof VehicleFragment) {
                ((VehicleFragment) currentFragment).showDevicePicker();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles request code 1 from requestMissingPermissions. A refused audio, storage, location,
     * Bluetooth or notification permission finishes the activity. A granted audio permission is
     * recorded on the app instance, and a granted storage permission starts the storage snackbar
     * and, through it, the login dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                switch (permissions[i]) {
                    case Manifest.permission.RECORD_AUDIO:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            PrinotroApp.getInstance().setAudioPermission(true);
                        } else
                            finish();
                        break;
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            showStorageWarning();
                        } else
                            finish();
                        break;
                    case Manifest.permission.ACCESS_FINE_LOCATION:
                    case Manifest.permission.BLUETOOTH_SCAN:
                    case Manifest.permission.BLUETOOTH_CONNECT:
                    case Manifest.permission.POST_NOTIFICATIONS:
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED)
                            finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 0 is PackageManager.PERMISSION_GRANTED, so any other result adds the permission to the
     * request list.
     */
    public final void addIfNotGranted(List<String> permissions, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != 0) {
            permissions.add(permission);
        }
    }

    /**
     * Collects the runtime permissions still missing and asks for all of them in one request with
     * code 1. Storage is asked only below Android 11. When storage is not in the list, the storage
     * snackbar and login start right away; otherwise they wait for the grant. Bluetooth scan and
     * connect are asked from Android 12, fine location below it. Audio permission already held is
     * recorded at once.
     */
    public final void requestMissingPermissions() {
        List<String> permissions = new ArrayList<>();
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.R) {
            addIfNotGranted(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            addIfNotGranted(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showStorageWarning();
        }
        addIfNotGranted(permissions, Manifest.permission.RECORD_AUDIO);
        if (sdk >= Build.VERSION_CODES.S) {
            addIfNotGranted(permissions, Manifest.permission.BLUETOOTH_SCAN);
            addIfNotGranted(permissions, Manifest.permission.BLUETOOTH_CONNECT);
        } else {
            addIfNotGranted(permissions, Manifest.permission.ACCESS_FINE_LOCATION);
        }
        addIfNotGranted(permissions, Manifest.permission.POST_NOTIFICATIONS);
        if (!permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            PrinotroApp.getInstance().setAudioPermission(true);
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 1);
        }
    }

    /**
     * Common entry for F1, external volume keys and the key broadcast.
     */
    public final void onHardwareButtonPress() {
        long time = System.currentTimeMillis();
        // ignore presses within one second of the last one
        if ((time - lastHwButtonTime) < 1000L)
            return;

        Logger2.tag("HW_BTN-" + EventCategory.INPUT.getLabel()).info("Debounced hardware button press detected");
        // The time is stored before the interceptor is asked, so a press it handles still counts
        // for the debounce. Example: presses at 0, 600 and 1200 ms. The second is dropped because
        // 600 − 0 < 1000, and the third is accepted because 1200 − 0 ≥ 1000.
        lastHwButtonTime = time;
        if (hwKeyInterceptor != null && hwKeyInterceptor.isHandled()) {
            Logger2.info("HW button handled by interceptor");
            return;
        }

        Fragment fragment = getCurrentFragment();
        MeasurementController mc = PrinotroApp.getInstance().getMeasurementController();
        // On a measurement screen the active page's start/stop toggle acts on whether the
        // measurement controller is busy.
        if (fragment instanceof MeasurementContainerFragment) {
            MeasurementContainerFragment cf = (MeasurementContainerFragment) fragment;
            cf.getActivePage().handleStartStop(!mc.isIdle());
        } else if (fragment instanceof BoreholeMeasurementFragment) {
            // While the borehole screen is current, the press goes to the measurement container
            // found by the class-name tag that replaceFragment gave it. If no such fragment is in
            // the manager, nothing happens.
            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(MeasurementContainerFragment.class.getSimpleName());
            if (oldFragment != null) {
                MeasurementContainerFragment cf = (MeasurementContainerFragment) oldFragment;
                cf.getActivePage().handleStartStop(!mc.isIdle());
            }
        } else if (fragment instanceof ProjectListFragment) {
            openLastProject();
        } else if (fragment instanceof FieldListFragment) {
            // On a field overview, the last field opens only when the overview shows the
            // selection's project, compared by id.
            ProjectDescription p = ms.buildTrack();
            if (p != null && p.getId() == ((FieldListFragment) fragment).getProjectDescription().getId())
                openLastField();
        }
    }

    /**
     * Opens the selection's field as a three-level stack: project list, the overview of its
     * project, and the measurement container on top, so back walks up through them. It needs a
     * sensor status that checkSensorReady accepts, a project id and field timestamp of zero or
     * more, and a type other than NONE; otherwise it does nothing.
     */
    public final void openLastField() {
        if (!checkSensorReady()) {
            return;
        }
        ProjectDescription p = ms.buildTrack();
        NamedRecord f = ms.buildPosition();
        MeasurementType procedure = ms.getPositionMode();
        if (p != null && p.getId() >= 0L && f != null && f.getTimestamp() >= 0L && procedure != MeasurementType.NONE) {
            List<Fragment> stack = new ArrayList<>();
            stack.add(ProjectListFragment.newInstance(false));
            stack.add(FieldListFragment.newInstance(p));
            showFragmentStack(MeasurementContainerFragment.newInstance(f, procedure, false), stack);
        }
    }

    /**
     * Two-level version of openLastField: the project list under the overview of the selection's
     * project. Without a project nothing happens.
     */
    public final void openLastProject() {
        ProjectDescription p = ms.buildTrack();
        if (p != null) {
            FieldListFragment te = FieldListFragment.newInstance(p);
            List<Fragment> stack = new ArrayList<>();
            stack.add(ProjectListFragment.newInstance(false));
            showFragmentStack(te, stack);
        }
    }

    /**
     * Shows the base items of the current screen after hideAllMenuItems has hidden them all. In
     * the quick start condition && binds tighter than ||, so the OsciSimpleFragment exclusion
     * applies only to the ProbeColumnFragment term.
     */
    public final void updateMenuVisibility() {
        if (currentFragment != null) {

            setQuickStartVisible(currentFragment instanceof FieldListFragment || currentFragment instanceof MeasurementContainerFragment
                    || currentFragment instanceof BoreholeEvaluationFragment || currentFragment instanceof FieldEvaluationFragment ||
                    currentFragment instanceof ProjectFragment || currentFragment instanceof MediaFragment ||
                    currentFragment instanceof ProbeColumnFragment && !(currentFragment instanceof OsciSimpleFragment));

            if (currentFragment instanceof UserListFragment) {
                usersAddItem.setVisible(true);
            } else if (currentFragment instanceof CarrierSystemFragment) {
                carrierSystemsListItem.setVisible(true);
                carrierSystemsFilterItem.setVisible(true);
            } else if (currentFragment instanceof ProjectListFragment) {
                projectsNewItem.setVisible(true);
            } else if (currentFragment instanceof FieldListFragment) {
                overviewShareItem.setVisible(true);
            } else if (currentFragment instanceof VehicleFragment) {
                carrierSystemsSearchItem.setVisible(true);
                carrierSystemsDeleteItem.setVisible(true);
                carrierSystemsMoreItem.setVisible(true);
            }
        }
    }

    /**
     * Every item field must be non-null, so this depends on onCreateOptionsMenu having run, as it
     * does before onPrepareOptionsMenu.
     */
    public final void hideAllMenuItems() {
        usersAddItem.setVisible(false);
        projectsNewItem.setVisible(false);
        projectsRenameItem.setVisible(false);
        projectsCopyItem.setVisible(false);
        projectsOpenItem.setVisible(false);
        projectsExportItem.setVisible(false);
        projectsDeleteItem.setVisible(false);
        usersSaveItem.setVisible(false);
        usersRemoveItem.setVisible(false);
        carrierSystemsAddItem.setVisible(false);
        carrierSystemsImportItem.setVisible(false);
        carrierSystemsSaveItem.setVisible(false);
        carrierSystemsListItem.setVisible(false);
        carrierSystemsFilterItem.setVisible(false);
        carrierSystemsSearchItem.setVisible(false);
        carrierSystemsRefreshItem.setVisible(false);
        overviewShareItem.setVisible(false);
        overviewExportItem.setVisible(false);
        overviewPrintItem.setVisible(false);
        carrierSystemsDeleteItem.setVisible(false);
        mediaItem.setVisible(false);
        carrierSystemsMoreItem.setVisible(false);
    }

    /**
     * Runs after each invalidateOptionsMenu, for example from updateForFragment and the drawer
     * toggle, and rebuilds item visibility from scratch for the current screen.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        hideAllMenuItems();
        updateMenuVisibility();
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returning CONSUMED keeps the insets from reaching child views, so the spacers and container
     * padding set here are the only inset handling below the drawer layout.
     */
    private WindowInsetsCompat onApplyWindowInsets(View view, @NonNull WindowInsetsCompat insets) {
        if (isInsetsEnabled()) {
            pendingInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            setBottomInset(pendingInsets.bottom);
            setTopInset(pendingInsets.top);
        } else {
            setBottomInset(0);
            setTopInset(0);
        }
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Makes the navigation bar spacer as high as the inset and gives the container the same bottom
     * padding; an unchanged value skips the layout pass. Example: a 48 px bar gives a 48 px spacer
     * and 48 px bottom padding, and the other paddings stay as they are.
     */
    public final void setBottomInset(int inset) {
        if (inset != navigationBarInset) {
            this.navigationBarInset = inset;
            navigationBarSpacer.getLayoutParams().height = inset;
            navigationBarSpacer.requestLayout();

            mainContainer.setPadding(mainContainer.getPaddingLeft(), mainContainer.getPaddingTop(), mainContainer.getPaddingRight(), inset);
            mainContainer.requestLayout();
        }
    }

    /**
     * Same as setBottomInset for the status bar: spacer height and top padding, with the other
     * paddings kept.
     */
    public final void setTopInset(int inset) {
        if (inset != statusBarInset) {
            this.statusBarInset = inset;
            statusBarSpacer.getLayoutParams().height = inset;
            statusBarSpacer.requestLayout();

            mainContainer.setPadding(mainContainer.getPaddingLeft(), inset, mainContainer.getPaddingRight(), mainContainer.getPaddingBottom());
            mainContainer.requestLayout();
        }
    }

    public int getNavigationBarInset() {
        return navigationBarInset;
    }

    public int getStatusBarInset() {
        return statusBarInset;
    }

    /**
     * Only from Android 12. onPreDraw returns false, which cancels the frame, as long as 2000 ms
     * or less have passed since this call. The first call after that removes the listener and
     * returns true, so wait is true once the waiting is over.
     */
    public final void waitForFirstDraw() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // hold back drawing for up to two seconds after start
            final long start = System.currentTimeMillis();
            final View drawer = findViewById(ResourceIds8.j1);
            drawer.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            boolean wait = System.currentTimeMillis() - start > 2000L;
                            if (wait)
                                drawer.getViewTreeObserver().removeOnPreDrawListener(this);
                            return wait;
                        }
                    });
        }
    }

    /**
     * key is the text itself, not a resource key. The snackbar stays for 3000 ms and can be
     * dismissed.
     */
    public final void showSnackbar(String key) {
        Snackbar snackbar = new SnackbarBuilder(getContentView(), this).setText(key).setDuration(3000L).show();
        snackbar.setDismissible(true);
    }

    /**
     * Static so that onBackPressed can pass it to the dialog as a method reference. It only stops
     * the measurement and does not go back.
     */
    public static void stopMeasurement(DialogInterface dialog, int which) {
        PrinotroApp.getInstance().getMeasurementController().stopMeasurement(StopReason.USER_STOP);
    }


    /**
     * Pressed state of the D-pad keys while the touch block is active; see onKeyDown and onKeyUp.
     */
    public boolean rightKeyDown = false;
    public boolean leftKeyDown = false;

    /**
     * Asks the user to remove a separate installed package. The system uninstall screen opens only
     * after the user confirms.
     */
    public final void promptUninstallAdam() {
        if (FieldGeoUtils.isPackageInstalled(this, "de.prinotro.adam")) {
            new AlertDialog.Builder(this)
                    .setTitle(ResourceIds7.E)
                    .setMessage(ResourceIds7.D)
                    .setPositiveButton(ResourceIds7.Ac, this::onUninstallConfirmed)
                    .setNegativeButton(ResourceIds7.rb, null)
                    .show();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK starts the uninstall screen in its own task.
     */
    private void onUninstallConfirmed(DialogInterface dialog, int which) {
        Uri packageUri = Uri.parse("package:de.prinotro.adam");
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(uninstallIntent);
    }

    /**
     * Builds one message from whichever internal and external storage warnings apply, each string
     * formatted with a fixed number, and always ends with the closing string. Nothing is shown
     * when neither warning applies. The login button calls it after logging in.
     */
    public void showSettingsWarning() {

        if (PrinotroApp.getInstance().hasExternalStorageWarning() || PrinotroApp.getInstance().hasInternalStorageWarning()) {
            StringBuilder message = new StringBuilder();

            if (PrinotroApp.getInstance().hasInternalStorageWarning()) {
                message.append(getString(ResourceIds7.Ja, 500L));
            }

            if (PrinotroApp.getInstance().hasExternalStorageWarning()) {
                // The line break goes before the external part even when the internal part is
                // missing.
                message.append("\n");
                message.append(getString(ResourceIds7.Ea, 1000L));
            }

            message.append(getString(ResourceIds7.ab));

            new AlertDialog.Builder(this)
                    .setTitle(ResourceIds7.jg)
                    .setMessage(message.toString())
                    .setPositiveButton(ResourceIds7.Ac, null)
                    .show();
        }

    }

    /**
     * Starts the login flow: a progress snackbar stays until the app has finished initialising,
     * then the login dialog opens. Skipped once login has completed or while the activity is
     * finishing.
     */
    public final void showStorageWarning() {
        if (isFinishing() || loginCompleted)
            return;

        Snackbar snackbar = new SnackbarBuilder(getContentView(), this).setProgressText(getString(ResourceIds7.H6)).show();
        snackbar.show();
        PrinotroApp.getInstance().runAfterInit(() -> onSnackbarClosed(snackbar));
    }

    /**
     * Runs after app init, which can come after the activity has gone, so the destroyed and
     * finishing checks come before the snackbar and dialog are touched.
     */
    private Unit onSnackbarClosed(Snackbar snackbar) {

        if (!isDestroyed() && !isFinishing()) {
            if (snackbar.isShown()) {
                snackbar.dismiss();
            }
            showLoginSpinner();
        }

        return Unit.INSTANCE;
    }

    /**
     * Loads all users and shows a non-cancelable dialog with a spinner of their names. The last
     * active user id from the shared preferences, -1 if absent, preselects the matching entry. The
     * enter action and the button both log in the selected user; only the button also shows the
     * storage warning and dismisses the dialog.
     */
    public final void showLoginSpinner() {
        UserRepository.getInstance().getAllUsers(new ResultCallback() {
            // A user named service gets an extra string after the name. The item holds no other
            // data, so spinner entries are matched to users by position.
            private AfSpinner.Item toSpinnerItem(CurrentUser user) {
                return new AfSpinner.Item(user.getName().equals("service")
                        ? user.getName() + " " + NavigationDrawerActivity.this.getString(ResourceIds7.sh) : user.getName(), null);
            }

            private boolean onSpinnerConfirmed(List<CurrentUser> users, AfSpinner spinner) {
                CurrentUser user = users.get(spinner.getSelection());
                onUserLoggedIn(user);
                return true;
            }

            private void onLoginClicked(List<CurrentUser> users, AfSpinner spinner, DialogInterface dialog, int which) {
                CurrentUser user = users.get(spinner.getSelection());
                onUserLoggedIn(user);
                showSettingsWarning();
                dialog.dismiss();
            }

            @Override
            public void onResult(DbResponse response) {
                // Responses to other requests are ignored. The spinner items are built in list
                // order, which the position lookup in both handlers relies on.
                if (response.getRequest() == AppContext.USER_GET_ALL) {
                    List<CurrentUser> users = (List<CurrentUser>) response.getData();
                    Context context = NavigationDrawerActivity.this;
                    long lastUserId = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getLong("Last_active_user", -1L);
                    if (NavigationDrawerActivity.this.isFinishing()) {
                        return;
                    }
                    AfSpinner spinner = new AfSpinner(NavigationDrawerActivity.this);
                    spinner.setData(StreamSupport.stream(users).map(user -> toSpinnerItem(user)).collect(Collectors.toList()));
                    // With duplicate ids the last match stays selected, since the loop does not
                    // stop at the first one.
                    if (lastUserId != -1L) {
                        for (int i = 0; i < users.size(); i++) {
                            if (users.get(i).getId() == lastUserId) {
                                spinner.selectItem(i, false);
                            }
                        }
                    }
                    int horizontal = FieldGeoUtils.horizontalPadding;
                    int vertical = FieldGeoUtils.verticalPadding;
                    spinner.setPadding(horizontal, vertical, horizontal, vertical);
                    spinner.setFocusable(true);
                    spinner.setBackground(BackgroundFactory.INSTANCE.createBackground(spinner.getContext(), ResourceIds3.B));
                    new DialogBuilder(NavigationDrawerActivity.this).setEnterAction(() -> onSpinnerConfirmed(users, spinner))
                            .setTitle(NavigationDrawerActivity.this.getString(ResourceIds7.xg)).setView(spinner)
                            .setPositiveButton(NavigationDrawerActivity.this.getString(ResourceIds7.Ac), (dialog, which) -> onLoginClicked(users, spinner, dialog, which))
                            .setCancelable(false).show();
                }
            }

            // Errors are ignored, so no login dialog appears when loading the users fails.
            @Override
            public void onError(AppContext request, int code) {
            }
        });
    }

    /**
     * A null user leaves the previous name on screen.
     */
    public final void setAccountName(@Nullable CurrentUser user) {
        if (user != null)
            accountNameText.setText(user.getName());
    }

    /**
     * NO_DATA_PROBES shows an error toast but still returns true. The other listed statuses pass
     * silently. Any other status, null included, returns false.
     */
    public final boolean checkSensorReady() {
        CarrierManager mgr = CarrierManager.getInstance();
        GeometryManager.Status reason = mgr.getCarrierStatus();
        if (reason == GeometryManager.Status.NO_DATA_PROBES) {
            mgr.showErrorToast(getApplicationContext(), reason);
        } else if (reason == GeometryManager.Status.NO_CARRIER_SYSTEM_SELECTED || reason == GeometryManager.Status.DEVICES_NOT_ADDED ||
                reason == GeometryManager.Status.DEVICES_HAVE_NO_POSITION || reason == GeometryManager.Status.READY) {
            // carry on
        } else {
            return false;
        }
        return true;
    }

    /**
     * Sets both listeners, then starts App Center with the Distribute and Crashes modules and
     * applies the update track from the app settings.
     */
    public final void initAppCenter() {

        Crashes.setListener(crashListener);
        Distribute.setListener(distributeListener);

        AppCenter.start(getApplication(), "<APP_CENTER_APP_SECRET>", Distribute.class, Crashes.class);
        Distribute.setUpdateTrack(PrinotroApp.getInstance().getSettings().getUpdateTrack());
    }

    /**
     * Attaches the collected logs to every crash report and sends reports without asking the user.
     */
    public final CrashesListener crashListener = new CrashesListener() {
        @Override
        public Iterable<ErrorAttachmentLog> getErrorAttachments(ErrorReport crashLog) {
            return Collections.singletonList(ErrorAttachmentLog.attachmentWithText(LogCollector.collectLogs(PrinotroApp.getInstance()), LogCollector.getLogFileName()));
        }

        @Override
        public boolean shouldProcess(ErrorReport crashLog) {
            return true;
        }

        @Override
        public void onBeforeSending(ErrorReport crashLog) {
        }

        @Override
        public void onSendingSucceeded(ErrorReport crashLog) {
        }

        @Override
        public void onSendingFailed(ErrorReport crashLog, Exception e) {
        }

        @Override
        public boolean shouldAwaitUserConfirmation() {
            return false;
        }
    };

    /**
     * Returning true tells Distribute that the app shows its own release dialog. Before login the
     * release is kept in the pending fields, and onUserLoggedIn shows it.
     */
    public final DistributeListener distributeListener = new DistributeListener() {
        @Override
        public boolean onReleaseAvailable(Activity activity, ReleaseDetails releaseDetails) {
            if (loginCompleted)
                showLicenseDialog(releaseDetails);
            else {
                // show the dialog once the user has logged in
                hasPendingLicense = true;
                pendingLicense = releaseDetails;

            }
            return true;
        }

        @Override
        public void onNoReleaseAvailable(Activity activity) {
        }
    };

    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Shows the release notes as rendered Markdown in a list, with an update button; without notes
     * the list stays empty. A release that is not mandatory also gets a second button. Both
     * buttons go on to checkBluetooth, and the update button first tells Distribute to update.
     * Nothing is shown once the activity is finishing or destroyed.
     */
    public final void showLicenseDialog(ReleaseDetails releaseDetails) {
        if (!isAlive())
            return;
        View content = getLayoutInflater().inflate(LayoutRes.D0, null, false);
        RecyclerView list = content.findViewById(ResourceIds8.z4);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        if (releaseDetails.getReleaseNotes() != null) {
            MarkwonAdapter adapter = MarkwonAdapter.builderTextViewIsRoot(LayoutRes.E0)
                    .build();
            list.setAdapter(adapter);
            adapter.setMarkdown(Markwon.builder(this).build(), releaseDetails.getReleaseNotes());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(ResourceIds5.u)
                .setView(content)
                .setPositiveButton(ResourceIds5.q, this::onUpdateAccepted)
                .setCancelable(false);

        if (!releaseDetails.isMandatoryUpdate()) {
            builder.setNegativeButton(ResourceIds7.sb, this::onBluetoothRetry);
        }
        builder.show();

    }

    private void onUpdateAccepted(DialogInterface dialog, int which) {
        Distribute.notifyUpdateAction(UpdateAction.UPDATE);
        checkBluetooth();
    }

    private void onBluetoothRetry(DialogInterface dialog, int which) {
        checkBluetooth();
    }

    /**
     * Makes the user current and marks an inactive user active in the repository. A release held
     * back before login is shown now; loginCompleted is set and Bluetooth checked only when there
     * is none. App-level login handling runs last in both cases.
     */
    public final void onUserLoggedIn(@NonNull CurrentUser user) {

        PrinotroApp.getInstance().setCurrentUser(user);
        if (!user.isActive()) {
            user.setActive(true);
            UserRepository.getInstance().updateUser(user, null);
        }
        setAccountName(PrinotroApp.getInstance().getCurrentUser());

        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Login with User: %s", user.getName());
        // The URI is handed over once and cleared. If another screen is current, it stays for a
        // later login.
        if (pendingDataUri != null && currentFragment instanceof DataTransferFragment) {
            drawerLayout.closeDrawer(GravityCompat.START);
            ((DataTransferFragment) currentFragment).checkPickedFile(pendingDataUri);
            pendingDataUri = null;
        }

        if (hasPendingLicense && pendingLicense != null) {
            showLicenseDialog(pendingLicense);
        } else {
            loginCompleted = true;
            checkBluetooth();
        }
        PrinotroApp.getInstance().onLogin(this);

    }

}
