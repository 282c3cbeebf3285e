package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * A device reports its state as one digit; an unknown digit is a probe error.
 */
public class LowLevelCodeTest {

    @Test
    public void unknownDigitIsAProbeError() {
        UnknownCodeException e = assertThrows(UnknownCodeException.class, () -> LowLevelCode.fromChar('7'));
        assertEquals(R.string.error_unknown_code, e.getErrorResId());
        assertEquals('7', e.getArgs().get(0));
    }
}
