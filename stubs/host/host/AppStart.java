package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): under Robolectric, the host creates the manifest's Application,
 * starts the launcher activity, lets the app run, then prints which activity is showing with the
 * texts it shows and saves a screenshot as target/start-screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.millis=15000]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        AndroidHost host = new AndroidHost();
        host.launch();
        Activity showing = host.run(Long.getLong("start.millis", 10000));
        System.out.println("SHOWING: " + (showing == null ? "nothing" : showing.getClass().getName()));
        for (String text : host.texts()) {
            System.out.println("  TEXT: " + text);
        }
        if (showing != null) {
            File shot = new File("target/start-screen.png");
            host.screenshot(shot);
            System.out.println("SCREENSHOT: " + shot.getAbsolutePath());
        }
    }
}
