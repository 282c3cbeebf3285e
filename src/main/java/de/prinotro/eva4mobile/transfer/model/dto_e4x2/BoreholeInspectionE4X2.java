package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.ValueState;
import unnamed.ab1;
import unnamed.b70;
import unnamed.ex1;
import unnamed.nr2;

public enum BoreholeInspectionE4X2 {
    @nr2("0")
    None,
    @nr2("1")
    Reviewed,
    @nr2("2")
    Evaluated;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(b70 defaultConstructorMarker) {
            this();
        }

        /**
         * None and Reviewed both map to SET. A round trip through toExternal turns None into
         * Reviewed.
         */
        public final ValueState toInternal(BoreholeInspectionE4X2 e4X2) {
            ab1.g(e4X2, "e4X2");
            switch (e4X2) {
                case None:
                case Reviewed:
                    return ValueState.SET;
                case Evaluated:
                    return ValueState.EVALUATED;
                default:
                    throw new ex1();
            }
        }

        /**
         * Any state other than SET or EVALUATED is exported as None.
         */
        public final BoreholeInspectionE4X2 toExternal(ValueState bhState) {
            ab1.g(bhState, "bhState");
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
