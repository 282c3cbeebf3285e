/*
 * Shows one target of a project at a time, letting the user step through the list, change the
 * target's state with a spinner and open a map. Companion.newInstance stores the initial target
 * id, the project descriptor, a map-menu flag and a field filter in the arguments. onViewReady
 * loads the project, then observes its targets. Each emitted list goes to TargetListHandler, which
 * stores it in the view model, picks the selected target and calls back through
 * callSuperObserveProject. The view model holds the targets, the selection and the project, which
 * the title, spinner and navigator read.
 */
package unnamed;

import android.content.Context;
import android.os.BaseBundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import de.prinotro.eva4mobile.common.spinner.AfSpinner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Reflection;

public final class TargetPickerFragment extends ItemBrowserFragment<TargetPickerViewModel> {

    public final Lazy viewModelLazy;
    /**
     * Set in setupViews only when a root view is given; updateTitle dereferences it, so setupViews
     * must have run before the title is updated.
     */
    public AfSpinner stateSpinner;
    public static final TargetPickerFragment.Companion FACTORY = new TargetPickerFragment.Companion((DefaultConstructorMarker)null);

    public TargetPickerFragment() {
        // NONE adds no locking, so the view model must be resolved from one thread only.
        // The view model is scoped to this fragment and created on the first getViewModel call.
        viewModelLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> new ViewModelProvider(this).get(TargetPickerViewModel.class));
    }

    @Override
    public void setAllSelected(final boolean forward) {
        // The neighbour that ListNavigation computes from the current list and selection replaces
        // the selection directly.
        if (forward) {
            this.getViewModel().setSelectedTarget(ListNavigation.next(this.getViewModel().getTargets(), this.getViewModel().getSelectedTarget()));
        } else {
            this.getViewModel().setSelectedTarget(ListNavigation.previous(this.getViewModel().getTargets(), this.getViewModel().getSelectedTarget()));
        }
    }

    @Override
    public void updateTitle() {
        TextView titleView = getTitleView();
        Target2 current = this.getViewModel().getSelectedTarget();
        titleView.setText(current != null ? current.getName() : null);
        Target2 selected = this.getViewModel().getSelectedTarget();
        // The spinner falls back to position 0 when nothing is selected or the selected target has
        // no state.
        int position = 0;
        if (selected != null) {
            TargetState state = selected.getState();
            if (state != null) {
                position = state.getPosition();
            }
        }

        this.stateSpinner.selectItem(position, false);
        // The needle points from the project's zero point to the target shown.
        ProjectEntity project = this.getViewModel().getProject();
        getNavigator().setRefPoint(project != null ? project.getReferencePoint() : null);
        getNavigator().setProjectPoint(selected != null ? selected.getPosition() : null);
        getNavigator().setGeoPoint(selected != null ? selected.getGeoPosition() : null);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
        BaseBundle args = getArguments();
        // Without arguments the map item is shown. With arguments, a missing showMapMenuOption key
        // reads as false, so the item is hidden.
        if (args != null ? args.getBoolean("showMapMenuOption") : true) {
            inflater.inflate(ResIdsB.mapMenu, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Opens the map for the view model's current project and returns true to mark the item
        // handled; other items go to the base class.
        if (item.getItemId() == ResourceIds8.openMap) {
            ((NavigationHost) requireActivity()).replaceFragment(MeterMapFragment.Companion.newInstance(new ProjectDescription(this.getViewModel().getProject())), true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // optionalItem is hidden on every preparation, before the base class adjusts the menu.
        MenuItem item = menu.findItem(ResourceIds8.optionalItem);
        if (item != null) {
            item.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setupViews(final View root) {
        super.setupViews(root);
        if (root != null) {
            AfSpinner spinner = (AfSpinner) root.findViewById(ResourceIds8.stateSpinner);
            // One spinner item per TargetState value, in enum order. updateTitle selects an item
            // by the state's getPosition, and the listener maps a picked position back with
            // fromPosition.
            TargetState[] states = TargetState.values();
            ArrayList<AfSpinner.Item> items = new ArrayList<>(states.length);
            for (TargetState state : states) {
                String label = state.getAsUiString(spinner.getContext());
                items.add(new AfSpinner.Item(label, state.getIconId()));
            }

            spinner.setData(items);
            spinner.setBackground(BackgroundFactory.INSTANCE.create(spinner.getContext(), ResourceIds3.spinnerBackground, ResourceIds3.spinnerHighlight, ResourceIds3.spinnerBorder));
            spinner.setListener(new AfSpinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int pos, AfSpinner.Item value) {

                    // The state is changed on the selected entity in place, and that same entity
                    // is then handed to ProjectManager2.updateTarget.
                    Target2 currentEntity = getViewModel().getSelectedTarget();
                    if (currentEntity != null) {
                        currentEntity.setState(TargetState.fromPosition(pos));
                    }

                    ProjectManager2.INSTANCE.updateTarget(getViewModel().getSelectedTarget());
                }
            });
            this.stateSpinner = spinner;
        }
    }

    /**
     * Loads the project named in the arguments and observes its targets.
     */
    @Override
    public void onViewReady(final View view) {

        final BaseBundle args = this.getArguments();
        // The descriptor is read with the untyped Bundle getter and an instanceof check, so a
        // missing or wrongly typed value gives null and nothing is loaded.
        final Object fallBack = args != null ? args.get("projectDescriptorKey") : null;
        final ProjectDescription projectDescriptor = fallBack instanceof ProjectDescription ? (ProjectDescription) fallBack : null;

        if (projectDescriptor != null) {
            ProjectManager2.INSTANCE.getProjectEntityById(projectDescriptor.getId(), new Function1<ProjectEntity, Unit>() {
                @Override
                public Unit invoke(ProjectEntity project) {
                    // The project arrives through a callback. If the view has been destroyed by
                    // then, there is no view lifecycle owner to observe with, so the result is
                    // dropped.
                    if (getViewLifecycleOwnerLiveData().getValue() == null) return Unit.INSTANCE;

                    getViewModel().setProject(project);

                    BaseBundle currentArgs = getArguments();
                    String fieldUuidFilter = currentArgs != null ? currentArgs.getString("fieldUuidFilterKey") : null;
                    // A missing filter is sent as an empty string.
                    final LiveData<List<Target2>> targetListData = ProjectManager2.INSTANCE.getTargetsLive(project.getId(),
                            fieldUuidFilter == null ? "" : fieldUuidFilter);

                    final TargetListHandler listener = new TargetListHandler(TargetPickerFragment.this, view);

                    // Observation is tied to the view lifecycle, so it stops when the view is
                    // destroyed, and each list emitted while the view is active reaches the
                    // handler.
                    targetListData.observe(getViewLifecycleOwner(), e -> listener.invoke(e));

                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Lets TargetListHandler run the base set-up of the list again once the targets are loaded,
     * so the stepping buttons and the title follow them.
     */
    public static final void callSuperObserveProject(TargetPickerFragment fragment, View view) {
        // Calls onViewCreated with the same view that onViewReady received.
        fragment.onViewCreated(view);
    }

    @Override
    public TargetPickerViewModel getViewModel() {
        return (TargetPickerViewModel)this.viewModelLazy.getValue();
    }

    @Override
    public String getTitleText(final Context context) {
        return context != null ? context.getString(ResourceIds7.targetPickerTitle) : null;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.targetPicker;
    }

    @Override
    public int getItemCount() {
        // Counts the targets from the last list stored in the view model.
        return getViewModel().getTargets().size();
    }

    public static final class Companion {

        public Companion() {
        }

        /**
         * Kotlin default-argument bridge. Bit 1 of mask replaces initialTargetId with -1, and bit
         * 8 replaces filterPredicate with an empty string; for example, mask 9 applies both.
         * projectDescriptor and showMapMenuOption are passed on as given.
         */
        public static TargetPickerFragment newInstance$default(Companion companion, long initialTargetId, ProjectDescription projectDescriptor, boolean showMapMenuOption, String filterPredicate, int mask, Object marker) {
            return companion.newInstance((mask & 1) != 0 ? -1L : initialTargetId, projectDescriptor, showMapMenuOption, (mask & 8) != 0 ? "" : filterPredicate);
        }

        public final TargetPickerFragment newInstance(long initialTargetId, ProjectDescription projectDescriptor, boolean showMapMenuOption, String filterPredicate) {

            TargetPickerFragment fragment = new TargetPickerFragment();

            Pair[] params = new Pair[4];
            // TargetListHandler reads initTargetIdKey back with -1 as its default, the same value
            // the default bridge stores.
            params[0] = TuplesKt.to("initTargetIdKey", initialTargetId );
            params[1] = TuplesKt.to("projectDescriptorKey", projectDescriptor);
            params[2] = TuplesKt.to("showMapMenuOption", showMapMenuOption);
            params[3] = TuplesKt.to("fieldUuidFilterKey", filterPredicate);
            // Arguments are set on the new instance before it is returned, so they are in place
            // before the fragment is attached.
            fragment.setArguments(BundleKt.bundleOf(params));

            return fragment;
        }

        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    private void superObserveProject(View view) {
        super.onViewReady(view);
    }
}
