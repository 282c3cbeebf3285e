/*
 * Deferred action, handed to the tile overlay, that starts a map tile download for one project
 * around a position fixed at construction. The fragment is passed to the download controller as
 * its listener, so the fragment hears when the download makes the background visible or fails.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapLayerCreator extends Lambda implements Function0 {
   public final MeterMapFragment fragment;
   public final ProjectEntity project;
   public final GeoPosition position;

   public final void createLayer() {
      MapTileDownloadController downloader = new MapTileDownloadController(this.fragment.getContext(), this.fragment.getViewLifecycleOwner(), this.fragment);
      long projectId = this.project.getId();
      String uuid = this.project.getUuid();
      Intrinsics.checkNotNullExpressionValue(uuid, "project.uuid");
      // Passes the project id, the project's UUID and the position captured when this action was
      // created.
      downloader.checkAndStartDownload(projectId, uuid, this.position);
   }

   public MapLayerCreator(MeterMapFragment fragment, ProjectEntity project, GeoPosition position) {
      super(0);
      this.fragment = fragment;
      this.project = project;
      this.position = position;
   }

   @Override
   public Object invoke() {
      this.createLayer();
      return Unit.INSTANCE;
   }
}
