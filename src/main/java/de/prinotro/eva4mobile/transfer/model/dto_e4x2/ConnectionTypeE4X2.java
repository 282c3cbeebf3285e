/*
 * Translates the internal Transport of a device connection to and from the exchange-format
 * constants that Gson writes as 0 to 6. Both conversions sit on the static Companion instance, and
 * the static toExternal forwards to it.
 */
package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.Transport;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.NoWhenBranchMatchedException;
import com.google.gson.annotations.SerializedName;

/**
 * The SerializedName strings run from "0" to "6" in declaration order, with UNKNOWN last.
 */
public enum ConnectionTypeE4X2 {
    @SerializedName("0")
    BLUETOOTH,

    @SerializedName("1")
    USB_HOST,

    @SerializedName("2")
    USB_ACCESSORY,

    @SerializedName("3")
    USB_LAN,

    @SerializedName("4")
    INTERNAL,

    @SerializedName("5")
    WIFI,

    @SerializedName("6")
    UNKNOWN;

    public static final Companion Companion = new Companion(null);

    /** toExternal of the companion, for Kotlin callers. */
    public static ConnectionTypeE4X2 toExternal(Transport type) {
        return Companion.toExternal(type);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor and ignores the marker; the static Companion
         * instance is built with it.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Each Transport constant that has a same-named exchange constant maps to it, and every
         * other one becomes UNKNOWN. A null argument throws instead.
         */
        public final ConnectionTypeE4X2 toExternal(Transport type) {
            Intrinsics.checkNotNullParameter(type, "type");
            switch (type) {
                case BLUETOOTH:
                    return ConnectionTypeE4X2.BLUETOOTH;
                case USB_HOST:
                    return ConnectionTypeE4X2.USB_HOST;
                case USB_ACCESSORY:
                    return ConnectionTypeE4X2.USB_ACCESSORY;
                case USB_LAN:
                    return ConnectionTypeE4X2.USB_LAN;
                case INTERNAL:
                    return ConnectionTypeE4X2.INTERNAL;
                case WIFI:
                    return ConnectionTypeE4X2.WIFI;
                default:
                    return ConnectionTypeE4X2.UNKNOWN;
            }
        }

        public final Transport toInternal(ConnectionTypeE4X2 connectionType) {

            // The check must come before the switch, because switching on a null enum throws
            // NullPointerException. Null is treated like UNKNOWN.
            if (connectionType == null) {
                return Transport.INTERNAL;
            }
            switch (connectionType) {
                case BLUETOOTH:
                    return Transport.BLUETOOTH;
                case USB_HOST:
                    return Transport.USB_HOST;
                case USB_ACCESSORY:
                    return Transport.USB_ACCESSORY;
                case USB_LAN:
                    return Transport.USB_LAN;
                case INTERNAL:
                    return Transport.INTERNAL;
                case WIFI:
                    return Transport.WIFI;
                // UNKNOWN has no Transport partner and becomes INTERNAL, so exporting it back
                // yields INTERNAL, not UNKNOWN.
                case UNKNOWN:
                    return Transport.INTERNAL;
                // All seven constants have cases, so this is reached only if a constant is added
                // without one.
                default:
                    throw new NoWhenBranchMatchedException();
            }
        }
    }
}
