package unnamed;

import androidx.appcompat.app.AppCompatDialogFragment;

/** The base of the app's dialog fragments. */
public class BaseDialogFragment3 extends AppCompatDialogFragment {
}
