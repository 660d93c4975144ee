/*
 * Walks the app's opening screens in Robolectric: application start and the splash timer, the
 * storage-permission screen answered through DexterActivity, second_main with its web view and
 * exit hop, the exit screen's ads from ApiServer, and StartActivity. Each check reads an intent
 * that a click or setup queued on a shadow. Reading an intent consumes it, so the reads follow the
 * order of the starts.
 */
package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.landelio.app.newmagicvideomaker.MyCreation.Mycreation_activity;
import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.Permissions_Activity;
import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.Splash_Activity;
import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.WebActivity;
import com.lormezo.ExitActivity;
import com.lormezo.second_main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.TestSupport;
import app.lyrics.ui.PermissionHelper;
import app.token.Constants;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    static final String R_EXT = Manifest.permission.READ_EXTERNAL_STORAGE, W_EXT = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Reading removes the intent from the shadow's queue. This throws NullPointerException when
     * nothing was started or the intent has no component, so use it only where a start is
     * expected.
     */
    static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchRunsInitializerAndSplashOpensPermissionsAfterFourSeconds() {
        // The runner creates the application before the test body runs, so its class and startup
        // state are checked before any screen exists.
        assertTrue(RuntimeEnvironment.getApplication() instanceof LyricalApp);
        assertTrue(LyricalApp.initialized);
        assertNotNull(PermissionHelper.permissions);
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // After 3.9 s nothing may have started, and after 4.1 s the permission screen must have,
        // so the splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Permissions_Activity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void permissionsDoneAsksThroughDexterUntilGranted() {
        Permissions_Activity p = Robolectric.setupActivity(Permissions_Activity.class);
        // With nothing granted, the click goes through Dexter. The test builds the DexterActivity
        // that Dexter started so it can answer the permission request by hand.
        p.doneButton.performClick();
        Intent dexter = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        DexterActivity d = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(d).getLastRequestedPermission();
        assertArrayEquals(new String[]{R_EXT, W_EXT}, req.requestedPermissions);
        // Read is granted and write denied: one denial must keep the screen open and show the
        // toast.
        d.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Give permission to access This App", ShadowToast.getTextOfLatestToast());
        assertFalse(p.isFinishing());
        // Both are granted up front, so this click must reach second_main with no DexterActivity
        // to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(R_EXT, W_EXT);
        p.doneButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(second_main.class.getName(), next(p));
        assertTrue(p.isFinishing());
        // A new screen that finds both permissions granted must skip to second_main during setup,
        // with no click.
        Permissions_Activity again = Robolectric.setupActivity(Permissions_Activity.class);
        assertEquals(second_main.class.getName(), next(again));
        assertTrue(again.isFinishing());
    }

    @Test
    public void secondMainOpensStartPrivacyPolicyAndExit() {
        second_main m = Robolectric.setupActivity(second_main.class);
        m.findViewById(R.id.start).performClick();
        assertEquals(StartActivity.class.getName(), next(m));
        m.findViewById(R.id.privacy_policy).performClick();
        // The whole intent is kept, not read through next(), because the WebActivity below is
        // built from it.
        Intent web = shadowOf(m).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        m.onBackPressed();
        assertEquals(ExitActivity.class.getName(), next(m));
        WebActivity w = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        WebView v = w.webView;
        assertEquals(Constants.blogUrl, shadowOf(v).getLastLoadedUrl());
        // false lets the WebView load an http page itself; true means the client took the URL away
        // from it.
        assertFalse(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "http://a.example/"));
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "mailto:a@b.example"));
        Intent mail = shadowOf(w).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:a@b.example"), mail.getData());
        // From here, startActivity throws ActivityNotFoundException when nothing resolves the
        // intent, so the unknown scheme takes the no-handler path. The mailto check ran before
        // this was turned on.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Even with no handler, the URL counts as handled; only the toast differs.
        assertTrue(shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, "nothing:here"));
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
        w.onBackPressed();
        assertTrue(w.isFinishing());
    }

    @Test
    public void exitAsksAndLoadsAdsOnConnectivityChangeWhenOnline() throws Exception {
        // The server is stopped in finally so a failed assertion does not leave it running into
        // later tests.
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            ExitActivity e = Robolectric.setupActivity(ExitActivity.class);
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // The list fills asynchronously after the broadcast, so the test waits for the two
            // rows it expects from the server's ads data.
            TestSupport.waitFor(() -> e.adsList.getChildCount() == 2);
            TextView title = e.adsList.getChildAt(0).findViewById(R.id.ad_title);
            assertEquals("Photo Collage", title.getText().toString());
            e.adsList.getChildAt(1).performClick();
            assertEquals(Uri.parse("https://music.example/"), shadowOf(e).getNextStartedActivity().getData());
            e.adsList.removeAllViews();
            TestSupport.goOffline();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // An empty list gives nothing to wait for, so the test sleeps to let any background
            // load run, then flushes the main looper before checking.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, e.adsList.getChildCount());
            e.findViewById(R.id.no).performClick();
            assertTrue(e.isFinishing());
            // A fresh screen is needed for yes, since e is already finishing.
            ExitActivity y = Robolectric.setupActivity(ExitActivity.class);
            y.findViewById(R.id.yes).performClick();
            assertTrue(y.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void startActivityAsksMissingPermissionsAndOpensScreensWithTransition() {
        // It is built with nothing granted, so setup itself must request the permissions.
        StartActivity s = Robolectric.setupActivity(StartActivity.class);
        ShadowActivity.PermissionsRequest req = shadowOf(s).getLastRequestedPermission();
        assertEquals(10, req.requestCode);
        assertEquals(R_EXT, req.requestedPermissions[0]);
        s.Lyrical.performClick();
        assertEquals(LyricalMainActivity.class.getName(), next(s));
        assertEquals(android.R.anim.fade_in, shadowOf(s).getPendingTransitionEnterAnimationResourceId());
        s.My_album.performClick();
        assertEquals(Mycreation_activity.class.getName(), next(s));
        // With these five granted, a new StartActivity requests nothing, so every permission it
        // checks is among them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(R_EXT, W_EXT, Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        assertNull(shadowOf(Robolectric.setupActivity(StartActivity.class)).getLastRequestedPermission());
    }
}
