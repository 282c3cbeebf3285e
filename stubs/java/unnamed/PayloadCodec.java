package unnamed;

/**
 * Stand-in for the copy-protection dongle's payload encoding (requests, responses and the stored
 * expiry): that encoding is not known here and no dongle is found, so the bytes pass unchanged.
 * Nothing here lets the copy protection pass; a response still has to come from a dongle.
 */
public final class PayloadCodec {

    private PayloadCodec() {
    }

    public static byte[] encode(byte[] plain) {
        return plain.clone();
    }

    public static byte[] decode(byte[] encoded) {
        return encoded.clone();
    }
}
