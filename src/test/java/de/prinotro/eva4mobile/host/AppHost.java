package de.prinotro.eva4mobile.host;

import org.junit.Test;
import org.junit.internal.TextListener;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * The start command (see README): Robolectric creates the manifest's Application, AppDriver starts the launcher
 * activity, then each line of standard input (or of the file in -Dhost.commands) is one command:
 * tap TEXT|@id/NAME, longpress TEXT|@id/NAME, type TEXT, back, drawer, pick FILE, screenshot FILE.png, texts,
 * menu TITLE, button TEXT, settingsback (back from a settings screen, switched on), key CODE, akey CODE (a key through the accessibility service), view FILE (another app hands the file over), wait MS, quit. Not a test: surefire's patterns don't match this name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    public static void main(String[] args) {
        JUnitCore junit = new JUnitCore();
        junit.addListener(new TextListener(System.err));
        System.exit(junit.run(AppHost.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String file = System.getProperty("host.commands");
        BufferedReader in = new BufferedReader(file == null ? new InputStreamReader(System.in) : new FileReader(file));
        AppDriver driver = new AppDriver(System.out).start();
        System.out.println("started " + driver.activity().getClass().getName());
        for (String line; (line = in.readLine()) != null; ) {
            try {
                if (!driver.run(line)) break;
            } catch (Exception e) {
                System.out.println("error: " + e);
                if (Boolean.getBoolean("host.trace")) e.printStackTrace(System.out);
            }
        }
    }
}
