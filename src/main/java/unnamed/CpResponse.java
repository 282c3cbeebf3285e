package unnamed;

import java.util.Arrays;

/**
 * A response of the copy-protection dongle, laid out like the request ({@link DeviceIdentifier}):
 * byte 0 'V', byte 1 the nonce (the request's challenge plus 7), byte 2 the result code (48 is
 * success), then the payload.
 */
public final class CpResponse {

    public final byte nonce;
    public final int code;
    public final byte[] payload;

    public CpResponse(byte nonce, int code, byte[] payload) {
        this.nonce = nonce;
        this.code = code;
        this.payload = payload;
    }

    /** Returns null for a frame that is too short or does not start with 'V'. */
    public static CpResponse parse(byte[] bytes) {
        if (bytes == null || bytes.length < 3 || bytes[0] != 'V') {
            return null;
        }
        return new CpResponse(bytes[1], bytes[2], Arrays.copyOfRange(bytes, 3, bytes.length));
    }

    public byte getNonce() {
        return nonce;
    }

    public int getCode() {
        return code;
    }

    public byte[] getPayload() {
        return payload;
    }
}
