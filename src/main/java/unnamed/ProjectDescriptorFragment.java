/*
 * Fragment listing the boreholes of one project for selection. Its arguments carry the project,
 * the borehole field id and the borehole to select first. onViewCreated loads the project through
 * ProjectManager2, stores it in the view model, then observes the field's borehole LiveData with
 * the view lifecycle. BoreholeListCallback then fills the view model and runs the base view setup.
 * The list count, the title and stepping through the selection all read the view model that this
 * chain fills.
 */
package unnamed;

import kotlin.Unit;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Reflection;
import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function1;

import kotlin.Lazy;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.os.BaseBundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LifecycleOwner;

import de.prinotro.eva4mobile.common.NavigationDrawerActivity;

public final class ProjectDescriptorFragment extends SelectableListFragment<BoreholeSelectionViewModel> {
    /**
     * Lazy from createViewModelLazy, so the BoreholeSelectionViewModel is only created on the
     * first getViewModel call.
     */
    public final Lazy viewModel;
    public static final ProjectDescriptorFragment.Companion Companion = new ProjectDescriptorFragment.Companion(null);

    @Override
    public int getItemCount() {
        // Counts the stored boreholes, which BoreholeListCallback limits to those with a geo
        // position.
        return this.getViewModel().getBoreholes().size();
    }

    @Override
    public String getTitleText(Context context) {
        // A null context yields a null title instead of a lookup.
        return context != null ? context.getString(R.string.title_fragment_cores) : null;
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.fragmentCores;
    }

    @Override
    public void setAllSelected(boolean enable) {
        // true moves the selection to ListNavigation.next of the current one and false to
        // ListNavigation.previous, both over the stored borehole list.
        if (enable) {
            this.getViewModel().setSelectedBorehole(ListNavigation.next(this.getViewModel().getBoreholes(), this.getViewModel().getSelectedBorehole()));
        } else {
            this.getViewModel().setSelectedBorehole(ListNavigation.previous(this.getViewModel().getBoreholes(), this.getViewModel().getSelectedBorehole()));
        }
    }

    /**
     * super.onViewCreated can only be called from inside this class, so this private bridge is what the
     * static helper reaches.
     */
    private void callBaseOnViewCreated(View view) {
        super.onViewCreated(view);
    }

    // Lets the borehole callback run the base view setup once the boreholes are loaded.
    public static final void invokeBaseOnViewCreated(ProjectDescriptorFragment fragment, View view) {
        fragment.callBaseOnViewCreated(view);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            // Delegates to the no-argument constructor; the marker is not used.
            this();
        }

        /**
         * initBoreholeId chooses the first selection and boreholeFieldId chooses which borehole
         * list is loaded. A null projectDescriptor throws before the fragment is built.
         */
        public final ProjectDescriptorFragment newInstance(long initBoreholeId, ProjectDescription projectDescriptor, long boreholeFieldId) {
            Intrinsics.checkNotNullParameter(projectDescriptor, "projectDescriptor");
            ProjectDescriptorFragment fragment = new ProjectDescriptorFragment();
            // These key strings must match the ones read in onViewCreated and BoreholeListCallback.
            fragment.setArguments(BundleKt.bundleOf(TuplesKt.to("initBoreholeIdKey", initBoreholeId), TuplesKt.to("projectDescriptorKey", projectDescriptor), TuplesKt.to("boreholeFieldIdKey", boreholeFieldId)));
            return fragment;
        }

