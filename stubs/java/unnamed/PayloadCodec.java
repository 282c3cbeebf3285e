package unnamed;

/**
 * Stand-in for the copy-protection dongle's payload encoding (requests, responses and the stored
 * expiry). That encoding is not known here and no dongle is found: requests go out unchanged, and
 * nothing is ever decoded (an empty payload), so a dongle response is read as invalid and a stored
 * expiry as absent. The copy protection always refuses.
 */
public final class PayloadCodec {

    private PayloadCodec() {
    }

    public static byte[] encode(byte[] plain) {
        return plain.clone();
    }

    public static byte[] decode(byte[] encoded) {
        return new byte[0];
    }
}
