package de.prinotro.eva4mobile.common;

import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Job 4: a file that another app hands over (VIEW intent) while the app runs opens the data-transfer screen, which imports it after the login. */
@RunWith(RobolectricTestRunner.class)
public class HandedOverFileTest {
    @Test
    public void handedOverFileGoesToTheDataTransferImport() throws Exception {
        File file = new File(Files.createTempDirectory("mail").toFile(), "notes.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            zip.putNextEntry(new ZipEntry("notes.txt"));
            zip.write("not a project".getBytes());
        }
        AppDriver app = new AppDriver(System.out).start();
        app.tap("OK");
        app.waitFor(1000);
        // handed over while the app runs
        app.view(file);
        assertTrue(app.texts().toString(), app.texts().containsAll(java.util.Arrays.asList("Data transfer", "Choose a user")));
        app.tap("OK");
        app.waitFor(1000);
        assertTrue(app.texts().toString(), app.texts().contains("The import failed."));
    }
}
