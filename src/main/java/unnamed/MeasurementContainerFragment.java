/*
 * Hosts one field or borehole measurement as a three-page ViewPager2 whose selected index decides
 * the container mode: 0 is SETUP, 1 is RECORD, 2 is VIEW. onCreate reads the procedure, the field
 * descriptor and the new-field flag from the arguments, and starts watching background WorkManager
 * jobs for the field. onViewCreated picks the active page for the procedure and finds the views;
 * onViewsBound needs those, builds the pager from the active page and its two companion fragments,
 * selects page 0 and asks DbsController to load the field. Database replies arrive in onResult,
 * which builds or updates currentTrack and pushes it to the pages through saveCurrentTrack, or
 * reloads the field. Track processing is dispatched by processCurrentTrack with a clone of the
 * controller's measurement data and this fragment as callback.
 */
package unnamed;

import androidx.work.WorkInfo;

import androidx.work.WorkManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import de.prinotro.eva4mobile.common.PrinotroApp;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeasurementContainerFragment extends BaseFragment implements View.OnClickListener,
        ResultCallback, FieldHost, MeasurementCallback {

    /**
     * Index of the selected pager page, written only by onPageSelected; getMode maps it to a
     * ContainerMode and treats any value other than 0, 1 or 2 as SETUP.
     */
    public int mode;

    /**
     * Chosen in onViewCreated from the procedure and left null for NONE, in which case the
     * fragment navigates back; most methods below dereference it without a null check, so they
     * rely on a valid procedure.
     */
    public MeasurementFragmentBase activePage;

    /**
     * Null until the first FIELD_GET_BOREHOLE_FIELD or FIELD_GET_SURFACE_FIELD reply; it then
     * holds a FieldData for boreholes or a FieldContext for surface fields, and later replies
     * update it in place through applyTo.
     */
    public SensorSource currentTrack;

    public TextView tabMeasurement;
    public TextView tabRecording;
    public TextView tabInfo;

    /**
     * Built once by showProgress and then reused with a new message; saveCurrentTrack dismisses it
     * and sets it to null so the next showProgress builds a fresh one, while the BOREHOLE_PROCESS
     * reply only dismisses it.
     */
    public ProgressMessage progressDialog;

    /**
     * Copied from the arguments in onCreate and left false when the key is absent.
     */
    public boolean newField = false;

    /**
     * The procedure is stored as its integer code and turned back into a MeasurementType with
     * fromCode in onCreate, which reads 0 when the key is missing.
     */
    public static MeasurementContainerFragment newInstance(NamedRecord descr, MeasurementType procedure, boolean newField) {
        MeasurementContainerFragment fragment = new MeasurementContainerFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_FIELD_DESCR, descr);
        args.putInt(ARG_MEASUREMENT_PROCEDURE, procedure.getCode());
        args.putBoolean(EXTRA_NEW_FIELD, newField);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs after every page selection and pushes the current mode to all three pages: the active
     * page's buttons are focusable only in RECORD, the view options are focusable only in VIEW,
     * and the settings page is in setup mode only in SETUP. The companion fragments are fetched
     * through createPrimaryFragment and createSecondaryFragment on each call.
     */
    public final void updateModeUi() {
        ContainerMode mode = getMode();
        if (activePage instanceof MeasurementFragmentBase)
            activePage.setButtonsFocusable(mode == ContainerMode.RECORD);
        if (activePage.createSecondaryFragment() instanceof ViewOptionFragment)
            ((ViewOptionFragment) activePage.createSecondaryFragment()).setFocusableState(mode == ContainerMode.VIEW);
        if (activePage.createPrimaryFragment() instanceof BaseSettingsFragment)
            ((BaseSettingsFragment) activePage.createPrimaryFragment()).setSetupMode(mode == ContainerMode.SETUP);
    }

    public static final String ARG_MEASUREMENT_PROCEDURE = "MEASUREMENT_PROCEDURE";

    public MeasurementType procedure;
    public NamedRecord fieldDescr;
    public DbsController dataManager;

    private static final String EXTRA_NEW_FIELD = "extra_new_field";

    /**
     * Every track that is not a FieldContext is cast to FieldData, so currentTrack must be one
     * of these two types. Both branches either start processing or call endProcessing, so the
     * controller is not left waiting.
     */
    public final void processCurrentTrack(SensorSource track) {
        // A surface-field track is processed from raw data; otherwise the track is handled as a
        // borehole overlay below.
        if (track instanceof FieldContext) {
            // Skip post-processing while the geo-referenced field is recording
            if (!(activePage instanceof GeoRefFieldFragment) || !((GeoRefFieldFragment) activePage).isTrackRecording()) {
                FieldContext fieldContext = (FieldContext) track;
                // Processing starts only when an active track exists and RawDataProcessor reports
                // no sensor data for it yet; in any other case finishProcessing is called so the
                // measurement controller leaves its processing state.
                if (fieldContext.getActiveTrack() != null && !RawDataProcessor.hasSensorData(fieldContext.getActiveTrack())) {
                    // The processor receives a copy made by clone(), not the controller's own
                    // MeasurementData2 instance, with this fragment passed as the result callback.
                    MeasurementData2 settings = activePage.measurementController.getMeasurementData().clone();
                    RawDataProcessor.dispatchProcessing(
                            fieldContext.getArchiveEntry(),
                            fieldContext.getField(),
                            fieldContext.getActiveTrack(),
                            settings, this
                    );
                } else {
                    Logger2.e("Track already processed or null");
                    activePage.measurementController.finishProcessing();
                }
            }
        } else if (track instanceof FieldData) {
            // Borehole processing needs a selected borehole whose sensor tracks are not yet
            // complete and an activity that is still alive; a missing selection or an already
            // complete borehole ends processing at once.
            FieldData overlay = (FieldData) track;
            Activity parent = getActivity();
            if (overlay.getSelected() != null &&
                    !BoreholeProcessor.hasCompleteSensorTracks(overlay.getSelected())
                    && parent != null && !parent.isFinishing()) {
                // runOnUiThread runs processTrack immediately when already on the main thread and
                // posts it to the main thread otherwise.
                parent.runOnUiThread(
                        () -> processTrack(overlay));
            } else {
                Logger2.e("Track already processed or null");
                activePage.measurementController.finishProcessing();
            }
        }
    }

    /**
     * Hands the overlay's archive entry, field, geometry, selected borehole and order, plus a
     * clone of the current measurement data, to BoreholeProcessor.processBoreholeAsync with this
     * fragment as the callback.
     */
    private void processTrack(FieldData overlay) {
        BoreholeProcessor.processBoreholeAsync(
                overlay.getArchiveEntry(),
                overlay.getField(),
                overlay.getGeometry(),
                overlay.getSelected(),
                overlay.getOrder(),
                activePage.measurementController.getMeasurementData().clone(),
                this);
    }

    /**
     * Returns the same NamedRecord as getFieldDescr under the ProjectDescription type; null when
     * there are no arguments or the descriptor key is missing.
     */
    @Override
    public ProjectDescription getFieldDescription() {
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FIELD_DESCR)) {
            return (NamedRecord) getArguments().getSerializable(ARG_FIELD_DESCR);
        }
        return null;
    }

    @Override
    public NamedRecord getFieldDescr() {
        // Reads the descriptor straight from the arguments instead of the fieldDescr field, so it
        // works even before onCreate has copied it.
        Bundle args = getArguments();
        if (args != null && args.containsKey(ARG_FIELD_DESCR)) {
            return (NamedRecord) getArguments().getSerializable(ARG_FIELD_DESCR);
        }
        return null;
    }

    /**
     * Its constructor reads activePage, so it may only be built once onViewCreated has chosen a
     * non-null page, which onViewsBound checks before creating it.
     */
    public class TabPagerAdapter extends FragmentStateAdapter {
        /**
         * Fixed order: index 0 is the primary settings fragment, 1 the active page, 2 the
         * secondary view options; the indices match the tab positions and the mode values.
         */
        public final BaseFragment[] pages = new BaseFragment[3]; // Store fragment instances

        public TabPagerAdapter(Fragment fa) {
            super(fa);
            // 1. Primary settings
            pages[0] = activePage.createPrimaryFragment();
            // 2. Field/Borehole-specific settings and functionality
            pages[1] = activePage;
            // 3. View options
            pages[2] = activePage.createSecondaryFragment();
        }

        /**
         * Returns the stored instance instead of creating a new fragment, so the container and the
         * pager share the same page objects.
         */
        @Override
        public Fragment createFragment(int position) {
            // Return the already-created instance
            return pages[position];
        }

        @Override
        public int getItemCount() {
            // Always 3, the length of the fixed array.
            return pages.length;
        }

        /**
         * Page 0 must be a BaseSettingsFragment, otherwise the cast throws ClassCastException.
         */
        public final BaseSettingsFragment getFirstPage() {
            return (BaseSettingsFragment) pages[0];
        }
    }

    public ViewPager2 pager;
    public MeasurementContainerFragment.TabPagerAdapter adapter;
    /**
     * Keeps the tab highlight, the mode, the action bar and the active page's paused state in step
     * with the selected page; the action bar is shown only on the recording page.
     */
    public final ViewPager2.OnPageChangeCallback pageChangeListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageSelected(int position) {
            tabMeasurement.setActivated(position == 0);
            tabRecording.setActivated(position == 1);
            tabInfo.setActivated(position == 2);
            mode = position;
            NavigationHost host = getNavigationHost();
            switch (position) {
                case 0:
                    activePage.onPausedChanged(false);
                    if (host != null) {
                        host.hideActionBar();
                    }
                    break;
                case 1:
                    if (host != null) {
                        host.showActionBar();
                    }
                    // On the borehole page, entering the recording tab starts borehole editing and
                    // pauses only when a plan view exists with a selected borehole.
                    if (activePage instanceof BoreholeFragment) {
                        BoreholeFragment boreholeFragment = (BoreholeFragment) activePage;
                        boreholeFragment.startBoreholeEdit();
                        activePage.onPausedChanged(boreholeFragment.getPlanView() != null
                                               && boreholeFragment.getPlanView().getSelectedBorehole() != null);
                    } else if (activePage instanceof LinRefFieldFragment || activePage instanceof MeasurementFragment) {
                        activePage.onPausedChanged(true);
                    } else {
                        FieldSurveyFragment fieldSurveyFragment = (FieldSurveyFragment) activePage;
                        activePage.onPausedChanged(!fieldSurveyFragment.getUserSelection().isEmpty());
                        fieldSurveyFragment.onMeasurementFinished();
                    }
                    break;
                case 2:
                    BaseFragment fragment = activePage.createSecondaryFragment();
                    // Options are reloaded each time the view tab opens, but only when the
                    // secondary fragment is a ViewOptionFragment.
                    if (fragment instanceof ViewOptionFragment) {
                        ViewOptionFragment viewOptionFragment = (ViewOptionFragment) fragment;
                        viewOptionFragment.loadOptions();
                    }
                    activePage.onPausedChanged(false);
                    if (host != null) {
                        host.hideActionBar();
                    }
                    break;
            }
            // Must come after mode is assigned, since updateModeUi reads the new mode through
            // getMode.
            updateModeUi();
        }
    };

    /**
     * Changing the pager item fires pageChangeListener, which updates the mode and the UI; swiping
     * is disabled, so this and direct onPageSelected calls are the only ways pages change.
     */
    public void selectTab(int position) {
        pager.setCurrentItem(position);
    }

    /** Moves on from the SETUP page to the next page. */
    public void showNextStep() {
        // Adds one to the current index without a bound check, so from SETUP (0) it moves to
        // RECORD (1).
        selectTab(pager.getCurrentItem() + 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_measurement_container;
    }

    /**
     * Shows a progress message only when currentOperation is 0, with text chosen by the event;
     * other events, and calls while detached or finishing, are ignored.
     */
    @Override
    public void onStatusChanged(AppContext event, int currentOperation) {
        if (!this.isDetached() && getActivity() != null && ! getActivity().isFinishing()) {
            switch (event) {
                case FIELD_GET_BOREHOLE_FIELD:
                case FIELD_GET_SURFACE_FIELD:
                    if (currentOperation == 0) {
                        showProgress(getString(R.string.opening_field));
                    }
                    break;
                case BOREHOLE_PROCESS:
                    if (currentOperation == 0) {
                        showProgress(getString(R.string.track_process_progress));
                    }
                    break;
                case BOREHOLES_CREATE:
                    if (currentOperation == 0) {
                        showProgress(getString(R.string.bh_save_sda));
                    }
                    break;
            }
        }
    }

    /**
     * Borehole procedures are not watched. For other procedures, WorkManager jobs whose tag is
     * built from the field's timestamp and description are observed with this fragment as
     * lifecycle owner. Requires fieldDescr, which onCreate sets before calling.
     */
    public final void observeWorkInfo() {
        if (procedure != MeasurementType.BOREHOLE) {
            WorkManager workManager = WorkManager.getInstance(PrinotroApp.getInstance());
            LiveData<List<WorkInfo>> workInfos = workManager.getWorkInfosByTagLiveData(
                    WorkTags.TargetKind.FIELD.buildTag(fieldDescr.getTimestamp(), fieldDescr.getDescription()));
            workInfos.observe(this, workInfoList -> onWorkInfoChanged(workInfos, workInfoList));
        }
    }

    /**
     * Tracks whether background processing is in progress, so that each run shows its progress
     * once and hides it once. Example: ENQUEUED then RUNNING sets it true and shows progress on
     * the first update only; SUCCEEDED flips it back and hides progress, and a repeated SUCCEEDED
     * sees false and does nothing.
     */
    public final AtomicBoolean processing = new AtomicBoolean(false);

    private void onWorkInfoChanged(LiveData<List<WorkInfo>> workInfos, List<WorkInfo> workInfoList) {
        // An empty list removes every observer this fragment holds on the LiveData; the loop below
        // then has nothing to handle.
        if (workInfoList.isEmpty()) {
            Logger2.d("workInfos is empty -> removing observer");
            workInfos.removeObservers(this);
        }
        for (WorkInfo workInfo : workInfoList) {
            // Only jobs carrying the PROCESS label count; other work with the same field tag is
            // skipped.
            if (!workInfo.getTags().contains(WorkTags.ProjectAction.PROCESS.getLabel()))
                continue;
            switch (workInfo.getState()) {
                case ENQUEUED:
                case RUNNING:
                    if (!processing.getAndSet(true)) {
                        if (activePage.getStatusBar() != null)
                            activePage.getStatusBar().showProgress(getString(R.string.process_in_background), null);
                    }
                    break;
                case SUCCEEDED:
                    if (processing.getAndSet(false)) {
                        // Only a FieldSurveyFragment page rescales its field and stops observing
                        // on success; other pages keep observing and only hide the progress.
                        if (activePage instanceof FieldSurveyFragment) {
                            Logger2.d("Processing finished -> rescaling field and removing observer");
                            ((FieldSurveyFragment) activePage).rescaleField();
                            workInfos.removeObservers(this);
                        }
                        if (activePage.getStatusBar() != null)
                            activePage.getStatusBar().hideProgress();
                    }
                    break;
                case FAILED:
                case BLOCKED:
                case CANCELLED:
                    // Failure, blocking and cancellation all end the progress state and show a
                    // failure message, but only when processing was marked as running.
                    if (processing.getAndSet(false)) {
                        if (activePage.getStatusBar() != null) {
                            activePage.getStatusBar().hideProgress();
                            activePage.getStatusBar().showMessage(getString(R.string.process_fail));
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Nothing is shown while the activity is missing or finishing or the fragment is detached;
     * otherwise the dialog is built on first use with this fragment's lifecycle and later only
     * gets its message replaced.
     */
    public final void showProgress(String s) {
        if(getActivity() != null && !getActivity().isFinishing() && !isDetached()) {
            if (progressDialog == null) {
                progressDialog = new ProgressMessageBuilder(getLifecycle(), getContext()).setMessage(s).build();
            } else {
                progressDialog.setMessage(s);
            }
            if (progressDialog != null)
                progressDialog.show();
        }
    }

    @Override
    public void setMenuVisibility(boolean isMenuVisible) {
        super.setMenuVisibility(isMenuVisible);
        // When the container becomes visible, the settings fragment's menu is made visible too,
        // and in RECORD mode the active page is paused and its targets refreshed.
        if (isMenuVisible) {
            if (activePage != null && getActivePage().createPrimaryFragment() != null) {
                getActivePage().createPrimaryFragment().setMenuVisibility(true);
            }
            if (activePage != null && getMode() == ContainerMode.RECORD) {
                getActivePage().onPausedChanged(true);
                getActivePage().refreshTargets();
            }
        }
    }

    @Override
    public void onViewsBound(View view) {
        // Focus and swipe input are disabled on the pager so that pages change only through the
        // tabs and selectTab.
        pager.setFocusable(false);
        pager.setFocusableInTouchMode(false);
        pager.setUserInputEnabled(false);

        // The callback is registered before the adapter is set and before the manual
        // onPageSelected(0) call below.
        pager.registerOnPageChangeCallback(pageChangeListener);
        if (activePage != null) {
            // 1. Primary settings
            // 2. Field/Borehole-specific settings and functionality
            // 3. View options
            adapter = new MeasurementContainerFragment.TabPagerAdapter(this);
            pager.setAdapter(adapter);
            // With three pages, a limit of 2 keeps every page alive beside the selected one, so
            // their state survives tab switches.
            pager.setOffscreenPageLimit(2);
            tabInfo.setOnClickListener(this);
            tabMeasurement.setOnClickListener(this);
            tabRecording.setOnClickListener(this);
            // Called directly to initialise the tab highlight, mode 0 (SETUP), the action bar and
            // the paused state for the first page.
            pageChangeListener.onPageSelected(0);
            // A timestamp of -1 marks a descriptor with no stored field, so no load is started for
            // it.
            if (fieldDescr != null && fieldDescr.getTimestamp() != -1) {
                loadProcedureData(procedure);
            } else {
                Logger2.e("PROJECT AND/OR FIELDZERO IS NULL");
            }
        }
    }

    /**
     * Logs whether the app's measurement controller is connected; the toggle happens only once a
     * track has been loaded, and first switches to the recording tab.
     */
    public void onStartStopClicked() {
        Logger2.tag("MeasurementContainer" + EventCategory.CLICK.getLabel())
                .i("START/STOP isConnectionInitialized(%s)", PrinotroApp.getInstance().getMeasurementController().isConnected());
        if (currentTrack != null) {
            selectTab(1);
            activePage.getButtonController().toggle();
        }
    }

    public static final String ARG_FIELD_DESCR = "extra_field_descr";

    public SensorSource getCurrentTrack() {
        return currentTrack;
    }

    /**
     * Requires a loaded currentTrack and a built adapter, both used without checks. A first load
     * passes true, which locks the active page; the track is then pushed to the settings page and
     * the navigator, the page is told recording stopped when the field has an overlay id, and any
     * open progress dialog is dismissed and dropped.
     */
    public void saveCurrentTrack(boolean isNewField) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !isDetached()) {
            activePage.setLocked(isNewField);
            adapter.getFirstPage().setModel(currentTrack);
            ToolbarController navigator = getNavigationHost().getNavigator();
            if(navigator != null) {
                navigator.setResult(currentTrack);
            }

            if (currentTrack.getField() != null && currentTrack.getField().getOverlayId() != null) {
                activePage.onRecordingStopped();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-runs processCurrentTrack, which either starts processing or calls
        // finishProcessing.
        if (currentTrack != null) processCurrentTrack(currentTrack);
        if (activePage instanceof GeoRefFieldFragment) {
            ((GeoRefFieldFragment) activePage).onSplitRequested();
        }
    }

    /**
     * Detaches the navigator and clears the CarrierManager's carrier when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        final ToolbarController navigator = getNavigationHost().getNavigator();
        if (navigator != null) {
            navigator.onDetach();
        }
        // The carrier system that the surface-field load set stays active for the next field.
        CarrierManager.getInstance().setCarrier(null);
    }

    /*
     ************************************** Local Methods *****************************************
     */
    public final void loadProcedureData(MeasurementType procedure) {
        // NONE loads nothing; BOREHOLE loads a borehole field and the three field procedures load
        // a surface field, each by project id and field timestamp with this fragment as callback.
        switch (procedure) {
            case NONE:
                break;
            case BOREHOLE:
                dataManager.loadBoreholeField(fieldDescr.getProjectId(), fieldDescr.getTimestamp(), this);
                break;
            case FIELD_SEPOS:
            case FIELD_GPS:
            case FIELD_NO_GPS:
                dataManager.loadSurfaceField(fieldDescr.getProjectId(), fieldDescr.getTimestamp(), this);
                break;
        }
    }

    /**
     * Persists a new overlay id only when it differs from the stored one; a null stored id always
     * counts as different. Example: stored 5 and fieldId 5 does nothing, fieldId 7 updates the
     * entity and the database, then tells the page recording stopped.
     */
    public void setFieldId(Long fieldId) {
        if (currentTrack != null && currentTrack.getField() != null) {
            FieldEntity field = currentTrack.getField();
            if (field.getOverlayId() == null || !field.getOverlayId().equals(fieldId)) {
                field.setOverlayId(fieldId);
                KTDbFieldManager.INSTANCE.updateActiveOverlayId(field.getId(), fieldId);
                if (activePage != null)
                    activePage.onRecordingStopped();
            }
        }
    }
    /**
     * Writes the annotation flag to the entity and the database only when it changes, then tells
     * the active page that recording started.
     */
    public void setTrackFlag(boolean isActive) {
        if (currentTrack != null && currentTrack.getField() != null) {
            FieldEntity field = currentTrack.getField();
            if (field.getAnnotationsVisible().booleanValue() != isActive) {
                field.setAnnotationsVisible(isActive);
                KTDbFieldManager.INSTANCE.updateAnnotationVisibility(field.getId(), isActive);
                if (activePage != null)
                    activePage.onRecordingStarted();
            }
        }
    }

    /**
     * A MeasurementFragment page only enters its ready state; for any other page the app's
     * measurement controller starts measuring the current track, passing true.
     */
    public final void refreshTrack() {
        if (activePage instanceof MeasurementFragment) {
            ((MeasurementFragment) activePage).enterReadyState();
        } else {
            PrinotroApp.getInstance().getMeasurementController().startMeasurement(getCurrentTrack(), true);
        }
    }

    public void handleErrorCode(StopReason stopReason) {
        // OTHER_ERROR and NO_MEASUREMENTS_RECORDED only end processing; any other stop reason
        // processes the current track.
        switch (stopReason) {
            case OTHER_ERROR:
            case NO_MEASUREMENTS_RECORDED:
                activePage.measurementController.finishProcessing();
                break;
            default:
                processCurrentTrack(currentTrack);
                break;
        }
    }

    @Override
    public void onTrackCreated(MarkerRepository track) {
        // Replaces the page's selection with a single record for the new track; the active page is
        // assumed to be a FieldSurveyFragment.
        if(getContext() != null) {
            ((FieldSurveyFragment) getActivePage()).updateUserSelection(Collections.singletonList(
                    new SurfaceRecord(track.getInfo().getId(), track.getInfo().getLabel(), true)));
        }
    }

    @Override
    public void onResult(DbResponse msg) {
        // Each database event either updates currentTrack and pushes it through saveCurrentTrack,
        // updates the active page, or reloads the whole field with loadProcedureData.
        switch (msg.getEvent()) {
            case FIELD_GET_BOREHOLE_FIELD:
                // The first reply builds the FieldData from the event data and saves with true,
                // locking the page; later replies merge into the existing track through applyTo
                // and save with false.
                if (this.currentTrack == null) {
                    this.currentTrack = FieldData.create((FeatureEvent) msg.getData());
                    saveCurrentTrack(true);
                } else {
                    currentTrack.applyTo(msg);
                    saveCurrentTrack(false);
                }
                break;
            case FIELD_GET_SURFACE_FIELD:
                if (this.currentTrack == null) {
                    this.currentTrack = FieldContext.fromComponents((ControllerComponents) msg.getData());
                    // fromComponents may yield null, in which case nothing is saved and the next
                    // reply builds the track again; the carrier is set before saving in both
                    // branches.
                    if(currentTrack != null) {
                        CarrierManager.getInstance().setCarrier(((FieldContext) currentTrack).getCarrier());
                        //Update the current track by pushing the pulled data
                        saveCurrentTrack(true);
                    }
                } else {
                    CarrierManager.getInstance().setCarrier(((FieldContext) currentTrack).getCarrier());
                    //Update the current track by pushing the pulled data
                    currentTrack.applyTo(msg);
                    saveCurrentTrack(false);
                }
                break;
            case SURFACE_TRACK_CREATE:
                MarkerRepository markerRepository = (MarkerRepository) msg.getData();
                if (getContext() != null && currentTrack != null) {
                    // A FieldContext takes the new track as active before refreshTrack restarts
                    // the measurement or readies the page.
                    if( currentTrack instanceof FieldContext) {
                        ((FieldContext) currentTrack).setActiveTrack(markerRepository);
                    }
                    refreshTrack();
                }
                break;
            case SURFACE_TRACK_CREATE_AUTOSPLIT:
                markerRepository = (MarkerRepository) msg.getData();
                // Auto-split appends the new track to the field's list, makes it active and
                // selects only it on the survey page.
                if (getContext() != null && currentTrack != null && currentTrack instanceof FieldContext) {

                    ((FieldContext) currentTrack).getTracks().add(markerRepository);
                    ((FieldContext) currentTrack).setActiveTrack(markerRepository);
                    ((FieldSurveyFragment) getActivePage()).updateUserSelection(Collections.singletonList(
                            new SurfaceRecord(markerRepository.getInfo().getId(), markerRepository.getInfo().getLabel(), true)));
                }
                break;
            case FIELD_REPLACE_PATHS:
                List inserts = (List) msg.getData();
                // This event is only handled for surface fields; the current track is cast to
                // FieldContext unchecked.
                FieldContext currentField = (FieldContext) getCurrentTrack();
                currentField.setPaths(inserts);

                if (activePage instanceof GeoRefFieldFragment) {
                    // For a geo-referenced open contour with at most one track, the id of the
                    // first path entry is stored under "LAST_FIELDPATH" plus the field id, e.g.
                    // field 42 gives key "LAST_FIELDPATH42".
                    boolean isOpenContour = currentField.getOutline().getContourType() == ContourType.OPEN_CONTOUR;
                    if (isOpenContour && currentField.getTracks().size() <= 1) {
                        ProbeResult lastWaypoint = currentField.getPaths()
                                .size() > 0
                                ? (ProbeResult) currentField.getPaths().get(0) : null;

                        Context context = getContext();
                        if (lastWaypoint != null && context != null) {
                            androidx.preference.PreferenceManager.getDefaultSharedPreferences(context)
                                    .edit()
                                    .putLong("LAST_FIELDPATH" + currentField.getField().getId(), lastWaypoint.getId())
                                    .apply();
                        }
                    }
                }
                saveCurrentTrack(false);
                break;
            case BOREHOLES_CREATE:
            case BOREHOLES_UPDATE:
            case BOREHOLE_DELETE:
            case SURFACE_TRACK_DELETE:
                // Changes to boreholes or deleted tracks are applied by reloading the whole field.
                loadProcedureData(procedure);
                break;
            case FIELD_UPSERT_PATHS:
                if (msg.getData() != null) {
                    long[] ids = (long[])msg.getData();
                    // Only a single inserted path id is remembered as the survey page's pending
                    // waypoint; the reload waits until the measurement controller is idle.
                    if (ids.length == 1) {
                        MeasurementFragmentBase page = this.activePage;
                        if (page instanceof FieldSurveyFragment) {
                            ((FieldSurveyFragment) page).setPendingWaypointId(ids[0]);
                        }
                    }
                }
                if (this.activePage.measurementController.isIdle())
                    loadProcedureData(procedure);
                break;
            case BOREHOLE_PROCESS:
                // Null data signals failure: a new long toast replaces any one still shown.
                // Otherwise the processed borehole is found by id and selected. Both cases dismiss
                // the progress dialog and end processing.
                if (msg.getData() == null) {
                    Context context = getContext();
                    if (context != null) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, R.string.bh_creation_failed, Toast.LENGTH_LONG);
                        toast.show();
                    }
                } else {
                    MeasurementData2 settings = (MeasurementData2) msg.getData();
                    BoreholeFragment boreholeFragment = (BoreholeFragment) activePage;
                    if (!this.isDetached() && boreholeFragment != null && !boreholeFragment.isDetached()) {
                        BoreholeContainer borehole = boreholeFragment.findBoreholeById(settings.getBoreholeId(), getCurrentTrack());
                        boreholeFragment.onBoreholeSelectionChanged(borehole, null);
                    }
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                activePage.measurementController.finishProcessing();
                break;
            case SURFACE_TRACK_PROCESS:
                Boolean valid = (Boolean) msg.getData();
                // A null or false result shows the inconclusive-points toast; the field is
                // reloaded and processing ended either way.
                if (valid == null || !valid) {
                    Context context = getContext();
                    if (context != null) {
                        if (toast != null) {
                            toast.cancel();
                        }
                        toast = Toast.makeText(context, R.string.track_points_inconclusive, Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                loadProcedureData(procedure);
                activePage.measurementController.finishProcessing();
                break;
            case BOREHOLE_UPDATE:
                BoreholeEntity updatedBorehole = (BoreholeEntity) msg.getData();
                if (currentTrack instanceof FieldData) {
                    FieldData overlay = (FieldData) currentTrack;
                    // Only the first route whose borehole id matches is replaced and reselected;
                    // the track is saved even when no route matches.
                    for (BoreholeContainer container : overlay.getRoutes()) {
                        if (container.getBorehole().getId() == updatedBorehole.getId()){
                            container.setBorehole(updatedBorehole);
                            ((BoreholeFragment) activePage).updateOsciAttached();
                            ((BoreholeFragment) activePage).onBoreholeSelectionChanged(container, null);
                            break;
                        }
                    }
                }
                saveCurrentTrack(false);
                break;
            case BOREHOLE_CREATE_MEASUREMENT:
                if (!(msg.getData() instanceof BoreholeContainer)) {
                    Logger2.e("ERROR: Could not create borehole measurement");
                    break;
                }
                final BoreholeContainer measure = (BoreholeContainer) msg.getData();
                Context context = this.getContext();
                if (context != null) {
                    if (currentTrack instanceof FieldData) {
                        final FieldData overlay = (FieldData) currentTrack;
                        boolean replaced = false;
                        // A measurement for an existing borehole id replaces that route in place;
                        // otherwise it is appended. Either way it becomes the selection and the
                        // track is refreshed.
                        for (int j = 0; j < overlay.getRoutes().size(); ++j) {
                            if (overlay.getRoutes().get(j).getBorehole().getId() == measure.getBorehole().getId()) {
                                overlay.getRoutes().set(j, measure);
                                replaced = true;
                                break;
                            }
                        }
                        if (! replaced) {
                            overlay.getRoutes().add(measure);
                        }
                        overlay.setSelected(measure);
                        this.refreshTrack();
                    }
                }
                break;
            case FIELD_GRID_PLAN_REPLACE:
                if (currentTrack instanceof FieldData) {
                    FieldData overlay = (FieldData) currentTrack;
                    final List points = (List) msg.getData();
                    // For an INFINITE plan with at least one point, boreholes are created from the
                    // points with DEFAULT status; every other grid replacement just reloads the
                    // field.
                    if (overlay.getGeometry().getPlantype() == ImportStatus.INFINITE
                            && points.size() > 0) {
                        BoreholeRepository.getInstance()
                                .createBoreholes(points, overlay.getGeometry(),
                                        ImportStatus.DEFAULT, this);
                    } else {
                        loadProcedureData(procedure);
                    }
                }
                break;
            case FIELD_GRID_ITEMS_INSERT:
            case BOREHOLE_INSERT:
                // Creation data is handed to the borehole page as its undo state before the field
                // is reloaded.
                if (msg.getData() != null && msg.getData() instanceof BoreholeCreationData) {
                    final BoreholeCreationData data = (BoreholeCreationData) msg.getData();
                    if (activePage instanceof BoreholeFragment){
                        ((BoreholeFragment) activePage).setUndoState(data);
                    }
                    Logger2.d("BhCreationData: GridItems: " + data.getGridItemIds().length
                            + "; Boreholes: " + data.getBoreholeIds().length);
                }
                loadProcedureData(procedure);
                break;
            case FIELD_GRID_ITEMS_UNDO_INSERT:
            case FIELD_UPDATE:
            case FIELD_UPDATE_BOREHOLE_INFO:
            case FIELD_UPDATE_SURFACE_INFO:
                loadProcedureData(procedure);
                break;
            case BOREHOLE_INSERT_NON_PERSISTED:
                loadProcedureData(procedure);
                break;
            default:
                break;
        }
    }

    /**
     * May be null when the procedure is NONE.
     */
    public MeasurementFragmentBase getActivePage() {
        return activePage;
    }

    public ContainerMode getMode() {
        switch (mode) {
            case 0:
                return ContainerMode.SETUP;
            case 1:
                return ContainerMode.RECORD;
            case 2:
                return ContainerMode.VIEW;
            default:
                return ContainerMode.SETUP;
        }
    }

    /**
     * Kept so that a new result toast cancels the previous one instead of queueing behind it.
     */
    public Toast toast;

    /**
     * Returns null when no track is loaded or it has no archive entry.
     */
    public ArchiveEntry getTrackSource() {
        return currentTrack != null && currentTrack.getArchiveEntry() != null
                ? currentTrack.getArchiveEntry() : null;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the measurement tab also pushes the current track to the settings page, so it shows
        // the latest loaded model.
        if (id == R.id.tab_measurement) {
            Logger2.tag("MeasurementContainer" + EventCategory.CLICK.getLabel())
                    .i("Switch to measurement tab");
            selectTab(0);
            if (adapter != null && adapter.getFirstPage() != null)
                adapter.getFirstPage().setModel(currentTrack);
        } else if (id == R.id.tab_recording) {
            Logger2.tag("MeasurementContainer" + EventCategory.CLICK.getLabel())
                    .i("Switch to recording tab");
            selectTab(1);

        } else if (id == R.id.tab_info) {
            Logger2.tag("MeasurementContainer" + EventCategory.CLICK.getLabel())
                    .i("Switch to info tab");
            selectTab(2);
        }
    }

    @Override
    public void onViewCreated(View view) {
        // Each valid procedure gets its own page type; NONE is logged and leaves activePage null.
        switch (procedure) {
            case NONE:
                Logger2.e("INVALID PROCEDURE: %s ", procedure);
                break;
            case BOREHOLE:
                activePage = new BoreholeFragment();
                break;
            case FIELD_NO_GPS:
                activePage = new LinRefFieldFragment();
                break;
            case FIELD_GPS:
                activePage = new GeoRefFieldFragment();
                break;
            case FIELD_SEPOS:
                activePage = new MeasurementFragment();
                break;
        }

        if (activePage != null) {
            activePage.onPausedChanged(false);
        } else {
            // Without a page there is nothing to host, so the fragment navigates back; the views
            // below are still looked up.
            getNavigationHost().goBack();
        }
        pager = view.findViewById(R.id.pager);
        tabMeasurement = view.findViewById(R.id.tab_measurement);
        tabRecording = view.findViewById(R.id.tab_recording);
        tabInfo = view.findViewById(R.id.tab_info);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the navigator for a fresh start before any arguments are read.
        if (getNavigationHost().getNavigator() != null) {
            getNavigationHost().getNavigator().onResetForStart();
        }
        dataManager = DbsController.getInstance();
        final Bundle args = getArguments();
        // Both the procedure and the descriptor must be present; otherwise procedure and
        // fieldDescr stay null and no work is observed.
        if (args != null && args.containsKey(ARG_MEASUREMENT_PROCEDURE)
                && args.containsKey(ARG_FIELD_DESCR)) {
            this.procedure = MeasurementType.fromCode(getArguments().
                    getInt(ARG_MEASUREMENT_PROCEDURE, 0));
            fieldDescr = (NamedRecord) args.getSerializable(ARG_FIELD_DESCR);
            if (args.containsKey(EXTRA_NEW_FIELD))
                newField = args.getBoolean(EXTRA_NEW_FIELD);
            // Called only after fieldDescr is set, since the work tag is built from it.
            observeWorkInfo();
        } else {
            Logger2.e("onCreate: Error - Project or Field or " +
                    "PROCEDURE not set in arguments");
        }
    }

    @Override
    public String getTitle(Context context) {
        // Returns an empty string when no context is given.
        return context != null ? context.getString(R.string.fielddata_tab_title) : "";
    }
}
