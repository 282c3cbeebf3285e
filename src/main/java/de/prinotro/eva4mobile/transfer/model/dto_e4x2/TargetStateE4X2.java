/*
 * Target-state codes for Gson, paired one-to-one with the internal TargetState by a companion
 * object. toExternal and toInternal are exact inverses over the five constants, so a state
 * survives a round trip unchanged. Each conversion rejects null with an exception instead of
 * choosing a default.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;
import unnamed.TargetState;

public enum TargetStateE4X2 {
    @SerializedName("0")
    New,

    @SerializedName("1")
    Verified,

    @SerializedName("2")
    Cleared,

    @SerializedName("3")
    CompletedFalseAlarm,

    @SerializedName("4")
    CompletedClearanceVerified;

    /**
     * Single shared companion instance; the constructor that takes a marker only delegates to the
     * private one.
     */
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}

        public TargetStateE4X2 toExternal(TargetState targetState) {
            // Unlike the track-direction and positioning converters, null is not mapped to a
            // default here.
            Intrinsics.checkNotNullParameter(targetState, "targetStatus");

            switch (targetState) {
                case NEW:
                    return TargetStateE4X2.New;
                case VERIFIED:
                    return TargetStateE4X2.Verified;
                case CLEARED:
                    return TargetStateE4X2.Cleared;
                case COMPLETED_FALSE_ALARM:
                    return TargetStateE4X2.CompletedFalseAlarm;
                case COMPLETED_CLEARANCE_VERIFIED:
                    return TargetStateE4X2.CompletedClearanceVerified;
                // Reached only if TargetState gains a constant without a case here, so such a gap
                // fails loudly.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }

        public TargetState toInternal(TargetStateE4X2 targetState) {
            Intrinsics.checkNotNullParameter(targetState, "e4X2");

            switch (targetState) {
                case New:
                    return TargetState.NEW;
                case Verified:
                    return TargetState.VERIFIED;
                case Cleared:
                    return TargetState.CLEARED;
                case CompletedFalseAlarm:
                    return TargetState.COMPLETED_FALSE_ALARM;
                case CompletedClearanceVerified:
                    return TargetState.COMPLETED_CLEARANCE_VERIFIED;
                // The same guard for a constant added to TargetStateE4X2.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
