/*
 * Track-direction codes for Gson, with a companion object converting them to and from
 * ScrollDirection. UP maps to Forward and DOWN to Backward in both directions, so all three
 * constants survive a round trip.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import unnamed.ScrollDirection;
import com.google.gson.annotations.SerializedName;

public enum TrackDirectionE4X2 {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Forward,
    @SerializedName("2")
    Backward;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public TrackDirectionE4X2 toExternal(ScrollDirection scrollDirection) {
            // Null and any direction without a case give Unknown, so converting from the internal
            // side never throws.
            if (scrollDirection == null) return Unknown;
            switch (scrollDirection) {
                case UNDEF:
                    return TrackDirectionE4X2.Unknown;
                case UP:
                    return TrackDirectionE4X2.Forward;
                case DOWN:
                    return TrackDirectionE4X2.Backward;
                default:
                    return TrackDirectionE4X2.Unknown;
            }
        }

        public ScrollDirection toInternal(TrackDirectionE4X2 e4x2) {
            // The reverse direction is strict: null is rejected with an exception rather than
            // mapped to UNDEF.
            Intrinsics.checkNotNullParameter(e4x2, "e4X2");
            switch (e4x2) {
                case Unknown:
                    return ScrollDirection.UNDEF;
                case Forward:
                    return ScrollDirection.UP;
                case Backward:
                    return ScrollDirection.DOWN;
                default:
                    // Reached only if a constant is added without a case here.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
