/*
 * Positioning-system codes that Gson reads and writes as quoted numbers, with a companion object
 * that converts them to and from the internal PositionSource. The two conversions are not
 * inverses: toInternal folds seven codes onto four sources, and toExternal maps those back to four
 * codes. As a result Other, Optical and NoPositioningSystem all come back as Other, and
 * ExternalPulse comes back as Sepos.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import unnamed.PositionSource;
import com.google.gson.annotations.SerializedName;

public enum PositioningSystemE4X2 {
    @SerializedName("0")
    Unknown,

    @SerializedName("1")
    NoPositioningSystem,

    @SerializedName("2")
    Sepos,

    @SerializedName("3")
    Gps,

    @SerializedName("4")
    ExternalPulse,

    @SerializedName("5")
    Other,

    @SerializedName("6")
    Optical;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static PositioningSystemE4X2 toExternal(PositionSource internal) {
        return Companion.toExternal(internal);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public PositioningSystemE4X2 toExternal(PositionSource internal) {
            // A null source, NONE, and any source without its own case all give Unknown, so this
            // conversion never throws.
            if (internal == null) return PositioningSystemE4X2.Unknown;
            switch (internal) {
                case NONE:
                    return PositioningSystemE4X2.Unknown;
                case LINEAR:
                    return PositioningSystemE4X2.Other;
                case GPS:
                    return PositioningSystemE4X2.Gps;
                case SEPOS:
                    return PositioningSystemE4X2.Sepos;
                default:
                    return PositioningSystemE4X2.Unknown;
            }
        }

        public PositionSource toInternal(PositioningSystemE4X2 e4x2) {
            Intrinsics.checkNotNullParameter(e4x2, "e4X2");
            switch (e4x2) {
                case Unknown:
                    return PositionSource.NONE;
                case NoPositioningSystem:
                // Three codes share LINEAR, and converting LINEAR back yields Other, so the code
                // that went in is lost.
                case Other:
                case Optical:
                    return PositionSource.LINEAR;
                case Sepos:
                // ExternalPulse shares SEPOS, which converts back to Sepos.
                case ExternalPulse:
                    return PositionSource.SEPOS;
                case Gps:
                    return PositionSource.GPS;
                default:
                    // Reached only if a constant is added to this enum without a case here.
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
