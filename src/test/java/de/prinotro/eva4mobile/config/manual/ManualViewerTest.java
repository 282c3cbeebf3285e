package de.prinotro.eva4mobile.config.manual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.github.barteksc.pdfviewer.PDFView;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job 59: the user manual (drawer -> User manual) opens the manual PDF of the language chosen in the
 * settings and pages on with the D-pad; closed, it leaves the main screen running.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ManualViewerTest {
    @Test
    public void theManualOfTheChosenLanguageOpensAndPagesWithTheDpad() throws Exception {
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        // closing the manual brings the main screen back running: its settings open
        app.openDrawer();
        app.tap("User manual");
        app.back();
        app.openDrawer();
        app.tap("Settings");
        app.tap("Display");
        app.tap("Language");
        app.tap("Deutsch");
        app.openDrawer();
        app.tap("User manual");

        ManualActivity manual = (ManualActivity) app.activity();
        assertTrue(manual.manualPath, manual.manualPath.endsWith("Bedienungsanleitung_DE.pdf"));
        PDFView pdf = (PDFView) app.find("@id/manual_pdf_view");
        assertEquals(2, pdf.getPageCount());
        float top = pdf.getCurrentYOffset();
        app.find("@id/manual_content").requestFocus(); // the window gives its focusable content the focus
        app.run("key " + KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNotEquals(top, pdf.getCurrentYOffset(), 0.01f);
    }
}
