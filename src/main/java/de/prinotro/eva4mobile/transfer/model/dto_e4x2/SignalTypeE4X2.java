/*
 * Distance-signal codes for Gson, with a companion object converting them to and from
 * SeposDistance. toExternal merges the three SEPOS distances into the single SEPOS code. For that
 * reason toInternal takes the distance as a separate argument to pick the SeposDistance again.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import unnamed.SeposDistance;
import com.google.gson.annotations.SerializedName;

public enum SignalTypeE4X2 {
    @SerializedName("0")
    NONE,
    @SerializedName("1")
    SEPOS,
    @SerializedName("2")
    EXTERNAL_PULSE;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static SignalTypeE4X2 toExternal(SeposDistance internal) {
        return Companion.toExternal(internal);
    }

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public SignalTypeE4X2 toExternal(SeposDistance type) {
            // A null type is rejected with an exception before the switch.
            Intrinsics.checkNotNullParameter(type, "type");
            SignalTypeE4X2 r;
            switch (type) {

                case NO_SEPOS:
                    r = SignalTypeE4X2.NONE;
                    break;
                case SEPOS_DISTANCE_25:
                    r = SignalTypeE4X2.SEPOS;
                    break;
                case SEPOS_DISTANCE_1:
                    r = SignalTypeE4X2.SEPOS;
                    break;
                case SEPOS_DISTANCE_2:
                    r = SignalTypeE4X2.SEPOS;
                    break;
                case EXTERNAL:
                    r = SignalTypeE4X2.EXTERNAL_PULSE;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            return r;
        }

        public SeposDistance toInternal(SignalTypeE4X2 signal, float distance) {
            // Thresholds are checked in rising order, so the first bound the distance is below
            // wins: 0.25 gives SEPOS_DISTANCE_25, 1.0 gives SEPOS_DISTANCE_1, and 2.0 gives
            // SEPOS_DISTANCE_2.
            if (signal == SignalTypeE4X2.NONE) return SeposDistance.NO_SEPOS;
            else if (signal == SignalTypeE4X2.SEPOS && distance < 0.49) {
                return SeposDistance.SEPOS_DISTANCE_25;
            } else if (signal == SignalTypeE4X2.SEPOS && distance < 1.99) {
                return SeposDistance.SEPOS_DISTANCE_1;
            } else if (signal == SignalTypeE4X2.SEPOS && distance < 2.01) {
                return SeposDistance.SEPOS_DISTANCE_2;
            } else if (signal == SignalTypeE4X2.EXTERNAL_PULSE) {
                return SeposDistance.EXTERNAL;
            } else {
                return SeposDistance.NO_SEPOS;
            }
        }
    }
}
