package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.prinotro.eva4mobile.host.AppDriver;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Job 13: an archived project is restored by a tap on it and OK: it is imported back with one copy of its audio
 * recording (job 12 puts the media files into the zip), which opens in the player, and its zip is deleted;
 * neither archive leaves a media file behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "qwerty")
public class ProjectRestoreTest {
    /** The app started with a new project of that name, back on the project list. */
    static AppDriver startWithProject(String name) throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject(name);
        app.openDrawer();
        app.tap("Projects");
        return app;
    }

    @Test
    public void archivedProjectIsImportedBack() throws Exception {
        AppDriver app = new AppDriver(System.out).startWithProject("Alpha");
        app.tap("@id/quick_start_audio");
        app.tap("Start recording");
        app.tap("Stop recording");
        app.tap("OK");
        app.openDrawer();
        app.tap("Projects");
        ProjectArchiveTest.archiveNow(app, "Alpha");
        assertFalse(new File(AppStorage2.getEva4ExportDir(), "Alpha").exists());
        for (int i = 0; i < 20 && !ProjectCreateTest.projectNames().isEmpty(); i++) app.settle();
        app.settle();
        app.tap("Alpha");
        app.tap("OK");
        for (int i = 0; i < 10 && ProjectCreateTest.projectNames().isEmpty(); i++) app.settle();
        assertEquals(List.of("Alpha"), ProjectCreateTest.projectNames());
        app.settle();
        assertFalse(new File(AppStorage.getArchiveDir(), "Alpha.e4x").exists());
        MediaEntity audio = MediaCaptureTest.media(ProjectCreateTest.project("Alpha").getId()).get(0);
        // one copy of it: in the project's folder
        assertEquals(List.of(audio.getPath()), copies(audio.getFileName()));
        app.tap("Alpha");
        app.tap("Media");
        app.tap("@id/tv_media_title");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Audio", "00:00 / 00:03", "Play")));
        app.openDrawer();
        app.tap("Projects");
        // archived again, the project leaves none of its media files
        ProjectArchiveTest.archiveNow(app, "Alpha");
        for (int i = 0; i < 20 && !ProjectCreateTest.projectNames().isEmpty(); i++) app.settle();
        assertEquals(List.of(), copies(audio.getFileName()));
    }

    /** The files of that name on the app's storage. */
    static List<String> copies(String name) throws Exception {
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(AppStorage2.storageDirectory().toPath())) {
            return files.filter(f -> f.getFileName().toString().equals(name))
                    .map(String::valueOf).collect(java.util.stream.Collectors.toList());
        }
    }
}
