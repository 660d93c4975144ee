package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.Permissions_Activity;
import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    @Test
    public void launchRunsInitializerAndSplashOpensPermissionsAfterFourSeconds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof LyricalApp);
        assertTrue(LyricalApp.initialized);
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Permissions_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
