/*
 * Shows a project's header, targets, media and fields through ProjectOverviewAdapter, and turns
 * taps on them into dialogs, database requests and fragment navigation. loadProjectFields asks
 * ProjectManager for the project with this fragment as callback; onResult(DbResponse) unpacks each
 * reply by type into project, fieldItems and pendingItems and refreshes the adapter. A WorkManager
 * LiveData of the project's work re-runs that load on each change, and applyFieldStatuses copies
 * matching work states onto field entries. A new field goes through createField, FIELD_CREATE, a
 * name prompt, the procedure dialog and FIELD_SET_PROCEDURE, which opens its measurement screen.
 * The busy and creatingField flags block overlapping opens and creates.
 */
package unnamed;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import de.prinotro.eva4mobile.common.PrinotroApp;
import de.prinotro.eva4mobile.evaluation.surface.ui.FieldEvaluationFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Unit;

/**
 * Acts as its own callback for the location dialogs, database replies (ResultCallback) and adapter
 * clicks, so every reply and click lands back on this instance and its shared fields.
 */
public class FieldListFragment extends BaseFragment implements
        SetGpsPositionDialog.OnLocationSetListener,
        Callback, ResultCallback, ProjectOverviewAdapter.OverviewListener,
        ModelProvider {

    /**
     * Prefix of every logger tag here; each call appends an EventCategory label, such as TAG plus
     * the CLICK label for tap logs.
     */
    public static final String TAG = "fe2";

    public RecyclerView recyclerView;
    /**
     * Created with the app's measurement selection when the fragment is constructed;
     * ReloadListener also reaches it through getAdapter.
     */
    public final ProjectOverviewAdapter fieldAdapter = new ProjectOverviewAdapter(PrinotroApp.getInstance().getMeasurementSelection());

    /**
     * Last value passed to onResult(boolean); without a hardware keyboard, onFieldLongClick turns
     * edit mode on only while this is false.
     */
    public boolean active = false;

    public ProjectManager projectManager;
    public FieldService fieldService;
    /**
     * The field last touched via onFieldClick, onGpsIconClick or onEvalIconClick;
     * onLocationSet(FIELD) writes its position, and openFieldDetails reads its id, name and
     * procedure instead of its own argument.
     */
    public FieldEntity selectedField;

    /**
     * Read from the argument bundle in newInstance, setArguments and onCreate; loadProjectFields
     * does nothing while it is null or its id is -1.
     */
    public ProjectDescription projectDescription;
    /**
     * The loaded project, set only by PROJECT_GET_OVERVIEW; until then it is null and
     * onLocationSet returns early.
     */
    public ProjectEntity project;

    /**
     * Channel entries from the last project load that had any; confirmDeleteTargets shows nothing
     * while this is empty, and QueueClearListener empties it after targets are deleted.
     */
    public final List<Target2> pendingItems = new ArrayList<>();
    /**
     * The field entries handed to the adapter; refilled on each PROJECT_GET_OVERVIEW, scanned by
     * hasFieldNamed and applyFieldStatuses, and shrunk by removeFieldItem.
     */
    public final List<FieldListEntry> fieldItems = new ArrayList<>();

    /**
     * Set by onFieldClick so a second tap cannot open a field while one is already being opened. It
     * is cleared by openFieldDetails, onProcedureChosen with no procedure, FIELD_SET_PROCEDURE and
     * onResume.
     */
    public final AtomicBoolean busy = new AtomicBoolean(false);
    /**
     * Set by createField and cleared when the new-field name dialog is dismissed or no field can
     * be created, so only one new field is created at a time.
     */
    public boolean creatingField = false;

    /**
     * Created once in loadProjectFields; the null check there keeps the observer from being
     * registered again on each reload.
     */
    public LiveData<List<WorkInfo>> fieldsLiveData;

    /**
     * Stores the description both in the argument bundle, which the setArguments override also
     * reads to set the title, and directly on the field.
     */
    public static FieldListFragment newInstance(ProjectDescription descr) {
        FieldListFragment fragment = new FieldListFragment();
        Bundle b  = new Bundle();
        b.putSerializable("extra_project_descr", descr);
        fragment.setArguments(b);
        fragment.projectDescription = descr;
        return fragment;
    }

    /**
     * PROJECT replaces the project's state, its root position, and saves it through projectManager
     * with this as callback; FIELD does nothing unless a field was selected first.
     */
    @Override
    public void onLocationSet(SetGpsPositionDialog.LocationType type, GeoPosition location) {
        if(project == null)
        {
            return;
        }
        switch (type) {
            case PROJECT:
                Logger2.tag(TAG + EventCategory.EVENT.getLabel()).debug("SETTING GEODETIC POINT TO: %s / %s", location.getLatitude(), location.getLongitude());
                project.setState(location);
                projectManager.updateProject(project, this);
                break;
            case FIELD:
                // selectedField is set by the icon or row tap that led to the picker; without one
                // the FIELD result is dropped.
                if (selectedField != null) {
                    selectedField.setPosition(location);
                    fieldService.updateField(selectedField, this);

                    // If project location is unknown use the field position as root
                    if (project.getState() == null) {
                        project.setState(location);
                        projectManager.updateProject(project, this);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(AppContext event, int value) {
        // not relevant here
    }

    /**
     * With a hardware keyboard each header gets a three-item action menu that also offers
     * CreateField; without one, a long tap goes straight to that header's reset or delete
     * confirmation.
     */
    @Override
    public void onHeaderLongClick(ProjectOverviewAdapter.OverviewItemType type) {
        switch (type) {
            case Project:
                if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
                    List<ContextAction> actions = new ArrayList<>();
                    actions.add(ContextAction.SetProjectZero);
                    actions.add(ContextAction.ResetProjectZero);
                    actions.add(ContextAction.CreateField);
                    // The chosen action goes to onProjectMenuAction, which returns Unit as the
                    // Kotlin function type requires.
                    ContextAction.Companion.showActionDialog(getContext(), actions, this::onProjectMenuAction);
                } else {
                    confirmResetProject();
                }
                break;
            case Targets:
                if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
                    List<ContextAction> actions = new ArrayList<>();
                    actions.add(ContextAction.NavigateToTargets);
                    actions.add(ContextAction.DeleteTargets);
                    actions.add(ContextAction.CreateField);
                    ContextAction.Companion.showActionDialog(getContext(), actions, this::onTargetsMenuAction);
                } else {
                    confirmDeleteTargets();
                }
                break;
            case Media:
                if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
                    List<ContextAction> actions = new ArrayList<>();
                    actions.add(ContextAction.NavigateToProjectMedia);
                    actions.add(ContextAction.DeleteProjectMedia);
                    actions.add(ContextAction.CreateField);
                    ContextAction.Companion.showActionDialog(getContext(), actions, this::onMediaMenuAction);
                } else {
                    confirmDeleteMedia();
                }
                break;
        }
    }

    /**
     * Project opens the GPS dialog for the project root; Targets and Media replace this screen
     * with their editors for the same project description.
     */
    @Override
    public void onHeaderClick(ProjectOverviewAdapter.OverviewItemType type) {
        switch (type) {
            case Project: {
                    final Bundle args = new Bundle();
                    // The dialog is prefilled only when a root is known; otherwise it gets an
                    // empty bundle.
                    if(project != null && project.getState() != null) {
                        args.putDouble("latitude", project.getState().getLatitude());
                        args.putDouble("longitude", project.getState().getLongitude());
                    }
                    SetGpsPositionDialog dlg = new SetGpsPositionDialog();
                    dlg.setArguments(args);
                    dlg.show(getChildFragmentManager(), "tag");
                    dlg.setCallback(this, SetGpsPositionDialog.LocationType.PROJECT);

                    Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Project description header");
                }
                break;

            case Targets: {
                    // Show Targets editor for current project
                    TargetListFragment targetFragment = TargetListFragment.Companion.newInstance(projectDescription);
                    getNavigationHost().replaceFragment(targetFragment, false);
                    Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Targets header");
                }
                break;
            case Media: {
                    // Show Media list for current project
                    Fragment fragment = new ProjectMediaFragment();
                    Bundle b = new Bundle();
                    b.putSerializable("project_descr", projectDescription);
                    fragment.setArguments(b);
                    getNavigationHost().replaceFragment(fragment, false);
                    Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Media header");
                }
                break;
        }
    }

    /**
     * compareAndSet lets only the first tap through until busy is cleared; later taps are ignored.
     * A field with a procedure opens after a carrier-status check, one without gets the procedure
     * dialog.
     */
    @Override
    public void onFieldClick(FieldListEntry entry, int position) {
        if(busy.compareAndSet(false, true)) {
            // MeasurementType.NONE counts as no procedure chosen.
            boolean isProcedureSet = entry.getField().getProcedure() != MeasurementType.NONE;
            selectedField = entry.getField();

            if (isProcedureSet) {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Open Field");
                GeometryManager.Status status = CarrierManager.getInstance().getCarrierStatus();
                // Missing probes are reported, but the field is opened anyway
                switch (status) {
                    case NO_DATA_PROBES:
                        CarrierManager.getInstance().showErrorToast(getContext(), status);
                        break;
                    // These statuses open the field without any message.
                    case NO_CARRIER_SYSTEM_SELECTED:
                    case DEVICES_NOT_ADDED:
                    case DEVICES_HAVE_NO_POSITION:
                    case READY:
                        break;
                    // Any other status aborts, so busy must be cleared here or every later tap
                    // would be ignored.
                    default:
                        busy.set(false);
                        return;
                }

                openFieldDetails(entry.getField());
            } else {
                Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Set Field Procedure");
                GeometryManager.Status status = CarrierManager.getInstance().getCarrierStatus();
                // Here all four non-ready statuses are shown as a toast, yet the procedure dialog
                // still opens.
                switch (status) {
                    case NO_DATA_PROBES:
                    case NO_CARRIER_SYSTEM_SELECTED:
                    case DEVICES_NOT_ADDED:
                    case DEVICES_HAVE_NO_POSITION:
                        CarrierManager.getInstance().showErrorToast(getContext(), status);
                        break;
                    case READY:
                        break;
                    default:
                        busy.set(false);
                        return;
                }

                // false means a dialog answer without a procedure makes onProcedureChosen remove
                // and delete this field.
                showProcedureDialog(entry.getField(), false);
            }
        }
    }

    /**
     * Also runs for the bundle built in newInstance; the title falls back to an empty string when
     * the description or its name is null.
     */
    @Override
    public void setArguments(Bundle b)
    {
        if(b != null && b.containsKey("extra_project_descr"))
        {
            projectDescription = (ProjectDescription) b.getSerializable("extra_project_descr");
            title = projectDescription != null && projectDescription.getName() != null ? projectDescription.getName() : "";
        }
        super.setArguments(b);
    }

    /**
     * recyclerView must already be set by bindViews; the adapter gets this fragment as its click
     * listener before it is attached.
     */
    @Override
    public void onViewCreated(View view) {
        fieldAdapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(fieldAdapter);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fieldList;
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(ViewIds.resourceId2131296824);
    }

    /**
     * Dispatches database replies by type; types not listed are ignored.
     */
    @Override
    public void onResult(DbResponse response) {
        switch (response.getType()) {
            case FIELD_CREATE:
                FieldEntity entity = (FieldEntity) response.getPayload();
                // Asks for a name for the new field, then reloads so the new entry appears in
                // fieldItems once the load returns.
                promptNewFieldName(entity);
                loadProjectFields();
                break;
            case FIELD_UPDATE:
                fieldAdapter.notifyDataSetChanged();
                break;
            // Reloads the list, then opens the measurement screen of the field whose procedure was
            // just saved, marked as new through the true flag and extra_new_field.
            case FIELD_SET_PROCEDURE:
                loadProjectFields();

                FieldEntity field = (FieldEntity) response.getPayload();
                NamedRecord fieldDescr = new NamedRecord(projectDescription.getId(),
                projectDescription.getName(),
                projectDescription.getUuid(),
                field.getId(),
                field.getName(),
                field.getDescription());

                Fragment fragment = MeasurementContainerFragment.newInstance(
                        fieldDescr,
                        field.getProcedure(),
                        true);

                // FieldSelection is updated before navigating, so renameField and the delete paths
                // later recognise this field as the current one.
                FieldSelection.getInstance().setProject(projectDescription);
                FieldSelection.getInstance().setCurrent(fieldDescr, field.getProcedure());

                // The details bundle carries the same record, the procedure code and the new-field
                // flag, and becomes the fragment's arguments.
                Bundle details = new Bundle();
                details.putSerializable("extra_field_descr",
                        new NamedRecord(projectDescription.getId(),
                                projectDescription.getName(),
                                projectDescription.getUuid(),
                                field.getId(), field.getName(), field.getDescription()));
                details.putInt("MEASUREMENT_PROCEDURE", field.getProcedure().getCode());
                details.putBoolean("extra_new_field", true);

                fragment.setArguments(details);

                NavigationHost nav = getNavigationHost();
                // With no navigation host nothing opens, but busy is still cleared below.
                if (nav != null) {
                    nav.replaceFragment(fragment, false);
                }
                busy.set(false);
                break;
            case FIELD_DELETE:
                fieldAdapter.notifyDataSetChanged();
                break;

            case PROJECT_GET_OVERVIEW:
                // The bundle's carrier becomes project, its probe list the field entries and its
                // channels pendingItems; a non-empty sensor list turns the adapter's media
                // visibility on.
                ProbeBundle bundle = (ProbeBundle) response.getPayload();
                project = bundle.getCarrier();

                fieldItems.clear();
                fieldItems.addAll(bundle.getProbeList());
                // Uses the work list last emitted by the LiveData; it may still be null, which
                // applyFieldStatuses ignores.
                applyFieldStatuses(fieldsLiveData.getValue());

                if(project != null) {
                    fieldAdapter.setProjectAndFields(project, fieldItems);
                }
                // pendingItems is replaced only when channels are present.
                if(bundle.getChannels().size() > 0 ) {
                    pendingItems.clear();
                    pendingItems.addAll(bundle.getChannels());
                }
                if(bundle.getSensors().size() > 0) {
                    // Only turned on here; ReloadListener turns it off after media deletion.
                    fieldAdapter.setMediaVisible(true);
                }

                fieldAdapter.notifyDataSetChanged();
                break;
            // Pushes the cached project and fields again, so a changed root shows without a
            // reload.
            case PROJECT_UPDATE:
                if(project != null) {
                    fieldAdapter.setProjectAndFields(project, fieldItems);
                }
                break;
        }
    }

    /**
     * The reload and busy reset are skipped while not visible; setUserVisibleHint calls this again
     * once the fragment becomes visible. Clearing busy here unblocks taps after returning to this
     * screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!getUserVisibleHint()) {
            return;
        }
        loadProjectFields();

        busy.set(false);
    }

    /**
     * The singletons are fetched here, and the description is read again from the arguments
     * because the framework restores only the arguments when it recreates the fragment, not the
     * field set by newInstance.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        projectManager = ProjectManager.getInstance();
        fieldService = FieldService.getInstance();

        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("extra_project_descr")) {
            this.projectDescription = (ProjectDescription) extras.getSerializable("extra_project_descr");
        }
    }

    /**
     * Marks the row selected so the menu actions and confirmDeleteField act on it; without a
     * keyboard the screen switches to edit mode unless active is set.
     */
    @Override
    public void onFieldLongClick(FieldListEntry entry, int position) {
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("On Field Longclick");
        fieldAdapter.setSelectedPosition(position);
        if (FieldGeoUtils.hasHardwareKeyboard(getResources()))  {
            List<ContextAction> actions = new ArrayList<>();
            actions.add(ContextAction.CreateField);
            actions.add(ContextAction.RenameField);
            actions.add(ContextAction.DeleteField);
            ContextAction.Companion.showActionDialog(getContext(), actions, this::onFieldMenuAction);
        } else {
            if (!active) {
                getNavigationHost().setEditMode(true);
            }
        }
    }

    /**
     * Sends the update even when the name is unchanged, refreshes FieldSelection when this is the
     * current field, and leaves edit mode.
     */
    private void renameField(FieldEntity field, String newName) {
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Rename field from %s", field.getName() + " to " + newName);
        // An unchanged name is not sanitized, since sanitizeFieldName checks names against
        // fieldItems, which still hold this field under its current name.
        if (!newName.equals(field.getName())) {
            field.setName(sanitizeFieldName(newName));
        }
        fieldService.updateField(field, this);

        // Rebuilds the current record so it carries the new name; fields are compared by id.
        if (FieldSelection.getInstance().getCurrent() != null && FieldSelection.getInstance().getCurrent().getFieldId() == field.getId()) {
            NamedRecord fieldDescr = new NamedRecord(projectDescription.getId(),
                    projectDescription.getName(),
                    projectDescription.getUuid(), field.getId(),
                    field.getName(), field.getDescription());
            FieldSelection.getInstance().setCurrent(fieldDescr, field.getProcedure());
        }
        getNavigationHost().setEditMode(false);
    }

    /**
     * Exact, case-sensitive match against the loaded entries; an empty list gives false.
     */
    public final boolean hasFieldNamed(String name) {
        for(FieldListEntry entry : fieldItems) {
            if(entry.getField().getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to FileNameSanitizer, with hasFieldNamed as the test for a name already in use
     * among this project's loaded fields.
     */
    public final String sanitizeFieldName(String name) {
        return FileNameSanitizer.INSTANCE.sanitize(name, true,
                s -> hasFieldNamed(s));
    }

    /**
     * Acts on the adapter's selected row and does nothing when none is selected or the activity is
     * gone or finishing. The field is captured before the dialog shows, so clearing the selection
     * afterwards does not change which field is deleted; the negative button only closes the
     * dialog.
     */
    public void confirmDeleteField() {
        final Activity activity = getActivity();
        FieldListEntry entry = fieldAdapter.getSelectedField();

        if (activity == null || activity.isFinishing() || entry == null) {
            return;
        }
        FieldEntity field = entry.getField();
        AlertDialog.Builder adb = new AlertDialog.Builder(activity)
                .setPositiveButton(ResourceIds.resourceId2131821629, (dlg, which) -> onDeleteFieldConfirmed(field, dlg, which))
                .setMessage(String.format(getString(ResourceIds.resourceId2131821424), field.getName()))
                .setNegativeButton(ResourceIds.resourceId2131821546, null);

        adb.show();
    }

    /**
     * creatingField blocks a second create until the name dialog is dismissed, and the reply is
     * handled under FIELD_CREATE. Without a current user the request is skipped, the error is
     * reported and the flag is cleared.
     */
    public void createField() {
        if (!creatingField) {
            creatingField = true;
            String baseName = getString(ResourceIds.resourceId2131821758);
            Logger2.tag(TAG + EventCategory.INPUT.getLabel()).info("Create New Field");

            CurrentUser u = PrinotroApp.getInstance().getCurrentUser();
            if (u != null) {
                // The new field gets the project's id, the current user's id and the base name
                // from resources.
                fieldService.createField(projectDescription.getId(), u.getId(), baseName, this);
            } else {
                Logger2.tag(TAG + EventCategory.EVENT.getLabel()).error("Cannot create field: User is null");
                PrinotroApp.getInstance().reportError(new RuntimeException("Cannot create field: User is null"));
                creatingField = false;
            }
        }
    }

    /**
     * Same preconditions as confirmDeleteField; the dialog is prefilled with the current name,
     * confirming calls renameField, and cancelling does nothing.
     */
    public void promptRenameField() {
        final Activity activity = getActivity();
        final FieldListEntry entry = fieldAdapter.getSelectedField();

        if (activity == null || activity.isFinishing() || entry == null) {
            return;
        }
        final FieldEntity field = entry.getField();
        new DialogFactory(getActivity()).showTextInputDialogSimple(
                getString(ResourceIds.resourceId2131821060),
                getString(ResourceIds.resourceId2131821457),
                field.getName(),
                getString(ResourceIds.resourceId2131821635),
                newName -> renameField(field, newName),
                null);
    }

    /**
     * Shown only while the activity is alive and the fragment attached. Confirming goes to
     * onRenameConfirmed and then the procedure dialog, cancelling removes the just-created field,
     * and any dismissal clears creatingField.
     */
    public final void promptNewFieldName(final FieldEntity field) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !isDetached()) {
            new DialogFactory(activity).showTextInputDialogSimple(
                    getString(ResourceIds.newFieldTitle),
                    getString(ResourceIds.newFieldMessage),
                    field.getName(),
                    getString(ResourceIds.newFieldConfirm),
                    name -> onRenameConfirmed(field, name),
                    dlg -> onDeleteFieldCancelled(field, dlg))
                    .setOnDismissListener(dlg -> onSurfaceDialogDismissed(dlg));
        }
    }

    /**
     * A missing description or an id of -1 means there is no project to load.
     */
    public void loadProjectFields() {
        if(projectDescription == null || projectDescription.getId() == -1) {
            return;
        }

        // Loads the project overview; the result arrives in onServiceEvent.
        if (fieldsLiveData == null) {
            // The query uses two tags: the project's tag built from its id and uuid, and the
            // PROCESS action label.
            List<String> tagList = new ArrayList<>();
            tagList.add(WorkTags.TargetKind.PROJECT.buildTag(projectDescription.getId(), projectDescription.getUuid()));
            tagList.add(WorkTags.ProjectAction.PROCESS.getLabel());

            WorkQuery fieldQuery = WorkQuery.Builder.fromTags(tagList).build();
            fieldsLiveData = WorkManager.getInstance(PrinotroApp.getInstance()).getWorkInfosLiveData(fieldQuery);
            // Observed with this fragment as lifecycle owner; every emission calls
            // loadProjectFields again, which reloads the project and reapplies statuses.
            fieldsLiveData.observe(this, this::onFieldsChanged);
        }

        // The reply arrives in onResult as PROJECT_GET_OVERVIEW.
        projectManager.loadProject(projectDescription.getId(), this);
    }

    /**
     * Ignores the emitted list; the reload's reply reads the current value from fieldsLiveData
     * instead.
     */
    private void onFieldsChanged(List<WorkInfo> workInfos) {
        loadProjectFields();
    }

    /**
     * For each entry, the first work item carrying that field's tag, built from its id and
     * description, decides: its state is copied only if it also carries the PROCESS label, and the
     * search stops at that first match either way. For example, a field whose first tagged work
     * lacks PROCESS keeps its old state even if a later one has it. Nothing is refreshed when
     * either list is empty.
     */
    public final void applyFieldStatuses(List<WorkInfo> workInfos) {
        if(workInfos != null && workInfos.size() > 0 && fieldItems.size() > 0) {
            for(FieldListEntry entry : fieldItems) {
                for(WorkInfo workInfo : workInfos) {
                    FieldEntity field = entry.getField();
                    if(workInfo.getTags().contains(WorkTags.TargetKind.FIELD.buildTag(field.getId(), field.getDescription()))) {
                        if(workInfo.getTags().contains(WorkTags.ProjectAction.PROCESS.getLabel())) {
                            entry.setProcessingState(workInfo.getState());
                        }
                        break;
                    }
                }
            }
            fieldAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The drawer lock the activity forwards: -1 means no selection, so unlocking drops any
     * highlighted field.
     */
    @Override
    public void onResult(final boolean active) {
        this.active = active;
        if (!active) {
            fieldAdapter.setSelectedPosition(-1);
        }
    }

    /**
     * When the fragment becomes visible while already resumed, onResume runs again so the reload
     * and busy reset happen, since onResume skipped them while hidden.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if(visible && isResumed()) {
            onResume();
        }
    }

    /**
     * A null action changes nothing but still clears the selection. The selection is cleared after
     * the action, so confirmDeleteField and promptRenameField still read the selected row.
     */
    private Unit onFieldMenuAction(ContextAction action) {
        if (action != null) {
            switch(action) {
                case CreateField:
                    createField();
                    break;
                case RenameField:
                    promptRenameField();
                    break;

                case DeleteField:
                    confirmDeleteField();
                    break;
            }
        }
        fieldAdapter.setSelectedPosition(-1);
        return Unit.INSTANCE;
    }

    /**
     * SetProjectZero reuses the project header click, which opens the GPS dialog for the root.
     */
    private Unit onProjectMenuAction(ContextAction action) {
        if (action != null) {
            switch(action) {
                case CreateField:
                    createField();
                    break;
                case SetProjectZero:
                    onHeaderClick(ProjectOverviewAdapter.OverviewItemType.Project);
                    break;

                case ResetProjectZero:
                    confirmResetProject();
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Confirming clears the project root through onResetProjectConfirmed; the negative button only
     * dismisses.
     */
    public final void confirmResetProject() {
        new AlertDialog.Builder(getContext())
        .setTitle(getString(ResourceIds.resourceId2131821784))
        .setMessage(getString(ResourceIds.resourceId2131821785))
        .setPositiveButton(getString(ResourceIds.resourceId2131821635), this::onResetProjectConfirmed)
        .setNegativeButton(getString(ResourceIds.resourceId2131821546), FieldListFragment::dismissDialog)
        .show();
    }

    /**
     * Negative-button handler that only closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private Unit onTargetsMenuAction(ContextAction action) {
        if (action != null) {
            switch(action) {
                case CreateField:
                    createField();
                    break;
                case NavigateToTargets:
                    onHeaderClick(ProjectOverviewAdapter.OverviewItemType.Targets);
                    break;

                case DeleteTargets:
                    confirmDeleteTargets();
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Shows nothing when there are no pending targets; confirming starts the deletion in
     * onDeleteTargetsConfirmed.
     */
    public final void confirmDeleteTargets() {
        if (!pendingItems.isEmpty()) {
            new AlertDialog.Builder(getContext())
            .setTitle(getString(ResourceIds.resourceId2131821924))
            .setMessage(getString(ResourceIds.resourceId2131821921))
            .setPositiveButton(getString(ResourceIds.resourceId2131821629), this::onDeleteTargetsConfirmed)
            .setNegativeButton(getString(ResourceIds.resourceId2131821546), FieldListFragment::dismissTargetsDialog)
            .show();
        }
    }

    private Unit onMediaMenuAction(ContextAction action) {
        if (action != null) {
            switch(action) {
                case CreateField:
                    createField();
                    break;
                case NavigateToProjectMedia:
                    onHeaderClick(ProjectOverviewAdapter.OverviewItemType.Media);
                    break;

                case DeleteProjectMedia:
                    confirmDeleteMedia();
                    break;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Unlike confirmDeleteTargets, this dialog shows even when the adapter's media visibility is
     * off.
     */
    public final void confirmDeleteMedia() {
        new AlertDialog.Builder(getContext())
        .setTitle(getString(ResourceIds.resourceId2131821381))
        .setMessage(getString(ResourceIds.resourceId2131821380))
        .setPositiveButton(getString(ResourceIds.resourceId2131821629), this::onDeleteMediaConfirmed)
        .setNegativeButton(getString(ResourceIds.resourceId2131821546), FieldListFragment::dismissMediaDialog)
        .show();
    }

    public static void dismissTargetsDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void dismissMediaDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * With the root cleared, the next field position picked in onLocationSet becomes the
     * project root again.
     */
    private void onResetProjectConfirmed(DialogInterface dialog, int which) {
        // updateProject reports back with this as callback, and a PROJECT_UPDATE reply pushes the
        // cleared project to the adapter.
        project.setState(null);
        projectManager.updateProject(project, this);
    }

    /**
     * Leaves edit mode, marks the shared FieldEntity deleted and removes it through
     * KTDbFieldManager; unlike removeFieldItem, the entry is not taken out of fieldItems here. The
     * current selection is cleared when it points at this field.
     */
    private void onDeleteFieldConfirmed(final FieldEntity field, DialogInterface dlg, int which) {
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Delete Field %s", field.getName());
        getNavigationHost().setEditMode(false);
        field.setDeleted(true);
        KTDbFieldManager.INSTANCE.deleteField(field, project);
        fieldAdapter.notifyDataSetChanged();
        // Delete current field, too
        if(FieldSelection.getInstance().getCurrent() != null) {
            if (FieldSelection.getInstance().getCurrent().getFieldId() == field.getId()) {
                FieldSelection.getInstance().setCurrent(null, null);
            }
        }
    }

    private void onDeleteFieldCancelled(final FieldEntity field, DialogInterface dlg) {
        // Cancelling the name prompt of a just-created field deletes that field again.
        removeFieldItem(field);
    }

    /**
     * Renames only when the name changed, then asks for a procedure with isPlannedSurface false,
     * so answering without one removes the new field.
     */
    private void onRenameConfirmed(final FieldEntity field, String name)
    {
        if(!name.equals(field.getName())) {
            field.setName(sanitizeFieldName(name));
        }
        showProcedureDialog(field, false);
    }

    /**
     * Runs on any dismissal of the new-field dialog, allowing the next createField.
     */
    private void onSurfaceDialogDismissed(DialogInterface dlg)
    {
        creatingField = false;
    }

    /**
     * Opens BoreholeEvaluationFragment for the sensor picked in openBoreholeAction's chooser.
     */
    private void showSurfaceChoice(FieldListEntry entry, ProjectEntity parentProj, Context context, SensorType selItem) {
        Fragment fieldFragment = BoreholeEvaluationFragment.Companion.newInstance(entry.getField(),
                parentProj, context.getString(ResourceIds.resourceId2131821938, entry.getField().getName()), selItem);
        getNavigationHost().replaceFragment(fieldFragment, false);
    }

    /**
     * A chosen procedure is saved, and its FIELD_SET_PROCEDURE reply navigates and clears busy.
     * With none, a field that is not a planned surface is removed and deleted, a planned one is
     * kept, and busy is cleared at once.
     */
    private void onProcedureChosen(boolean isPlannedSurface, final FieldEntity field, MeasurementType procedure) {
        if (procedure != null) {
            fieldService.setProcedure(field, procedure, FieldListFragment.this);
        } else {
            if (!isPlannedSurface) {
                removeFieldItem(field);
            }
            busy.set(false);
        }
    }

    /**
     * Opens FieldEvaluationFragment for the sensor picked in onMeasurementPicked's chooser.
     */
    private void showMeasurementChoice(FieldListEntry entry, ProjectEntity parentProj, Context context, SensorType selItem) {
        Fragment fieldFragment = FieldEvaluationFragment.newInstance(entry.getField(),
                parentProj, context.getString(ResourceIds.resourceId2131821955, entry.getField().getName()), selItem);
        getNavigationHost().replaceFragment(fieldFragment, false);
    }

    /**
     * Keeps only magnetometer and metal detector types: one match opens its evaluation directly,
     * several open a chooser, none does nothing. For example, [MAGNETOMETER, METAL_DETECTOR] shows
     * the chooser, while [MAGNETOMETER] opens at once.
     */
    private void onMeasurementPicked(FieldListEntry entry, ProjectEntity parentProj, DialogInterface dlg, int which) {
        final Context context = getContext();
        if(context == null) {
            return;
        }

        List<SensorType> selector;
        selector = StreamSupport.stream(entry.getSensorTypes())
                .filter(FieldListFragment::isMagnetometerOrDetectorStatic)
                .collect(Collectors.toList());

        if (selector.size() == 1) {
            Fragment fieldFragment = FieldEvaluationFragment.newInstance(entry.getField(),
                    parentProj, context.getString(ResourceIds.resourceId2131821955, entry.getField().getName()), selector.get(0));
            getNavigationHost().replaceFragment(fieldFragment, false);
        } else if (selector.size() > 1) {
            DialogFactory dialogHelper = new DialogFactory(context);
            dialogHelper.showItemChooser(selector.toArray(new SensorType[0]),
                    selItem -> showMeasurementChoice(entry, parentProj, context, selItem));
        }
    }

    /**
     * Matches by id, not by object; removes the first match from fieldItems, deletes it through
     * KTDbFieldManager and clears the current selection when it points at it. The adapter is
     * refreshed even when no entry matched.
     */
    public final void removeFieldItem(final FieldEntity field) {
        FieldListEntry entry = null;
        for(FieldListEntry candidate : fieldItems) {
            if (field.getId() == candidate.getField().getId()) {
                entry = candidate;
                break;
            }
        }
        if(entry != null) {
            fieldItems.remove(entry);
            KTDbFieldManager.INSTANCE.deleteField(entry.getField(), project);

            // Delete current field, too
            if(FieldSelection.getInstance().getCurrent() != null) {
                if (FieldSelection.getInstance().getCurrent().getFieldId() == entry.getField().getId()) {
                    FieldSelection.getInstance().setCurrent(null, null);
                }
            }
        }
        fieldAdapter.notifyDataSetChanged();
    }

    /**
     * Passes project.getSize() to deleteTargets; QueueClearListener empties pendingItems when the
     * reply arrives, without reloading the project.
     */
    private void onDeleteTargetsConfirmed(DialogInterface dialog, int which) {
        ProjectManager.getInstance().deleteTargets(project.getSize(), new QueueClearListener(FieldListFragment.this));
    }

    /**
     * ReloadListener turns the adapter's media visibility off once the deletion replies.
     */
    private void onDeleteMediaConfirmed(DialogInterface dialog, int which) {
        ProjectManager.getInstance().deleteMedia(project.getSize(), new ReloadListener(FieldListFragment.this));
    }

    /**
     * Static accessors used by ReloadListener and QueueClearListener.
     */
    public static ProjectOverviewAdapter getAdapter(FieldListFragment fragment) {
        return fragment.fieldAdapter;
    }

    public static List<Target2> getPendingItems(FieldListFragment fragment) {
        return fragment.pendingItems;
    }

    @Override
    public ProjectDescription getProjectDescription() {
        return this.projectDescription;
    }


    /**
     * The dialog cannot be cancelled, so it ends only through the listener; isPlannedSurface goes
     * to both the dialog and onProcedureChosen, where it decides whether a null answer deletes the
     * field.
     */
    public final void showProcedureDialog(final FieldEntity field, boolean isPlannedSurface) {
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).info("Showing Set Field Procedure Dialog");
        ProcedureChoiceDialog procedureDlg = new ProcedureChoiceDialog();
        procedureDlg.setCancelable(false);
        procedureDlg.setPlannedSurface(isPlannedSurface);
        procedureDlg.setProcedureListener(procedure -> onProcedureChosen(isPlannedSurface, field, procedure));

        FragmentManager fm = getParentFragmentManager();
        if (fm != null) {
            procedureDlg.show(fm, ProcedureChoiceDialog.class.getSimpleName());
        }
    }

    /**
     * A planned surface gets the procedure dialog with isPlannedSurface true, so a null answer
     * keeps it, and busy is then cleared by onProcedureChosen or FIELD_SET_PROCEDURE. Other fields
     * open directly, reading id, name and procedure from selectedField, which onFieldClick sets to
     * this same field just before.
     */
    public final void openFieldDetails(FieldEntity field) {
        if(field.getProcedure() == MeasurementType.PLANNED_SURFACE) {
            showProcedureDialog(field, true);
        } else {
            final NamedRecord fieldDescr = new NamedRecord(projectDescription.getId(),
                    projectDescription.getName(), projectDescription.getUuid(),
                    selectedField.getId(), selectedField.getName(), selectedField.getDescription());
            Fragment fragment = MeasurementContainerFragment.newInstance(
                    fieldDescr,
                    selectedField.getProcedure(), false);

            FieldSelection.getInstance().setProject(projectDescription);
            FieldSelection.getInstance().setCurrent(fieldDescr, selectedField.getProcedure());
            getNavigationHost().replaceFragment(fragment, false);
            busy.set(false);
        }
    }

    /**
     * Opens the GPS dialog for a field, not the project, prefilled from the field's location when
     * it has one; the result returns to onLocationSet as FIELD.
     */
    public final void openProjectLocationPicker(FieldEntity field) {
        SetGpsPositionDialog dlg = new SetGpsPositionDialog();
        final Bundle params = new Bundle();
        params.putInt("title", ResourceIds.resourceId2131821826);
        if(field.getLocation() != null) {
            params.putDouble("latitude", field.getLocation().getLatitude());
            params.putDouble("longitude", field.getLocation().getLongitude());
        }
        dlg.setArguments(params);
        dlg.show(getChildFragmentManager(), "field");
        dlg.setCallback(this, SetGpsPositionDialog.LocationType.FIELD);
    }

    /**
     * Needs at least one sensor type and a magnetometer, each missing case ending in a dialog.
     * After those checks the filter keeps at least MAGNETOMETER, so a single match opens directly,
     * and a magnetometer plus a metal detector open a chooser.
     */
    public final void openBoreholeAction(ProjectEntity parentProj, FieldListEntry entry) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        if(entry.getSensorTypes().isEmpty()) {
            new AlertDialog.Builder(context)
            .setTitle(ResourceIds.resourceId2131821001)
            .setMessage(ResourceIds.resourceId2131820678)
            .setPositiveButton(ResourceIds.resourceId2131821635, null)
            .show();
            return;
        }
        if(!entry.getSensorTypes().contains(SensorType.MAGNETOMETER)) {
            new AlertDialog.Builder(context)
            .setTitle(ResourceIds.resourceId2131821091)
            .setMessage(ResourceIds.resourceId2131820679)
            .setPositiveButton(ResourceIds.resourceId2131821635, null)
            .show();
            return;
        }

        List<SensorType> selector;
        selector = StreamSupport.stream(entry.getSensorTypes())
                .filter(FieldListFragment::isMagnetometerOrDetector)
                .collect(Collectors.toList());

        if (selector.size() == 1) {
            Fragment fieldFragment = BoreholeEvaluationFragment.Companion.newInstance(
                    entry.getField(),
                    parentProj, context.getString(ResourceIds.resourceId2131821938, entry.getField().getName()), selector.get(0));
            getNavigationHost().replaceFragment(fieldFragment, false);
        } else if (selector.size() > 1) {
            DialogFactory dialogHelper = new DialogFactory(context);
            dialogHelper.showItemChooser(selector.toArray(new SensorType[0]),
                    selItem -> showSurfaceChoice(entry, parentProj, context, selItem));
        }
    }

    /**
     * null gives false; only MAGNETOMETER and METAL_DETECTOR pass. isMagnetometerOrDetectorStatic
     * applies the same test for onMeasurementPicked.
     */
    public static boolean isMagnetometerOrDetector(SensorType sensorType) {
        return sensorType != null && (
                sensorType.equals(SensorType.MAGNETOMETER) ||
                sensorType.equals(SensorType.METAL_DETECTOR));
    }

    public static boolean isMagnetometerOrDetectorStatic(SensorType sensorType) {
        return sensorType != null && (
                sensorType.equals(SensorType.MAGNETOMETER) ||
                sensorType.equals(SensorType.METAL_DETECTOR));
    }

    /**
     * Without sensor types this shows a dialog; otherwise it asks for confirmation with the
     * field's name, and the positive button continues in onMeasurementPicked.
     */
    public final void openFieldAction(ProjectEntity parentProj, FieldListEntry entry) {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        if(entry.getSensorTypes().isEmpty()) {
            new AlertDialog.Builder(context)
            .setTitle(ResourceIds.resourceId2131821001)
            .setMessage(ResourceIds.resourceId2131821000)
            .setPositiveButton(ResourceIds.resourceId2131821635, null)
            .show();
            return;
        }

        new AlertDialog.Builder(context)
        .setTitle(ResourceIds.resourceId2131820999)
        .setMessage(getString(ResourceIds.resourceId2131820998, entry.getField().getName()))
        .setPositiveButton(ResourceIds.resourceId2131821848, (dlg, which) -> onMeasurementPicked(entry, parentProj, dlg, which))
        .setNegativeButton(ResourceIds.resourceId2131821546, null)
        .show();
    }

    /**
     * The picker opens unless the field uses FIELD_GPS and already has a position; any other
     * procedure always opens it. selectedField is set first so onLocationSet updates this field.
     */
    @Override
    public void onGpsIconClick(FieldListEntry item, int position) {
        selectedField = item.getField();
        if (selectedField.getProcedure() != MeasurementType.FIELD_GPS || selectedField.getPosition() == null) {
            openProjectLocationPicker(item.getField());
        }
    }

    /**
     * BOREHOLE fields go to openBoreholeAction, all others to openFieldAction; project is passed
     * as is and stays null until the first load.
     */
    @Override
    public void onEvalIconClick(FieldListEntry item, int position) {
        selectedField = item.getField();
        if (selectedField.getProcedure() == MeasurementType.BOREHOLE) {
            openBoreholeAction(project, item);
        } else {
            openFieldAction(project, item);
        }
    }
}
