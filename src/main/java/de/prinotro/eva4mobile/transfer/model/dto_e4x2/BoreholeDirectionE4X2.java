/*
 * Maps borehole depth direction between the internal DepthDirection and the exchange-format
 * constants that Gson writes as 0, 1 or 2. The nested Companion holds both conversions, and a
 * single instance of it is exposed as the static Companion field. The static toExternal forwards
 * to that instance.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.DepthDirection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings are not in declaration order: BottomToTop is "2" and TopToBottom is "1". The
 * ordinal is therefore not the external number.
 */
public enum BoreholeDirectionE4X2 {
    @SerializedName("0")
    Unknown,
    @SerializedName("2")
    BottomToTop,
    @SerializedName("1")
    TopToBottom;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static BoreholeDirectionE4X2 toExternal(DepthDirection depthDirection) {
        return Companion.toExternal(depthDirection);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * This public constructor ignores its marker argument and only delegates to the private
         * one; the static Companion instance is built with it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Unknown has no internal counterpart and is read as BOTTOM_TO_TOP, so Unknown turns into
         * BottomToTop after a round trip. A null argument throws.
         */
        public final DepthDirection toInternal(BoreholeDirectionE4X2 e4X2) {
            Intrinsics.checkNotNullParameter(e4X2, "e4X2");
            switch (e4X2) {
                case Unknown:
                case BottomToTop:
                    return DepthDirection.BOTTOM_TO_TOP;
                case TopToBottom:
                    return DepthDirection.TOP_TO_BOTTOM;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * Null and any DepthDirection constant not listed both give Unknown, so this conversion
         * never throws.
         */
        public final BoreholeDirectionE4X2 toExternal(DepthDirection depthDirection) {
            if (depthDirection == null) {
                return BoreholeDirectionE4X2.Unknown;
            }
            switch (depthDirection) {
                case BOTTOM_TO_TOP:
                    return BoreholeDirectionE4X2.BottomToTop;
                case TOP_TO_BOTTOM:
                    return BoreholeDirectionE4X2.TopToBottom;
                default:
                    return BoreholeDirectionE4X2.Unknown;
            }

        }
    }
}
