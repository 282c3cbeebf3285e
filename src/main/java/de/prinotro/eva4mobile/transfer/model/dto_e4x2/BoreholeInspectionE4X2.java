/*
 * Maps the inspection state of a borehole between the internal ValueState and the exchange
 * constants that Gson writes as 0 to 2. Both conversions go through the single static Companion
 * instance.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.ValueState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

public enum BoreholeInspectionE4X2 {
    @SerializedName("0")
    None,
    @SerializedName("1")
    Reviewed,
    @SerializedName("2")
    Evaluated;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * None and Reviewed both become SET, so an imported None is exported again as Reviewed. A
         * null argument throws.
         */
        public final ValueState toInternal(BoreholeInspectionE4X2 e4X2) {
            Intrinsics.checkNotNullParameter(e4X2, "e4X2");
            switch (e4X2) {
                case None:
                case Reviewed:
                    return ValueState.SET;
                case Evaluated:
                    return ValueState.EVALUATED;
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        /**
         * SET and EVALUATED map back, and every other ValueState constant falls back to None,
         * while null throws.
         */
        public final BoreholeInspectionE4X2 toExternal(ValueState bhState) {
            Intrinsics.checkNotNullParameter(bhState, "bhState");
            switch (bhState) {
                case SET:
                    return BoreholeInspectionE4X2.Reviewed;
                case EVALUATED:
                    return BoreholeInspectionE4X2.Evaluated;
                default:
                    return BoreholeInspectionE4X2.None;
            }
        }
    }
}
