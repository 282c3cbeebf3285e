/*
 * Observer callback for a project's target items. It stores them, focuses the first one, creates
 * the tile background layer once a map center can be found, and rebuilds the markers.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MetersLoadedListener extends Lambda implements Function1 {
   public final MeterMapFragment fragment;
   public final ProjectEntity project;

   public final void onTargetItemsLoaded(List<Target2> items) {
      TargetController controller = MeterMapFragment.getViewModelOf(this.fragment);
      Intrinsics.checkNotNullExpressionValue(items, "it");
      controller.setTargetItems(items);
      // An empty list leaves no focused target, since firstOrNull yields null.
      MeterMapFragment.getViewModelOf(this.fragment).setFocusedTarget(CollectionsKt.firstOrNull(items));
      GeoPosition position = MeterMapFragment.getMapPosition(this.fragment);
      if (position != null) {
         MeterMapFragment fragment = this.fragment;
         ProjectEntity project = this.project;
         // The layer is created at most once per fragment and reused by later loads. The map is
         // centered right after the layer is created.
         if (MeterMapFragment.getMapBackgroundLayer(fragment) == null) {
            MeterMapFragment.setMapBackgroundLayer(fragment, new TileOverlay(position, MeterMapFragment.getViewModelOf(fragment).isLocked(), new MapLayerCreator(fragment, project, position)));
            MeterMapFragment.moveMapToCenterOf(fragment);
         }
      }

      // Runs whether or not a map center was found.
      MeterMapFragment.rebuildMarkersOf(this.fragment);
   }

   public MetersLoadedListener(MeterMapFragment fragment, ProjectEntity project) {
      super(1);
      this.fragment = fragment;
      this.project = project;
   }

   @Override
   public Object invoke(Object items) {
      this.onTargetItemsLoaded((List)items);
      return Unit.INSTANCE;
   }
}
