/*
 * Checks that choosing a row in an AfListPreference dialog stores that row's value and shows its
 * label as the summary. Host builds a screen that holds only this list with two entries. The test
 * attaches Host to a bare activity, shows the list's dialog, lays the rows out by hand and clicks
 * the second one.
 */
package de.prinotro.eva4mobile.config.settings.customprefs;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceDialogFragmentCompat;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import unnamed.IdRes;

/** Picking an entry in a settings list dialog stores that entry's value under the list's key. */
@RunWith(RobolectricTestRunner.class)
public class AfListPreferenceTest {

    public static class Host extends PreferenceFragmentCompat {
        AfListPreference list;

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
            list = new AfListPreference(requireContext(), null);
            list.setKey("key_update_interval");
            screen.addPreference(list);
            setPreferenceScreen(screen);
            // Row 0 is Fast with value 100, and row 1 is Slow with value 500, which the test
            // clicks.
            list.setEntries(Arrays.asList(new AfListPreference.Item("Fast", "100"), new AfListPreference.Item("Slow", "500")));
        }
    }

    @Test
    public void pickedEntryIsStoredAndShownAsSummary() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompatActivity needs an AppCompat theme when
        // its views are created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commitNow();

        PreferenceDialogFragmentCompat dialog = host.list.createDialogFragment(host.list.getKey());
        // The dialog looks up its preference through the target fragment, so the target must be
        // set before show.
        dialog.setTargetFragment(host, 0);
        dialog.show(host.getParentFragmentManager(), "dialog");
        // Idling the main looper runs the pending show transaction, so getDialog() is non-null
        // afterwards.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = dialog.getDialog().findViewById(IdRes.pref_list_recycler_view);
        // A manual measure and layout gives the RecyclerView rows to find; without them
        // findViewHolderForAdapterPosition can return null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Idles again so that anything the click posted to the main looper runs before the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals("500", PreferenceManager.getDefaultSharedPreferences(activity).getString("key_update_interval", null));
        assertEquals("Slow", host.list.getSummary().toString());
    }
}
