/*
 * Creates SearchOptionsDialog in a themed context and records each scope its listener reports. The
 * test sends a back key release to the dialog and checks that FIELD was reported exactly once and
 * that the dialog has closed.
 */
package de.prinotro.eva4mobile.evaluation.surface.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Job 34: the target search starts with a choice of scope; back picks the whole field. */
@RunWith(RobolectricTestRunner.class)
public class SearchOptionsDialogTest {
    @Test
    public void backPicksTheWholeField() {
        // Wrapping the application in Theme.AppCompat.Light gives the dialog's AppCompat views the
        // theme they need.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        SearchOptionsDialog options = new SearchOptionsDialog(context);
        List<SearchOptionsDialog.SearchScope> picked = new ArrayList<>();
        options.setListener(picked::add);

        options.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs the work posted to the main looper, such as the dismissal and listener call, before
        // the assertions.
        ShadowLooper.idleMainLooper();

        // Comparing with a single-element list also proves that the listener fired exactly once.
        assertEquals(Collections.singletonList(SearchOptionsDialog.SearchScope.FIELD), picked);
        assertFalse(options.dialog.isShowing());
    }
}
