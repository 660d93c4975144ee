/*
 * Test helpers that share static state with the app: startServer runs ApiServer on a free port and
 * repoints the API, media and registration URLs. dataWith builds a data folder with one response
 * replaced, goOffline clears the active network, and waitFor pumps the main looper until a
 * condition holds.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.api.ApiClient;
import app.lyrics.ui.config.GlobalConfig;
import app.token.Constants;
import standin.api.ApiServer;

/**
 * Starts the API stand-in on this machine, points the app's settings at it, and waits for
 * background work to reach the main looper.
 */
public class TestSupport {

    /**
     * Resolved against the working directory, like the launcher's data path.
     */
    public static final File DATA = new File("stubs/standin/data");

    public static ApiServer startServer(File dataDir) throws IOException {
        // Retrofit delivers its callbacks on the main looper only where the VM says it is Android.
        System.setProperty("java.vm.name", "Dalvik");
        // Port 0 lets the system choose a free port, so tests never clash with the launcher's 8080
        // default.
        ApiServer server = ApiServer.start(0, dataDir);
        ApiClient.baseUrl = server.baseUrl() + "api/";
        GlobalConfig.newBaseUrl = server.baseUrl() + "media/";
        Constants.gcmUrl = server.baseUrl() + "register";
        return server;
    }

    /** A copy of the stand-in's data folder whose file name gets the given JSON instead. */
    public static File dataWith(File tmp, String name, String json) throws IOException {
        // Copies the media files and the top-level files, not subfolders, then overwrites name;
        // serving videos.json as {} therefore changes only that response.
        File media = new File(tmp, "media");
        media.mkdirs();
        for (File f : new File(DATA, "media").listFiles()) {
            Files.copy(f.toPath(), new File(media, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        for (File f : DATA.listFiles(File::isFile)) {
            Files.copy(f.toPath(), new File(tmp, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Files.write(new File(tmp, name).toPath(), json.getBytes());
        return tmp;
    }

    public static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets the active network to null; the home-screen tests use this to reach their offline
        // paths.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock time, since the looper's simulated clock moves only when
        // it is idled.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idleFor runs the main-looper tasks due within 10 ms of simulated time, and the real
            // sleep lets network threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
