package com.raltetix.news;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts the app under Robolectric against the stand-in server: {@code mvn -q test -Dtest=StartApp [-Dsteps=FILE]}.
 * Launches the manifest's launcher activity as a user would and follows the steps of FILE, one per line:
 * {@code tap TEXT}, {@code type IDNAME TEXT}, {@code enter} (the keyboard's action key), {@code back}, {@code allow},
 * {@code deny}, {@code wait SECONDS}, {@code screen}, {@code swipe down|up|left|right} (pull, scroll on, turn a page),
 * {@code open URI} (a link from outside), {@code restart} (close the app, tap its icon), {@code push CODE} (open a push).
 * Without steps it waits, follows the screens as the app moves on and prints each.
 * PNGs go to target/screens/ (or BUILD_DIR/screens with -Dbuild.dir).
 * Not a test: surefire's default pattern does not pick it up.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        File screens = new File(System.getProperty("build.dir", "target"), "screens");
        AppHost host = new AppHost(System.out, screens);
        System.out.println("stand-in server: " + host.serverUrl);
        com.raltetix.news.yangjiangrb.zhuye.PaikeTestSupport.pictures(3);   // the device's photos, where its picker finds them
        host.launch();
        String steps = System.getProperty("steps", "");
        if (!steps.isEmpty()) {
            for (String line : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8)) host.step(line);
            return;
        }
        // no steps: follow the screens as the app moves on
        host.waitFor(1);
        host.screen();
        String shown = host.screenKey();
        int still = 0;
        for (int s = 0; s < 30 && still < 6; s++) {
            host.waitFor(1);
            String current = host.screenKey();
            if (current.equals(shown)) {
                still++;
                continue;
            }
            still = 0;
            host.waitFor(1);
            host.screen();
            shown = host.screenKey();
        }
    }
}
