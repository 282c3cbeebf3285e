/*
 * Observer callback for a project's field-data LiveData. It stores the loaded list in the
 * fragment's view model and then rebuilds the contour polygons, which redraws the map.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapItemsLoadedListener extends Lambda implements Function1 {
   public final MeterMapFragment fragment;

   public final void onTargetsLoaded(List<TargetMapFieldData> targets) {
      TargetController controller = MeterMapFragment.getViewModelOf(this.fragment);
      Intrinsics.checkNotNullExpressionValue(targets, "it");
      // The targets must be stored before the rebuild, because rebuildPolylines reads them back
      // from the view model.
      controller.setTargets(targets);
      MeterMapFragment.rebuildPolylinesOf(this.fragment);
   }

   public MapItemsLoadedListener(MeterMapFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object targets) {
      this.onTargetsLoaded((List)targets);
      return Unit.INSTANCE;
   }
}
