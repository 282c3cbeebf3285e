/*
 * Reacts to each borehole list emitted for the fragment. It stores the boreholes that have a geo
 * position in the view model, chooses a selected borehole, then runs the fragment's base view
 * setup through invokeBaseOnViewCreated. The fragment and view are captured at construction and
 * used on every call.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.collections.CollectionsKt;

public final class BoreholeListCallback extends Lambda<Object> implements Function1<Object, Object> {
    public final ProjectDescriptorFragment fragment;
    public final View view;

    public BoreholeListCallback(ProjectDescriptorFragment fragment, View view) {
        super(1);
        this.fragment = fragment;
        this.view = view;
    }

    public final void onBoreholesLoaded(List<? extends BoreholeEntity> boreholes) {
        BoreholeSelectionViewModel viewModel = this.fragment.getViewModel();
        // Throws when the emitted list is null, before anything in the view model changes.
        Intrinsics.checkNotNullExpressionValue(boreholes, "boreholes");
        ArrayList<BoreholeEntity> destination = new ArrayList<>();

        for (BoreholeEntity elem : boreholes) {
            if (elem.getGeoPosition() != null) {
                destination.add(elem);
            }
        }

        viewModel.setBoreholes(destination);
        BoreholeSelectionViewModel selectionViewModel = this.fragment.getViewModel();
        Iterator<? extends BoreholeEntity> iterator = boreholes.iterator();

        BoreholeEntity selectedBorehole;
        long boreholeId;
        long initBoreholeId;
        // Walks the unfiltered list, so the match can be a borehole without a geo position. The
        // argument is re-read on each pass and is -1 when there are no arguments. Example: ids 4,
        // 7, 9 with initBoreholeIdKey 7 stop at the second entry; with 5 the loop ends on null.
        do {
            if (!iterator.hasNext()) {
                selectedBorehole = null;
                break;
            }

            selectedBorehole = iterator.next();
            boreholeId = selectedBorehole.getId();
            BaseBundle arguments = this.fragment.getArguments();
            initBoreholeId = arguments != null ? arguments.getLong("initBoreholeIdKey") : -1L;
        } while (boreholeId != initBoreholeId);

        // With no match the list's first entry is selected, while an empty list leaves the
        // previous selection as it was.
        if (selectedBorehole != null || !boreholes.isEmpty()) {
            selectionViewModel.setSelectedBorehole(selectedBorehole == null ? (BoreholeEntity)CollectionsKt.first(boreholes) : selectedBorehole);
        }
        ProjectDescriptorFragment.invokeBaseOnViewCreated(this.fragment, this.view);
    }

    @Override
    public Object invoke(Object boreholes) {
        this.onBoreholesLoaded((List)boreholes);
        return Unit.INSTANCE;
    }
}
