package unnamed;

import android.os.BaseBundle;
import android.view.View;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

/**
 * Receives the loaded targets of a project and updates the picker's view model.
 */
public final class TargetListHandler extends Lambda implements Function1 {

    public final TargetPickerFragment picker;
    public final View view;

    public final void onTargetsLoaded(final List<Target2> mTargets) {

        // The targets are replaced on every emitted list.
        picker.getViewModel().setTargets(mTargets);

        // Reselect the current target, else the initial one from the arguments; otherwise take the first one
        Target2 continuationTarget = null;
        Iterator<Target2> iterator = mTargets.iterator();
        while (iterator.hasNext()) {
            Target2 candidate = iterator.next();
            // The current selection takes precedence, so a reload keeps the user's choice; the
            // initial ID only applies while nothing is selected.
            Target2 selected = picker.getViewModel().getSelectedTarget();
            Long wantedId;
            if (selected != null) {
                wantedId = selected.getId();
            } else {
                BaseBundle args = picker.getArguments();
                // getLong gives -1 when the key is missing, the same default newInstance$default
                // uses.
                wantedId = args == null ? null : args.getLong("initTargetIdKey", -1L);
            }
            if (wantedId != null && candidate.getId() == wantedId.longValue()) {
                continuationTarget = candidate;
                break;
            }
        }

        // An empty list leaves no selection.
        picker.getViewModel().setSelectedTarget(continuationTarget == null ? CollectionsKt.firstOrNull(mTargets) : continuationTarget);

        // Runs only after the selection is set.
        TargetPickerFragment.callSuperObserveProject(picker, view);
    }

    /**
     * Ctor.
     *
     * @param picker Shall receive the results.
     * @param view View handed on to the base observation of the project.
     */
    public TargetListHandler(final TargetPickerFragment picker, final View view) {
        // Arity 1: one argument, the target list.
        super(1);

        this.picker = picker;
        this.view = view;
    }

    @Override
    public Object invoke(Object o) {
        // Anything but a list fails with ClassCastException.
        onTargetsLoaded((List<Target2>) o);
        return Unit.INSTANCE;
    }
}
