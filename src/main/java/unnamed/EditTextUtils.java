/*
 * Reports whether an EditText has a nonzero input type.
 */
package unnamed;

import android.widget.EditText;

public class EditTextUtils {
    public static boolean hasInputType(EditText text) {
        return text.getInputType() != 0;
    }
}
