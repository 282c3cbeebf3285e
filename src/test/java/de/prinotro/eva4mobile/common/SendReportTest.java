package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.crashes.Crashes;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 6: App Center (the served SDK) starts with crash reporting and distribution; the hidden "send report" entry
 * takes the user's text and queues a handled error with the collected logs attached. No backend answers here, so
 * the report stays in App Center's store and no release dialog comes by itself; a release handed to the listener shows its notes formatted.
 */
@RunWith(RobolectricTestRunner.class)
public class SendReportTest {
    @Test
    public void sendReportQueuesAnErrorWithTheLogsAttached() throws Exception {
        // a fresh process: App Center's singletons from an earlier test in this JVM go, and no backend answers here
        for (Class<?> sdk : new Class<?>[]{AppCenter.class, Crashes.class, com.microsoft.appcenter.distribute.Distribute.class}) {
            java.lang.reflect.Method unset = sdk.getDeclaredMethod("unsetInstance");
            unset.setAccessible(true);
            unset.invoke(null);
        }
        AppCenter.setNetworkRequestsAllowed(false);
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        assertTrue(AppCenter.isConfigured() && Crashes.isEnabled().get());
        ((NavigationDrawerActivity) app.activity()).navigateTo(MainMenuAdapter.MenuItem.SEND_REPORT);
        app.tap("@id/edit_text");
        app.type("The map stays empty");
        app.tapButton("Send");
        app.waitFor(1000);
        assertEquals("The map stays empty", PrinotroApp.getInstance().getUserReport());
        StringBuilder logs = new StringBuilder();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.activity().getDatabasePath("com.microsoft.appcenter.persistence").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT log FROM logs", null)) {
            while (rows.moveToNext()) logs.append(rows.getString(0));
        }
        assertTrue(logs.toString(), logs.toString().contains("Manual User Exception") && logs.toString().contains("errorAttachment"));
    }

    /** A release's notes show their markdown formatted: a heading row, a numbered list with italic and code, a link. */
    @Test
    public void releaseNotesShowTheirMarkdownFormatted() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        NavigationDrawerActivity activity = (NavigationDrawerActivity) app.activity();
        activity.distributeListener.onReleaseAvailable(activity, new com.microsoft.appcenter.distribute.ReleaseDetails() {
            @Override
            public String getReleaseNotes() {
                return "# Version 2.1\n1. Maps load *faster*\n2. Run `gps` again\n\nSee [the manual](https://example.org/manual)";
            }
        });
        app.settle();
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList(
                "Version 2.1", "Maps load faster\nRun \u00a0gps\u00a0 again", "See the manual")));
        android.widget.TextView link = (android.widget.TextView) app.find("See the manual");
        assertEquals(1, ((android.text.Spanned) link.getText()).getSpans(0, link.length(), android.text.style.URLSpan.class).length);
    }
}
