/*
 * Enumerates connection transports, each with a fixed integer code that fromCode maps back to its
 * constant.
 */
package unnamed;

public enum Transport {
    BLUETOOTH(0),
    USB_HOST(1),
    USB_ACCESSORY(2),
    USB_LAN(3),
    INTERNAL(4),
    WIFI(5),
    SIMULATED(6),

    BLE(7);

    public final int code;

    Transport(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
    /**
     * A new array is built on each call, in code order.
     */
    public static Transport[] allValues(){
        return new Transport[]{BLUETOOTH, USB_HOST, USB_ACCESSORY, USB_LAN, INTERNAL, WIFI, SIMULATED, BLE};
    }
    /**
     * Null, or any code outside 0 to 7, returns null instead of throwing; for example, fromCode(8)
     * is null.
     */
    public static Transport fromCode(Integer code){
        if(code == null){
            return null;
        }
        switch (code){
            case 0:
                return BLUETOOTH;
            case 1:
                return USB_HOST;
            case 2:
                return USB_ACCESSORY;
            case 3:
                return USB_LAN;
            case 4:
                return INTERNAL;
            case 5:
                return WIFI;
            case 6:
                return SIMULATED;
            case 7:
                return BLE;
        }
        return null;

    }
}
