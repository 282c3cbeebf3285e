package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The manual and the language setting find a language by its code in any case; unknown codes find none. */
public class LanguageTest {

    @Test
    public void codeIsMatchedIgnoringCase() {
        assertEquals(Language.NL, Language.LOOKUP.invoke("nl"));
        assertNull(Language.LOOKUP.invoke("pt"));
        assertFalse(Language.LOOKUP.invoke("Fr").isSupported());
    }
}
