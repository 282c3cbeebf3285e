/*
 * Project list screen that shows database and archived projects and drives create, rename, delete,
 * archive, cancel-archive and unarchive. Database work goes through the presenter, whose replies
 * come back in onResult(DbResponse) and are dispatched by type: a create opens the naming dialog,
 * a full load refills projectModel and reloads the adapter. WorkManager results for delete and
 * archive jobs also feed projectModel, so item states follow background work. On the first load
 * that has the archive-check argument, a stale-project check runs and can lead to the archive
 * dialog. Unarchiving runs an import with a progress dialog, a cancel confirmation and a conflict
 * dialog.
 */
package unnamed;

import kotlin.Pair;

import androidx.work.WorkManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback;
import de.prinotro.eva4mobile.transfer.imp0rt.ImportCallback.ConflictPolicy;
import de.prinotro.eva4mobile.transfer.imp0rt.ImportPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import java8.util.stream.Collectors;
import java8.util.stream.StreamSupport;

import kotlin.Pair;
import kotlin.Unit;

import org.threeten.bp.Instant;

public class ProjectListFragment extends BaseFragment
        implements Callback, ProjectListAdapter2.ProjectItemListener, ResultCallback, StaleProjectChecker.StaleProjectListener {

    /**
     * Each log tag is this value followed by an EventCategory label.
     */
    public static final String TAG = "ed2";
    /**
     * Argument key; onResult sets it to false after its first use, so the stale check runs at most
     * once for these arguments.
     */
    private static final String SHOULD_CHECK_FOR_ARCHIVE_KEY = "SHOULD_CHECK_FOR_ARCHIVE_KEY";

    public RecyclerView recyclerView;
    public ProjectListAdapter2 adapter;
    public ProjectManager presenter;
    /**
     * Holds the projects, archive file names and work infos that the adapter renders.
     */
    public final ArchiveStatusProvider projectModel = new ArchiveStatusProvider();
    /**
     * Blocks a second create while one is pending; only the name dialog's dismiss listener clears
     * it.
     */
    public boolean creatingProject = false;
    /**
     * Gates the stale-project check: loadProjectsOnce sets it and only onArchiveDialogConfirmed
     * clears it.
     */
    public final AtomicBoolean importRunning = new AtomicBoolean(false);
    public StaleProjectChecker projectActions;
    public ProgressDialog progressDialog;
    /**
     * Filled in by the import callback's onAttached; used to apply a conflict policy and to cancel
     * the import.
     */
    public ImportPipeline importPipeline;

    /**
     * When the argument is absent, onResult treats the check flag as true.
     */
    public static ProjectListFragment newInstance(boolean shouldCheckForArchive) {
        ProjectListFragment fragment = new ProjectListFragment();
        Bundle args = new Bundle();
        args.putBoolean(SHOULD_CHECK_FOR_ARCHIVE_KEY, shouldCheckForArchive);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter answers with PROJECT_CREATE in onResult, which opens the naming dialog for the
     * new entry.
     */
    public void createProject() {
        if (creatingProject) return;
        String newProjectName = getString(R.string.new_project_default_name);
        Logger2.tag(TAG + EventCategory.INPUT.getLabel()).i("Create Project %s", newProjectName);
        creatingProject = true;
        presenter.createProject(newProjectName, this);
    }

    public void renameProject() {
        ProjectStatus selectedProject = adapter.getSelectedItem();
        if (selectedProject == null) return;
        ProjectStatus.Source source = selectedProject.getSource();
        // Only projects from the database can be renamed; the prompt is prefilled with the current
        // key.
        if (source != ProjectStatus.Source.Database) return;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isRemoving()) return;
        DialogFactory dialogFactory = new DialogFactory(activity);
        dialogFactory.showTextInputDialogSimple(getString(R.string.rename_project_title), getString(R.string.project_name_hint), selectedProject.getEntry().getKey(),
                getString(R.string.ok), (newName) -> onRenameConfirmed(selectedProject, newName), null);
    }

    private void onRenameConfirmed(ProjectStatus project, String newName) {
        // The key is read before renameProjectTo changes it, so the old name is logged.
        Logger2.tag(ProjectListFragment.this.TAG + EventCategory.INPUT.getLabel()).i("Rename Project to: %s", project.getEntry().getKey());
        ProjectListFragment.this.renameProjectTo(project.getEntry(), newName, false);
        ProjectListFragment.this.resetSelection();
    }

    public void unarchiveProject() {
        ProjectStatus selectedProject = adapter.getSelectedItem();
        if (selectedProject == null) return;
        importProject(selectedProject.getEntry().getKey());
    }

    private void onProjectRenamed(ProjectEntity entry, String newName) {
        // An unchanged name skips the rename and just opens the project; a new name renames and
        // then opens it through the true flag. The list is reloaded in both cases.
        if (!newName.equals(entry.getKey())) {
            renameProjectTo(entry, newName, true);
        } else {
            openProjectDetail(entry);
        }
        refreshProjects();
    }

    public final void openProjectDetail(ProjectEntity entry) {
        // The entry's size is passed as the project id, the same value renameProjectTo compares
        // with the session project's id.
        FieldListFragment fieldListFragment = FieldListFragment.newInstance(
                new ProjectDescription(entry.getSize(), entry.getKey(), entry.getAuthor()));
        getNavigationHost().replaceFragment(fieldListFragment, false);
    }

    public final void showNewProjectDialog(ProjectEntity entry) {
        Activity activity = ProjectListFragment.this.getActivity();
        if (activity == null || activity.isFinishing() || ProjectListFragment.this.isRemoving()) return;

        DialogFactory dialogFactory = new DialogFactory(activity);
        // Create confirms the name, the negative action deletes the new project, and the dismiss
        // listener clears creatingProject whichever way the dialog closes.
        dialogFactory.showTextInputDialogSimple(getString(R.string.new_project_title), getString(R.string.new_project_hint),
                entry.getKey(), getString(R.string.create),
                (name) -> onProjectRenamed(entry, name),
                (dialog) -> onDoNothingProject(entry, dialog))
                .setOnDismissListener(this::onDialogDismissed);
    }

    // Cancelling the name dialog removes the project that was just created
    public static void onDoNothingProject(ProjectEntity entry, DialogInterface dialog) {
        ProjectManager2.INSTANCE.deleteProject(entry);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        creatingProject = false;
    }

    public final void renameProjectTo(ProjectEntity entry, String newName, boolean dataSetChanged) {
        // Edit mode is left before the null check, so even a null entry ends it.
        getNavigationHost().setEditMode(false);
        if (entry == null) return;
        Logger2.tag(TAG + EventCategory.CLICK.getLabel()).i("RenameProject %s to: %s", entry.getKey(), newName);
        // The name is made unique against every other listed project, archived ones included, so a
        // rename never duplicates a key.
        String renamedProject = FileNameSanitizer.INSTANCE.makeUnique(newName, true,
                name -> !name.equals(entry.getKey()) && isProjectNameTaken(name));
        // When the renamed project is the session's current one, the session gets a new
        // description with the new name and the same id and uuid.
        ProjectDescription currentProject = AppSession.getInstance().getCurrentProject();
        if (currentProject != null && currentProject.getId() == entry.getSize()) {
            AppSession.getInstance().setCurrentProject(new ProjectDescription(currentProject.getId(), renamedProject, currentProject.getUuid()));
        }
        // The key changes in place before the update; the presenter reports back with
        // PROJECT_UPDATE.
        entry.setKey(renamedProject);
        presenter.updateProject(entry, this);
        if (dataSetChanged) {
            openProjectDetail(entry);
        }
    }

    public final void archiveProjects(final List<Pair<ProjectEntity, Instant>> projectAgePairs) {
        if (getContext() != null) {
            // The dialog lists each stale project with its instant; confirming calls
            // onArchiveDialogConfirmed with the chosen subset and timing.
            ArchiveProjectsDialog dialog = new ArchiveProjectsDialog(getContext())
                    .setProjects(projectAgePairs)
                    .setOnConfirmed((selectedProjects, timing) -> onArchiveDialogConfirmed(projectAgePairs, selectedProjects, timing));
            dialog.show();
        }
    }

    /**
     * Returns null only to satisfy the Kotlin callback type.
     */
    private Unit onArchiveDialogConfirmed(List<Pair<ProjectEntity, Instant>> projectAgePairs,
                                         List<? extends ProjectEntity> selectedProjects, ArchiveProjectManager.Timing timing) {
        // Every offered project is marked checked, not only the selected ones.
        List<ProjectEntity> checkedProjects = StreamSupport.stream(projectAgePairs).map(Pair::getFirst).collect(Collectors.toList());
        projectActions.markProjectsChecked(checkedProjects);
        if (!selectedProjects.isEmpty()) {
            showArchiveTimeDialog(selectedProjects, timing);
        }
        // Clearing the flag lets loadProjectsOnce run the stale check again.
        importRunning.set(false);
        return null;
    }

    @Override
    public void onItemClick(ProjectStatus project, int position) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || isRemoving()) return;
        // An archived item opens a restore or delete dialog; any other item opens its field list
        // the same way openProjectDetail does.
        if (project.getState() == ProjectStatus.State.Archived) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.restore_or_delete_archived_project_dialog_msg)
                    .setPositiveButton(R.string.ok, (dlg, which) -> onRestoreConfirmed(project, dlg, which))
                    .setNegativeButton(R.string.cancel, null)
                    .setNeutralButton(getString(R.string.delete_project), (dlg, which) -> onArchivedDeleteConfirmed(project, dlg, which))
                    .show();
        } else {
            ProjectEntity entry = project.getEntry();
            FieldListFragment fieldListFragment = FieldListFragment.newInstance(
                    new ProjectDescription(entry.getSize(), entry.getKey(), entry.getAuthor()));
            getNavigationHost().replaceFragment(fieldListFragment, false);
        }
    }

    private void onRestoreConfirmed(ProjectStatus project, DialogInterface dialogInterface, int which) {
        importProject(project.getEntry().getKey());
    }

    private void onDeleteConfirmed(ProjectStatus project, DialogInterface dialogInterface, int which) {
		// An archived project has its archive deleted and the list reloaded here; a database
		// project is deleted through ProjectManager2 with no reload in this method.
		if (project.getState() == ProjectStatus.State.Archived) {
			ArchiveProjectManager.INSTANCE.deleteArchivedProject(project.getEntry());
			getNavigationHost().setEditMode(false);
			refreshProjects();
		} else {
			getNavigationHost().setEditMode(false);
			ProjectManager2.INSTANCE.deleteProject(project.getEntry());
		}
		Logger2.tag(TAG + EventCategory.CLICK.getLabel()).i("Delete Project %s", project.getEntry().getKey());
    }

    private void onArchivedDeleteConfirmed(ProjectStatus project, DialogInterface dlg, int which) {
        // The deletion is passed the entry, while the import success path deletes by project name.
        ArchiveProjectManager.INSTANCE.deleteArchivedProject(project.getEntry());
        refreshProjects();
    }

    public final void refreshProjects() {
        // The result arrives in onResult as PROJECT_GET_ALL.
        presenter.loadProjects(this);
    }

    public final void showArchiveTimeDialog(List<? extends ProjectEntity> projectFiles, ArchiveProjectManager.Timing menuIndex) {
        Context context = getContext();
        if (context == null || isRemoving()) return;
        // The running projects are found asynchronously, and the reply is delivered through the
        // fragment's lifecycle.
        ArchiveProjectManager.INSTANCE.getAllRunningProjects(context, getLifecycle(), projectFiles, (runningProjects) ->
                onArchiveSelectionDone(projectFiles, menuIndex, runningProjects));
    }

    private Unit onArchiveSelectionDone(List<? extends ProjectEntity> projectFiles,
                                       ArchiveProjectManager.Timing menuIndex, List<? extends ProjectEntity> checkedFiles) {
        // Running projects are skipped. The toast counts only the projects being archived: with 3
        // files and 1 running, 2 are archived and the toast says 2.
        int archivingCount = (int) StreamSupport.stream(projectFiles).filter(entry -> isNotSelected(checkedFiles, entry)).count();
        // The filter runs a second time because a stream can be consumed only once.
        StreamSupport.stream(projectFiles).filter(entry -> isNotSelected(checkedFiles, entry))
                .forEach(entry -> archiveSelected(menuIndex, entry));
        // The count is both the plural quantity and the formatted number.
        Toast.makeText(getContext(), getResources().getQuantityString(R.plurals.project_archiving, archivingCount, archivingCount), Toast.LENGTH_LONG).show();
        return null;
    }

    /**
     * Relies on ProjectEntity equality through List.contains.
     */
    public static boolean isNotSelected(final List<? extends ProjectEntity> checkedFiles, ProjectEntity entry) {
        return !checkedFiles.contains(entry);
    }

    public static void archiveSelected(final ArchiveProjectManager.Timing menuIndex, ProjectEntity entry) {
        ArchiveProjectManager.INSTANCE.archiveProject(entry, menuIndex);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is a shared instance obtained here, so it exists before onViewCreated
        // first calls refreshProjects.
        presenter = ProjectManager.getInstance();
        if (getContext() != null) {
            projectActions = new StaleProjectChecker(getContext(), this, this);
            // Both observers use this fragment as lifecycle owner and are registered only when a
            // context is available.
            WorkManager.getInstance(getContext())
                    .getWorkInfosByTagLiveData(WorkTags.ProjectAction.DELETE_PROJECT.getLabel())
                    .observe(this, this::onDeleteProjectsChanged);
            WorkManager.getInstance(getContext())
                    .getWorkInfosByTagLiveData(WorkTags.ProjectAction.ARCHIVE_PROJECT.getLabel())
                    .observe(this, this::onArchiveProjectsChanged);
        }
    }

    private void onDeleteProjectsChanged(final List<WorkInfo> workInfos) {
        projectModel.setProjectWorkInfos(workInfos);
        // The adapter is null until onViewCreated, so early work updates only change the model.
        if (adapter != null) adapter.reloadItems();
    }

    private void onArchiveProjectsChanged(final List<WorkInfo> workInfos) {
        // If any archive job has succeeded, the whole list is reloaded through the presenter;
        // otherwise only the adapter redraws from the new work states.
        boolean anyProjectSucceeded = StreamSupport.stream(workInfos).anyMatch(ProjectListFragment::isProjectSucceeded);
        if (anyProjectSucceeded) {
            projectModel.setArchiveWorkInfos(workInfos);
            refreshProjects();
        } else {
            projectModel.setArchiveWorkInfos(workInfos);
            if (adapter != null) adapter.reloadItems();
        }
    }

	public static boolean isProjectSucceeded(WorkInfo workInfo) {
		return workInfo.getState() == WorkInfo.State.SUCCEEDED;
	}

    public void showArchiveOptions() {
        ProjectStatus selectedProject = adapter.getSelectedItem();
        Context context = getContext();
        if (context == null || selectedProject == null || isRemoving()) return;

        // Archive now is the negative button, archive at night the neutral one, and cancel the
        // positive one.
        new AlertDialog.Builder(context)
                .setTitle(R.string.archive_dialog_title)
                .setMessage(R.string.archive_dialog_message)
                .setNegativeButton(R.string.archive_now, (dialog, which)
                        -> onArchiveNow(selectedProject, dialog, which))
                .setNeutralButton(R.string.archive_at_night, (dialog, which)
                        -> onArchiveAtNight(selectedProject, dialog, which))
                .setPositiveButton(R.string.cancel, null)
                .show();
    }

    public void showCancelArchiveDialog() {
        ProjectStatus selectedProject = adapter.getSelectedItem();
        Context context = getContext();
        if (context == null || selectedProject == null || isRemoving()) return;

        new AlertDialog.Builder(context)
                .setTitle(R.string.cancel_archive_dialog_title)
                .setPositiveButton(R.string.ok, (dialog, which)
                        -> onCancelArchivalConfirmed(selectedProject, context, dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, which) ->
                        onArchiveCancelled(dialog, which))
                .show();
    }

    private void onCancelArchivalConfirmed(ProjectStatus project, Context context, DialogInterface dialog, int which) {
        // The archive work is cancelled before edit mode is left.
        ArchiveProjectManager.INSTANCE.cancelArchiveWork(project.getEntry(), context);
        getNavigationHost().setEditMode(false);
    }

    private void onArchiveCancelled(DialogInterface dialog, int which) {
        // Declining only leaves edit mode; the archive work keeps running.
        getNavigationHost().setEditMode(false);

    }

    private void onArchiveNow(ProjectStatus project, DialogInterface dialogInterface, int which) {
        archiveProject(getContext(), project.getEntry(), ArchiveProjectManager.Timing.NOW);
    }

    private void onArchiveAtNight(ProjectStatus project, DialogInterface dialogInterface, int which) {
        archiveProject(getContext(), project.getEntry(), ArchiveProjectManager.Timing.AT_NIGHT);
    }

    public final void archiveProject(Context context, ProjectEntity entry, ArchiveProjectManager.Timing timingMode) {
        if (context == null || isRemoving()) return;

        // Archiving happens in archiveChecked once the running projects for this entry are known.
        ArchiveProjectManager.INSTANCE.loadRunningProjectFor(context, getLifecycle(), entry, (runningProjects) ->
                archiveChecked(entry, timingMode, runningProjects));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_projects_list;
    }

    @Override
    public void bindViews(View view) {
        recyclerView = view.findViewById(R.id.projects_list);
    }

    private Unit archiveChecked(ProjectEntity entry, ArchiveProjectManager.Timing timingMode, List<? extends ProjectEntity> runningProjects) {
        // Only with no running project is the entry archived and edit mode left; otherwise nothing
        // happens and edit mode stays on.
        if (runningProjects.isEmpty()) {
            ArchiveProjectManager.INSTANCE.archiveProject(entry, timingMode);
            getNavigationHost().setEditMode(false);
        }
        return null;
    }

    public void resetSelection() {
        // A position of -1 clears the selection.
        adapter.setSelectedPosition(-1);
    }

    @Override
    public void onViewCreated(View view) {
        // The adapter reads from projectModel, and its click events come back to this fragment
        // through the listener.
        adapter = new ProjectListAdapter2(projectModel);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recyclerView.setAdapter(adapter);
        refreshProjects();
    }

    @Override
    public void onResult(DbResponse<?> dbEvent) {
        // The type of the data payload depends on the event type, hence the casts in each case.
        switch (dbEvent.getType()) {
            case PROJECT_CREATE:
                showNewProjectDialog((ProjectEntity) dbEvent.getData());
                break;
            case PROJECT_GET_ALL:
                projectModel.setProjects((List<ProjectEntity>) dbEvent.getData());
                projectModel.setArchiveNames(ArchiveProjectManager.INSTANCE.listArchiveFiles());
                adapter.reloadItems();
                // A missing flag counts as true; writing false into the arguments makes later
                // loads skip the check.
                if (getArguments() != null && getArguments().getBoolean(SHOULD_CHECK_FOR_ARCHIVE_KEY, true)) {
                    getArguments().putBoolean(SHOULD_CHECK_FOR_ARCHIVE_KEY, false);
                    loadProjectsOnce();
                }
                break;
            case PROJECT_UPDATE:
            case PROJECT_DELETE:
                // The payload is a Boolean success flag, and the list redraws only on success.
                if ((Boolean) dbEvent.getData()) adapter.reloadItems();
                break;
        }
    }

    public final void loadProjectsOnce() {
        // getAndSet lets only the first call through while the flag is false; if no stale projects
        // are found, it stays true.
        if (!importRunning.getAndSet(true)) {
            if (getContext() != null && !isRemoving()) {
                projectActions.checkStaleProjects();
            }
        }
    }

    public final boolean isProjectNameTaken(String projectName) {
        // Names match only when equals holds, so the comparison is case-sensitive.
        for (ProjectStatus project : projectModel.computeStatuses()) {
            if (project.getEntry().getKey().equals(projectName)) return true;
        }
        return false;
    }

    @Override
    public void onStatusChanged(AppContext action, int position) {

    }

    @Override
    public void onItemLongClick(ProjectStatus project, int position) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || this.isRemoving()) return;

        // The selection is set first because each action handler reads the target through
        // getSelectedItem.
        adapter.setSelectedPosition(position);
        // With a hardware keyboard the choices come as a dialog: Delete always, then Cancel
        // archival for pending or running archival, Unarchive for archived, or Rename and Archive
        // for any other state.
        if (FieldGeoUtils.hasHardwareKeyboard(getResources())) {
            List<ContextAction> options = new ArrayList<>();
            options.add(ContextAction.DeleteProject);
            if (project.getState() == ProjectStatus.State.PlannedArchival
                    || project.getState() == ProjectStatus.State.CurrentlyArchiving
                    || project.getState() == ProjectStatus.State.BlockedArchival) {
                options.add(ContextAction.CancelProjectArchival);
            } else if (project.getState() == ProjectStatus.State.Archived) {
                options.add(ContextAction.UnarchiveProject);
            } else {
                options.add(ContextAction.RenameProject);
                options.add(ContextAction.EnqueueProjectArchival);
            }
            ContextAction.Companion.showActionDialog(activity, options, this::onProjectMenuAction);
        } else {
            // On touch the drawer stays locked until an action handler unlocks it. For archived
            // projects and pending or running archival the host shows the archive or the cancel item.
            NavigationHost navigationHost = getNavigationHost();
            navigationHost.setEditMode(true);
            if (project.getState() == ProjectStatus.State.Archived || project.getState() == ProjectStatus.State.PlannedArchival
                    || project.getState() == ProjectStatus.State.CurrentlyArchiving
                    || project.getState() == ProjectStatus.State.BlockedArchival) {
                // The argument is true for planned, running or blocked archival and false for an
                // archived project.
                getNavigationHost().onArchiveStateChanged(
                        project.getState() == ProjectStatus.State.PlannedArchival
                                || project.getState() == ProjectStatus.State.CurrentlyArchiving
                                || project.getState() == ProjectStatus.State.BlockedArchival);
            }
        }
    }

    private Unit onProjectMenuAction(ContextAction opt) {
        // A null action means the dialog closed with no choice, so the selection is cleared.
        if (opt == null) {
			adapter.setSelectedPosition(-1);
            return Unit.INSTANCE;
        }

        switch (opt) {
            case RenameProject:
                renameProject();
                break;
            case DeleteProject:
                showDeleteDialog();
                break;
            case EnqueueProjectArchival:
                showArchiveOptions();
                break;
            case CancelProjectArchival:
                showCancelArchiveDialog();
                break;
            case UnarchiveProject:
                unarchiveProject();
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onStaleProjectsFound(List<Pair<ProjectEntity, Instant>> projectAgePairs) {
        // An empty list opens no dialog.
        if (projectAgePairs.size() > 0) archiveProjects(projectAgePairs);
    }

    public void showDeleteDialog() {
        ProjectStatus selectedProject = adapter.getSelectedItem();
        if (selectedProject == null) return;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || this.isRemoving()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.delete_project);
        // The project's key is inserted into the confirmation message.
        builder.setMessage(String.format(getString(R.string.delete_project_confirm_message), selectedProject.getEntry().getKey()));
        builder.setPositiveButton(R.string.delete, (dialog, which) -> onDeleteConfirmed(selectedProject, dialog, which));
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> onDeleteCancelled(dialog, which));
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        // Cancelling only leaves edit mode; nothing is deleted.
        getNavigationHost().setEditMode(false);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.title_project);
    }

    @Override
    public void onResult(boolean result) {
        Activity activity = getActivity();
        // Only a false result with a selected project and a live activity continues; it hides the
        // soft keyboard and then saves the selected project.
        if (result || adapter.getSelectedItem() == null || activity == null || activity.isFinishing() || this.isRemoving()) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (imm != null && currentFocus != null) {
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        ProjectStatus selectedProject = adapter.getSelectedItem();
        // A project with size 0, the value used as its id, is not saved.
        if (selectedProject == null || selectedProject.getEntry().getSize() == 0) {
            return;
        }
        presenter.updateProject(selectedProject.getEntry(), this);
    }

	public final void importProject(String projectName) {
		if (getContext() == null) return;
		getNavigationHost().setEditMode(false);

		DialogFactory factory = new DialogFactory(getContext());
		progressDialog = factory
				.createProgressDialog(getString(R.string.import_project_title), getString(ImportPipeline.Step.PREPARING.getMessageId()));
		// The empty listener only creates the cancel button; once the dialog is shown,
		// setCancelButtonListener replaces it with the confirmation.
		progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), (dialog, which) -> {
		});
		progressDialog.setOnShowListener(dialog -> setCancelButtonListener(dialog));
		progressDialog.show();

		ArchiveProjectManager.INSTANCE.importArchivedProject(getLifecycle(), getContext(), projectName, new ImportCallback() {

			@Override
			public void onImported(int fieldCount, int obsPointCount, TrackSection track) {
				// A disabled track counts as a failure and goes through onError(null), which
				// closes the dialog; on success the archive is deleted and the list reloaded.
				if (track.isEnabled()) {
					ArchiveProjectManager.INSTANCE.deleteArchivedProject(projectName);
					progressDialog.dismiss();
					refreshProjects();
				} else {
					onError(null);
				}
			}

			@Override
			public void onConflicts(List<LabelInfo> conflicts) {
				if (getContext() == null) return;
				ImportConflictDialog dialog = new ImportConflictDialog(getContext());
				// The chosen policy goes to the pipeline saved by onAttached.
				dialog.show(conflicts, policy -> onPolicyChosen(policy));
			}

			private void onPolicyChosen(ConflictPolicy policy) {
				importPipeline.applyConflictPolicy(policy);
			}

			@Override
			public void onStepChanged(String entityName, int progressPercent, ImportPipeline.Step step) {
				if (progressDialog != null) {
					// A hidden dialog is shown again. CANCELLING shows its own message, other
					// steps prefix the entity name, and a null step keeps the old message while
					// progress still updates.
					if (!progressDialog.isShowing()) progressDialog.show();
					if (step == ImportPipeline.Step.CANCELLING) {
						progressDialog.setMessage(getString(step.getMessageId()));
					} else if (step != null) {
						progressDialog.setMessage((entityName == null || entityName.isEmpty() ? "" : entityName)
								+ getString(step.getMessageId()));
					}
					progressDialog.setProgress(progressPercent);
				}
			}

			@Override
			public void onError(Integer errorMessage) {
				if (progressDialog != null) {
					// After an error the cancel button just closes the dialog. A null error closes
					// it at once, while a message keeps it open to show the error.
					progressDialog.setProgress(-1);
					progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
							.setOnClickListener(this::onCancelClicked);
					if (errorMessage == null) {
						progressDialog.dismiss();
					} else {
						progressDialog.setMessage(getString(errorMessage));
						Logger2.tag(ProjectListFragment.TAG + EventCategory.SYSTEM.getLabel()).i("ImportPipeline failed: %s", errorMessage);
					}
				}
			}

			private void onCancelClicked(View view) {
				progressDialog.dismiss();
			}

			@Override
			public void onAttached(ImportPipeline importPipeline) {
				ProjectListFragment.this.importPipeline = importPipeline;
			}

		});
	}

	private void setCancelButtonListener(DialogInterface dlg) {
		((ProgressDialog) dlg).getButton(DialogInterface.BUTTON_NEGATIVE)
			.setOnClickListener(ProjectListFragment.this::showCancelImportConfirm);
	}

	private void showCancelImportConfirm(View view) {
		// The confirmation can't be dismissed by back or outside taps, so the user must pick OK or
		// Cancel.
		new AlertDialog.Builder(getContext())
			.setTitle(getString(R.string.cancel_import_title))
			.setMessage(getString(R.string.cancel_import_message))
			.setCancelable(false)
			.setPositiveButton(getString(R.string.ok), (dialog, which) -> ProjectListFragment.this.onImportCancelled(dialog, which))
			.setNegativeButton(getString(R.string.cancel), null)
			.show();
	}

	private void onImportCancelled(DialogInterface dialog, int which) {
		// The pipeline is cancelled before the progress dialog closes; either may still be null.
		if (importPipeline != null) importPipeline.cancel();
		if (progressDialog != null) progressDialog.dismiss();
	}

}
