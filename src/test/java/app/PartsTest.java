/*
 * Robolectric tests of smaller parts: stored preferences, permission requests, token registration,
 * the player popup menu with playback state, and the video adapter's download task. Tests that
 * need the network start ApiServer through TestSupport and stop it in finally; the URL fields it
 * set stay pointed at it afterward.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.lyrics.ui.AppPrefs;
import app.lyrics.ui.PermissionHelper;
import app.lyrics.ui.VideoAdapter;
import app.lyrics.ui.config.GlobalConfig;
import app.player.menu.PlayerMenu;
import app.player.model.PlaybackState;
import app.player.ui.MenuItem;
import app.token.Constants;
import app.token.TokenRegistrationTask;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void appPrefsStoresReadsFallsBackAndClears() {
        AppPrefs p = new AppPrefs(RuntimeEnvironment.getApplication());
        // Unset keys give false, -1 and the empty string.
        assertFalse(p.getBoolean("b"));
        assertEquals(-1, p.getInt("i"));
        assertEquals("", p.getString("s"));
        p.putBoolean("b", true);
        p.putInt("i", 5);
        p.putString("s", "x");
        // A second instance sees the first one's writes, so the values are not kept only in the
        // object; clear through q is then seen through p.
        AppPrefs q = new AppPrefs(RuntimeEnvironment.getApplication());
        assertTrue(q.getBoolean("b"));
        assertEquals(5, q.getInt("i"));
        assertEquals("x", q.getString("s"));
        q.clear();
        assertFalse(p.getBoolean("b"));
        assertEquals(-1, p.getInt("i"));
    }

    @Test
    public void permissionHelperRequestsMissingAndOpensSettings() {
        Activity a = Robolectric.setupActivity(Activity.class);
        // Only storage is granted, so the call returns 0 and requests the two still missing under
        // REQUEST_CODE, camera before phone state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(0, PermissionHelper.requestIfNeeded(a));
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(PermissionHelper.REQUEST_CODE, req.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, req.requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // With every permission granted, the call returns 1.
        assertEquals(1, PermissionHelper.requestIfNeeded(a));
        // Opens this package's app details settings and finishes the activity.
        PermissionHelper.openAppSettings(a);
        Intent s = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, s.getAction());
        assertEquals(Uri.parse("package:" + a.getPackageName()), s.getData());
        assertTrue(a.isFinishing());
    }

    @Test
    public void tokenRegistrationKeepsStatusAndAnswer() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            TokenRegistrationTask t = new TokenRegistrationTask(RuntimeEnvironment.getApplication());
            // doInBackground is called directly, so the request runs on this thread and the fields
            // can be read right after it.
            t.doInBackground("tok1");
            assertEquals(200, t.responseCode);
            // The server's answer echoes the token in Result.
            assertEquals("tok1", t.responseJson.getString("Result"));
        } finally {
            server.stop();
        }
        // Nothing answers on loopback port 1, so responseCode stays 0 and responseJson stays null.
        Constants.gcmUrl = "http://127.0.0.1:1/register";
        TokenRegistrationTask t = new TokenRegistrationTask(RuntimeEnvironment.getApplication());
        t.doInBackground("tok1");
        assertEquals(0, t.responseCode);
        assertNull(t.responseJson);
    }

    @Test
    public void playerMenuShowsRunsRemovesAndDismissesAndStateKeepsLastValues() {
        Activity a = Robolectric.setupActivity(Activity.class);
        View anchor = new View(a);
        a.setContentView(anchor);
        PlayerMenu menu = new PlayerMenu(a);
        boolean[] ran = {false};
        menu.addItem(new MenuItem("Speed", R.drawable.ic_play_new, v -> ran[0] = true));
        menu.show(anchor);
        // show lays the rows out asynchronously, so the test pumps the looper until the list has
        // its one child.
        TestSupport.waitFor(() -> ((RecyclerView) menu.popupWindow.getContentView().findViewById(R.id.recycler_view)).getChildCount() == 1);
        assertTrue(menu.popupWindow.isShowing());
        View row = ((RecyclerView) menu.popupWindow.getContentView().findViewById(R.id.recycler_view)).getChildAt(0);
        // Each row is itself a TextView holding the item's text.
        assertEquals("Speed", ((TextView) row).getText().toString());
        row.performClick();
        assertTrue(ran[0]);
        // removeItem drops the item by index, leaving the count at 0.
        menu.removeItem(0);
        assertEquals(0, menu.getItemCount());
        menu.dismiss();
        assertFalse(menu.popupWindow.isShowing());
        PlaybackState s = new PlaybackState();
        // The state keeps only the last value of each field: the second id replaces the first.
        s.onVideoId("a");
        s.onVideoId("b");
        s.onCurrentSecond(3f);
        s.onVideoDuration(9f);
        s.setLastPosition(4);
        assertEquals("b", s.getVideoId());
        assertEquals(3f, s.getCurrentSecond(), 0);
        assertEquals(9f, s.getDuration(), 0);
        assertEquals(4, s.getLastPosition());
    }

    @Test
    public void downloadTaskSavesIntoAppFolderWithProgressAndToast() throws Exception {
        ApiServer server = TestSupport.startServer(TestSupport.DATA);
        try {
            Activity a = Robolectric.setupActivity(Activity.class);
            // An empty list is enough, because the holder is created directly with view type 1.
            VideoAdapter adapter = new VideoAdapter(a, new ArrayList<>());
            VideoAdapter.VideoHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 1);
            // DownloadTask is an inner class, and its adapter field is set by hand before execute.
            VideoAdapter.DownloadTask task = adapter.new DownloadTask();
            task.adapter = adapter;
            task.execute(GlobalConfig.newBaseUrl + "template1.mp4");
            // The progress dialog is already showing when execute returns.
            Dialog d = ShadowDialog.getLatestDialog();
            assertTrue(d instanceof ProgressDialog && d.isShowing());
            TestSupport.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
            // The file is saved in the app-named folder at the storage root and must match the
            // served bytes exactly.
            File f = new File(Environment.getExternalStorageDirectory(), "Magic Video Maker/" + task.fileName);
            assertArrayEquals(Files.readAllBytes(new File(TestSupport.DATA, "media/template1.mp4").toPath()), Files.readAllBytes(f.toPath()));
            // Only the suffix is checked, since the name carries a prefix before _template1.mp4.
            assertTrue(task.fileName.endsWith("_template1.mp4"));
            assertEquals(100, ((ProgressDialog) d).getProgress());
            assertFalse(d.isShowing());
            assertEquals("Download Successfully..", ShadowToast.getTextOfLatestToast());
            // actionButton is a static field holding the download view of the last created holder;
            // a successful download sets its background to right.
            assertEquals(R.drawable.right, shadowOf(VideoAdapter.VideoHolder.actionButton.getBackground()).getCreatedFromResId());
            assertSame(row.itemView.findViewById(R.id.download), VideoAdapter.VideoHolder.actionButton);

            // A new holder puts a fresh button in actionButton, so the failure check is not fooled
            // by the earlier success icon.
            adapter.onCreateViewHolder(new FrameLayout(a), 1);
            VideoAdapter.DownloadTask failed = adapter.new DownloadTask();
            failed.adapter = adapter;
            // missing.mp4 is absent from the data folder, so the task ends with the error toast
            // and without the right icon.
            failed.execute(GlobalConfig.newBaseUrl + "missing.mp4");
            TestSupport.waitFor(() -> failed.getStatus() == AsyncTask.Status.FINISHED);
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            assertNotEquals(R.drawable.right, shadowOf(VideoAdapter.VideoHolder.actionButton.getBackground()).getCreatedFromResId());
        } finally {
            server.stop();
        }
    }
}
