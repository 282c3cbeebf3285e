/*
 * Holds the recording type in the exchange format, which Gson writes as 0 to 5, and converts it to
 * and from the internal MeasurementType through the single static Companion instance. Only
 * toExternal has a static forwarder, so toInternal is reached through Companion.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.MeasurementType;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings run from "0" to "5" in declaration order. Only UNKNOWN differs in name from its
 * internal partner, MeasurementType.NONE.
 */
public enum FieldRecordingTypeE4X2 {
    @SerializedName("0")
    UNKNOWN,

    @SerializedName("1")
    BOREHOLE,

    @SerializedName("2")
    FIELD_NO_GPS,

    @SerializedName("3")
    FIELD_GPS,

    @SerializedName("4")
    FIELD_SEPOS,

    @SerializedName("5")
    PLANNED_SURFACE;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static FieldRecordingTypeE4X2 toExternal(MeasurementType procedure) {
        return Companion.toExternal(procedure);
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
         * Each of the six constants has a case, so the default throws only if a constant is added
         * without one. A null argument throws before the switch.
         */
        public final MeasurementType toInternal(FieldRecordingTypeE4X2 e4X2) {
            Intrinsics.checkNotNullParameter(e4X2, "e4X2");
            switch (e4X2) {
                case UNKNOWN:
                    return MeasurementType.NONE;
                case BOREHOLE:
                    return MeasurementType.BOREHOLE;
                case FIELD_NO_GPS:
                    return MeasurementType.FIELD_NO_GPS;
                case FIELD_GPS:
                    return MeasurementType.FIELD_GPS;
                case FIELD_SEPOS:
                    return MeasurementType.FIELD_SEPOS;
                case PLANNED_SURFACE:
                    return MeasurementType.PLANNED_SURFACE;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * NONE becomes UNKNOWN and the other five listed constants map by name. Any other
         * MeasurementType constant throws NoWhenBranchMatchedException instead of falling back to
         * UNKNOWN, so export fails for it.
         */
        public final FieldRecordingTypeE4X2 toExternal(MeasurementType procedure) {
            Intrinsics.checkNotNullParameter(procedure, "procedure");
            switch (procedure) {
                case NONE:
                    return FieldRecordingTypeE4X2.UNKNOWN;
                case BOREHOLE:
                    return FieldRecordingTypeE4X2.BOREHOLE;
                case FIELD_NO_GPS:
                    return FieldRecordingTypeE4X2.FIELD_NO_GPS;
                case FIELD_GPS:
                    return FieldRecordingTypeE4X2.FIELD_GPS;
                case FIELD_SEPOS:
                    return FieldRecordingTypeE4X2.FIELD_SEPOS;
                case PLANNED_SURFACE:
                    return FieldRecordingTypeE4X2.PLANNED_SURFACE;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
