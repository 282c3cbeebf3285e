/*
 * Carries the field contour type in the exchange format, which Gson writes as 0 to 4. It converts
 * to and from the internal ContourType through the single static Companion instance, with static
 * forwarders for both directions.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.ContourType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings run from "0" to "4" in declaration order. Both mappings below are one to one by
 * name, so a round trip returns the value it started with.
 */
public enum FieldContourTypeE4X2 {
    @SerializedName("0")
    CONTOUR,

    @SerializedName("1")
    NO_CONTOUR,

    @SerializedName("2")
    OPEN_CONTOUR,

    @SerializedName("3")
    GPS_CONTOUR,

    @SerializedName("4")
    NOT_SET;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static FieldContourTypeE4X2 toExternal(ContourType contourType) {
        return Companion.toExternal(contourType);
    }

    /** The internal contour type of an imported one, for Kotlin callers. */
    public static ContourType toInternal(FieldContourTypeE4X2 e4X2) {
        return Companion.toInternal(e4X2);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor and ignores the marker; the static Companion field
         * is built with it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each of the five constants has a case, so the default throws only if a constant is added
         * without one. A null argument throws before the switch.
         */
        public final ContourType toInternal(FieldContourTypeE4X2 e4X2) {
            Intrinsics.checkNotNullParameter(e4X2, "e4X2");
            switch (e4X2) {
                case CONTOUR:
                    return ContourType.CONTOUR;
                case NO_CONTOUR:
                    return ContourType.NO_CONTOUR;
                case OPEN_CONTOUR:
                    return ContourType.OPEN_CONTOUR;
                case GPS_CONTOUR:
                    return ContourType.GPS_CONTOUR;
                case NOT_SET:
                    return ContourType.NOT_SET;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * ContourType constants other than the five listed get no fallback and throw
         * NoWhenBranchMatchedException. A null argument throws at the null check.
         */
        public final FieldContourTypeE4X2 toExternal(ContourType contourType) {
            Intrinsics.checkNotNullParameter(contourType, "contourType");
            switch (contourType) {
                case CONTOUR:
                    return FieldContourTypeE4X2.CONTOUR;
                case NO_CONTOUR:
                    return FieldContourTypeE4X2.NO_CONTOUR;
                case OPEN_CONTOUR:
                    return FieldContourTypeE4X2.OPEN_CONTOUR;
                case GPS_CONTOUR:
                    return FieldContourTypeE4X2.GPS_CONTOUR;
                case NOT_SET:
                    return FieldContourTypeE4X2.NOT_SET;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
