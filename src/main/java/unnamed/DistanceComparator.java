/*
 * Sorts probe markers by the straight-line distance from each marker's center to one fixed origin
 * point, nearest first.
 */
package unnamed;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DistanceComparator extends Lambda<Integer> implements Function2<ProbeMarker, ProbeMarker, Integer> {
   public final ScreenPoint origin;

   @Override
   public final Integer invoke(ProbeMarker first, ProbeMarker second) {
      // Both distances are measured to the same origin, so compareValues returns a negative result
      // when the first marker is the nearer one.
      return ComparisonsKt.compareValues(FieldGeoUtils.distance(first.getCenter().getX(), first.getCenter().getY(), this.origin.getX(), this.origin.getY()),
              FieldGeoUtils.distance(second.getCenter().getX(), second.getCenter().getY(), this.origin.getX(), this.origin.getY()));
   }

   public DistanceComparator(ScreenPoint origin) {
      super(2);
      this.origin = origin;
   }
}
