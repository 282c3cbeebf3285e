/*
 * Maps the option picked in the map options dialog to a fragment action: toggling the tile
 * background or toggling centering on the user.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OptionSelectListener extends Lambda implements Function1 {
   public final MeterMapFragment fragment;

   public final void onOptionSelected(ContextAction action) {
      // A null action, and any action other than the two listed, does nothing.
      if (action != null) {
         switch (action) {
            case TargetMapToggleMapTiles:
               // Mask 1 discards the show argument, so each call flips the current state instead
               // of setting it.
               MeterMapFragment.toggleMapBackground$default(this.fragment, null, 1, null);
               break;
            case CenterUserOnScreen:
               MeterMapFragment.toggleFixUserPosition$default(this.fragment, null, 1, null);
               break;
            default:
               break;
         }
      }

   }

   public OptionSelectListener(MeterMapFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Object invoke(Object action) {
      this.onOptionSelected((ContextAction)action);
      return Unit.INSTANCE;
   }
}
