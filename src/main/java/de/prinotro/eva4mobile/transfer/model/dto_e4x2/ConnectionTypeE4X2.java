package de.prinotro.eva4mobile.transfer.model.dto_e4x2;

import unnamed.Transport;
import unnamed.ab1;
import unnamed.b70;
import unnamed.ex1;
import unnamed.nr2;

/**
 * The nr2 strings run from "0" to "6" in declaration order, with UNKNOWN last.
 */
public enum ConnectionTypeE4X2 {
    @nr2("0")
    BLUETOOTH,

    @nr2("1")
    USB_HOST,

    @nr2("2")
    USB_ACCESSORY,

    @nr2("3")
    USB_LAN,

    @nr2("4")
    INTERNAL,

    @nr2("5")
    WIFI,

    @nr2("6")
    UNKNOWN;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(b70 defaultConstructorMarker) {
            this();
        }

        /**
         * Every Transport that has no constant of the same name here is exported as UNKNOWN,
         * instead of throwing.
         */
        public final ConnectionTypeE4X2 toExternal(Transport type) {
            ab1.g(type, "type");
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

            // A null connection type falls back to INTERNAL.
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
                case UNKNOWN:
                    return  Transport.WIFI;
                default:
                    throw new ex1();
            }
        }
    }
}