        public Companion() {
        }
    }

    public ProjectDescriptorFragment() {
        // The view model lives in this fragment's own store and comes from its default factory.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(BoreholeSelectionViewModel.class), this::getViewModelStore, null);
    }

    @Override
    public void updateTitle() {
        TextView titleView = this.getTitleView();
        int title = R.string.title_fragment_cores_and_slice;
        Object[] formatArgs = new Object[2];
        // Both format arguments come from the selected borehole's version number: its number and
        // its suffix. Each is null when nothing is selected or the borehole has no version number.
        BoreholeEntity selected = this.getViewModel().getSelectedBorehole();
        VersionNumber label;
        formatArgs[0] = selected != null && (label = selected.getVersionNumber()) != null ? label.getNumber() : null;
        BoreholeEntity selectedAgain = this.getViewModel().getSelectedBorehole();
        VersionNumber labelAgain;
        formatArgs[1] = selectedAgain != null && (labelAgain = selectedAgain.getVersionNumber()) != null ? labelAgain.getSuffix() : null;
        String text = this.getString(title, formatArgs);
        titleView.setText(text);
    }

    @Override
    public void onDestroy() {
        // The host activity may be null here or of another type. Only a NavigationDrawerActivity
        // gets its navigator's toolbar set back as active, and that toolbar is null when it has no
        // navigator.
        super.onDestroy();
        FragmentActivity context = this.getActivity();

        NavigationDrawerActivity drawerActivity;
        if (context instanceof NavigationDrawerActivity) {
            drawerActivity = (NavigationDrawerActivity)context;
        } else {
            drawerActivity = null;
        }

        if (drawerActivity != null) {
            ToolbarController toolBarController = drawerActivity.getNavigator();
            Toolbar toolbar = null;
            if (toolBarController != null) {
                toolbar = toolBarController.getToolbar();
            }

            drawerActivity.setActiveToolbar(toolbar);
        }
    }

    @Override
    public void onViewCreated(final View view) {
        // The base onViewCreated is not called here; it runs only from BoreholeListCallback, so without a
        // ProjectDescription argument it never runs.
        BaseBundle arguments = this.getArguments();
        Object argument;
        // Without arguments, or when the stored value isn't a ProjectDescription, nothing is
        // loaded.
        if (arguments != null) {
            argument = arguments.get("projectDescriptorKey");
        } else {
            argument = null;
        }

        ProjectDescription projectDescription;
        if (argument instanceof ProjectDescription) {
            projectDescription = (ProjectDescription)argument;
        } else {
            projectDescription = null;
        }

        if (projectDescription != null) {
            ProjectManager2 projectManager = ProjectManager2.INSTANCE;

            final class ProjectLoadCallback extends Lambda implements Function1 {
                // Passes a LiveData emission on to the given callback.
                public static final void forward(Function1 callback, Object value) {
                    Intrinsics.checkNotNullParameter(callback, "$tmp0");
                    callback.invoke(value);
                }

                public final void loadProject(ArchiveEntry project) {
                    Intrinsics.checkNotNullParameter(project, "project");
                    // The project can arrive after the view is gone; without this guard
                    // getViewLifecycleOwner would throw an IllegalStateException.
                    if (ProjectDescriptorFragment.this.getViewLifecycleOwnerLiveData().getValue() == null) return;
                    ProjectDescriptorFragment.this.getViewModel().setProjectData(project);
                    BoreholeManager boreholeManager = BoreholeManager.INSTANCE;
                    BaseBundle fragmentArguments = ProjectDescriptorFragment.this.getArguments();
                    // Missing arguments make the field id -1.
                    LiveData boreholes = boreholeManager.getBoreholesLive(fragmentArguments != null ? fragmentArguments.getLong("boreholeFieldIdKey") : -1L);
                    LifecycleOwner lifecycleOwner = ProjectDescriptorFragment.this.getViewLifecycleOwner();
                    Function1 callback = new BoreholeListCallback(ProjectDescriptorFragment.this, view);
                    // The observer stops with the view lifecycle. Each emission reaches
                    // BoreholeListCallback, so the selection and the base setup run again for
                    // every new list.
                    boreholes.observe(lifecycleOwner, value -> forward(callback, value));
                }

                ProjectLoadCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object project) {
                    this.loadProject((ArchiveEntry)project);
                    return Unit.INSTANCE;
                }
            }

            // The callback receives the loaded ArchiveEntry; invoke casts it, so a value of
            // another type throws ClassCastException.
            projectManager.getProjectEntityById(projectDescription.getId(), new ProjectLoadCallback());
        }

    }

    @Override
    public BoreholeSelectionViewModel getViewModel() {
        // The first call creates the view model through the lazy, and later calls return the same
        // instance.
        return (BoreholeSelectionViewModel)this.viewModel.getValue();
    }
}
