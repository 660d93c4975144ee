// Starts the app in its host, not a test: Robolectric boots LyricalApp and the manifest's launcher
// activity with the API settings pointed at the API stand-in (started here on this machine from
// stubs/standin), runs the main looper so the app goes on by itself, and prints each screen that
// comes to the front, until stopped.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import app.api.ApiClient;
import app.lyrics.ui.config.GlobalConfig;
import app.token.Constants;
import standin.api.ApiServer;

/**
 * RobolectricTestRunner lets the Android classes below run on a plain JVM; main hands this class
 * to JUnitCore, whose run never ends because of the loop.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    public static void main(String[] args) {
        JUnitCore.main(AppLauncher.class.getName());
    }

    @Test
    public void run() throws Exception {
        // Retrofit delivers its callbacks on the main looper only where the VM says it is Android.
        System.setProperty("java.vm.name", "Dalvik");
        // Port from api.port, 8080 when unset; the three URL fields are set before the splash is
        // built so its first requests already reach this server.
        ApiServer server = ApiServer.start(Integer.getInteger("api.port", 8080), new File("stubs/standin/data"));
        ApiClient.baseUrl = server.baseUrl() + "api/";
        GlobalConfig.newBaseUrl = server.baseUrl() + "media/";
        Constants.gcmUrl = server.baseUrl() + "register";
        System.out.println("API stand-in at " + server.baseUrl());

        Activity screen = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        while (true) {
            // Each pass advances simulated time by 100 ms and runs the main-looper tasks due by
            // then, such as posted callbacks; the real sleep lets background threads progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // The returned intent is removed from the queue, so each start is handled once;
            // intents without a component are dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // Passing the intent gives the new screen its extras; earlier screens are left as
                // they are.
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + screen.getClass().getName());
            }
        }
    }
}
