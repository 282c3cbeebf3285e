/*
 * Action passed to the surface's key listener in setupSurface. It shows a choice dialog with two
 * map options, toggling the tile background and centering on the user, and hands the chosen option
 * to OptionSelectListener.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapOptionsDialog extends Lambda implements Function0 {
   public final SurfaceView surface;
   public final MeterMapFragment fragment;

   public final void showOptions() {
      Context context = this.surface.getContext();
      // A surface with no context shows no dialog, and the action then does nothing.
      if (context != null) {
         MeterMapFragment fragment = this.fragment;
         ContextAction.Companion.showActionDialog(context, CollectionsKt.listOf(new ContextAction[]{ContextAction.TargetMapToggleMapTiles, ContextAction.CenterUserOnScreen}), new OptionSelectListener(fragment));
      }

   }

   public MapOptionsDialog(SurfaceView surface, MeterMapFragment fragment) {
      super(0);
      this.surface = surface;
      this.fragment = fragment;
   }

   @Override
   public Object invoke() {
      this.showOptions();
      return Unit.INSTANCE;
   }
}
