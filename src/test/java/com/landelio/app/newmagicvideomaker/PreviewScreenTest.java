/*
 * Exercises the preview screen under Robolectric against a local ApiServer, which is started from
 * TestSupport.DATA before each test and stopped after it. setUp mounts external storage, registers
 * plenty of free space and fills the static GlobalConfig.currentVideo with URLs on that server,
 * and every activity built afterwards reads that shared video. Each test clicks a button and then
 * waits, through started() or TestSupport.waitFor, for the asynchronous thumbnail load, template
 * download or config fetch. It then checks the dialog, progress ring, toasts, downloaded file and
 * the Intent that was started. Some tests change static state such as currentVideo fields or
 * ApiClient.baseUrl.
 */
package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import app.TestSupport;
import app.api.ApiClient;
import app.api.VideoItem;
import app.lyrics.ui.config.GlobalConfig;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PreviewScreenTest {
    ApiServer server;
    File ext = Environment.getExternalStorageDirectory();
    /**
     * Download target for the template; tests compare its length with the served
     * media/template1.mp4 to prove a complete download.
     */
    File temp = new File(ext, "Magic Video Maker/.Temp_Video/template1.mp4");

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Plenty of blocks so the free-space check passes; createRefusesLowMemoryAndOffline lowers
        // them to 1000 to make it fail.
        ShadowStatFs.registerStats(ext, 100000, 100000, 100000);
        VideoItem v = new VideoItem();
        v.id = "102";
        v.previewUrl = server.baseUrl() + "media/preview1.mp4";
        v.videoThumb = server.baseUrl() + "media/thumb2.png";
        v.videoUrl = server.baseUrl() + "media/template1.mp4";
        // Static, so it must be assigned before setupActivity builds the activity that reads it.
        GlobalConfig.currentVideo = v;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so the one-element array keeps the
     * intent that ended the poll and returns it to the caller.
     */
    static Intent started(Activity a) {
        Intent[] i = new Intent[1];
        TestSupport.waitFor(() -> (i[0] = shadowOf(a).getNextStartedActivity()) != null);
        return i[0];
    }

    @Test
    public void opensWithThumbnailAndPlaysPreview() {
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        // The thumbnail loads asynchronously from videoThumb, so its drawable appears only after a
        // wait.
        TestSupport.waitFor(() -> a.thumbnail.getDrawable() != null);
        ShadowVideoView v = shadowOf(a.videoView);
        assertEquals(GlobalConfig.currentVideo.previewUrl, v.getVideoURIString());
        assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
        MediaPlayer mp = new MediaPlayer();
        // The prepared callback is fired by hand with a fresh player; it must hide the thumbnail
        // and register a size-change listener on that same player.
        v.getOnPreparedListener().onPrepared(mp);
        assertEquals(View.GONE, a.thumbnail.getVisibility());
        // Clearing the controller first means the later non-null check proves the size-change
        // callback attached one, not the initial setup.
        ReflectionHelpers.setField(a.videoView, "mMediaController", null);
        ((MediaPlayer.OnVideoSizeChangedListener) ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener"))
                .onVideoSizeChanged(mp, 320, 240);
        assertNotNull(ReflectionHelpers.getField(a.videoView, "mMediaController"));
    }

    @Test
    public void createDownloadsTemplateThenOpensEditorWithConfig() throws Exception {
        // The leftover empty file must not count as a finished template; the length check below
        // proves it was overwritten.
        temp.getParentFile().mkdirs();
        temp.createNewFile(); // an empty file left by a download that never ran
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        a.createVideoButton.performClick();
        assertTrue(a.downloadDialog.isShowing());
        // Returns only after the download and the config fetch finish and the editor has been
        // started.
        Intent i = started(a);
        assertEquals(LyVideoEditorActivity.class.getName(), i.getComponent().getClassName());
        assertFalse(a.downloadDialog.isShowing());
        assertEquals(100, a.colorfulRingProgressView.getPercent(), 0);
        assertEquals(new File(TestSupport.DATA, "media/template1.mp4").length(), temp.length());
        assertTrue(new File(temp.getParent(), ".nomedia").exists());
        // Expected values come from the same data file, with the {base} placeholder replaced by
        // this server's URL, under the "default" entry.
        JsonObject c = JsonParser.parseString(new String(Files.readAllBytes(new File(TestSupport.DATA, "configs.json").toPath()))
                .replace("{base}", server.baseUrl())).getAsJsonObject().getAsJsonObject("default");
        // Parallel arrays: the config key at index k must appear as the extra at index k, e.g.
        // "imglist" becomes "image_list" and "colorkeyrand" becomes "colorkey_rand".
        String[] keys = {"total_image", "imglist", "imgratio", "video_resolution", "ff_cmd", "ff_cmd_video", "ff_cmd_user", "duration", "colorkeyrand"};
        String[] extras = {"total_image", "image_list", "image_ratio", "video_resolution", "ff_cmd", "ff_cmd_video", "ff_cmd_user", "duration", "colorkey_rand"};
        for (int k = 0; k < keys.length; k++) {
            assertEquals(c.get(keys[k]).getAsString(), i.getStringExtra(extras[k]));
        }
        assertEquals(GlobalConfig.currentVideo.previewUrl, i.getStringExtra("opt_video"));
        assertEquals(temp.getPath(), i.getStringExtra("picturePath"));
        assertEquals("template1.mp4", i.getStringExtra("video_title"));

        // With the full file already present, a second click skips the dialog and opens the editor
        // on the same path.
        a.createVideoButton.performClick();
        assertFalse(a.downloadDialog.isShowing());
        assertEquals(temp.getPath(), started(a).getStringExtra("picturePath"));

        // The finished download released its manager; a new download gets another.
        temp.delete();
        // After the file is deleted, the click must show the dialog again and download the
        // template again.
        a.createVideoButton.performClick();
        assertTrue(a.downloadDialog.isShowing());
        started(a);
        assertEquals(new File(TestSupport.DATA, "media/template1.mp4").length(), temp.length());
    }

    @Test
    public void createRefusesLowMemoryAndOffline() {
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        // Shrinking the stats to 1000 blocks trips the low-memory check, so nothing is written to
        // temp.
        ShadowStatFs.registerStats(ext, 1000, 1000, 1000);
        a.createVideoButton.performClick();
        assertEquals("Memory Low", ShadowToast.getTextOfLatestToast());
        assertFalse(temp.exists());
        TestSupport.goOffline();
        a.createVideoButton.performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts a download, so the button stays clickable.
        assertTrue(a.createVideoButton.isClickable());
    }

    @Test
    public void downloadSavesTemplateOnceThenSaysAlreadyDownloaded() {
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        a.downloadButton.performClick();
        assertTrue(a.downloadDialog.isShowing());
        // Used only to wait until the download ends; that intent is not inspected.
        started(a);
        assertEquals(new File(TestSupport.DATA, "media/template1.mp4").length(), temp.length());
        a.downloadButton.performClick();
        assertEquals("Already Downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsVideoUrlAsTextThroughChooser() {
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        a.shareButton.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(GlobalConfig.currentVideo.videoUrl, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backClosesAndCancelsRunningDownload() throws Exception {
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        a.backButton.performClick();
        assertTrue(a.isFinishing());
        // A socket on port 0 binds a free port but never answers, so the download stays pending
        // while back is pressed.
        try (ServerSocket silent = new ServerSocket(0)) {
            GlobalConfig.currentVideo.videoUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/template1.mp4";
            LyPreviewVideoActivity b = Robolectric.setupActivity(LyPreviewVideoActivity.class);
            b.createVideoButton.performClick();
            assertTrue(b.downloadDialog.isShowing());
            b.onBackPressed();
            assertTrue(b.isFinishing());
            // A false result is expected because the back press has already cancelled the download
            // stored under downloadId.
            assertFalse(LyPreviewVideoActivity.downloadManager.cancel(LyPreviewVideoActivity.downloadId));
        }
    }

    @Test
    public void configFailureClosesDialogAndEmptyConfigOpensNothing() {
        GlobalConfig.currentVideo.id = "none";
        // Port 1 on localhost refuses connections, so the config request fails, the error is
        // toasted and the dialog closes.
        ApiClient.baseUrl = "http://127.0.0.1:1/api/";
        LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
        a.createVideoButton.performClick();
        assertTrue(a.downloadDialog.isShowing());
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertFalse(a.downloadDialog.isShowing());

        // The real server answers for id "none", but no editor may open; the ring reaching 100
        // marks the end of the attempt.
        ApiClient.baseUrl = server.baseUrl() + "api/";
        a.createVideoButton.performClick();
        TestSupport.waitFor(() -> a.colorfulRingProgressView.getPercent() == 100);
        assertNull(shadowOf(a).getNextStartedActivity());

        ApiClient.baseUrl = server.baseUrl() + "missing/";
        // Reset so that waiting for 100 tracks this attempt instead of passing at once on the
        // previous value.
        a.colorfulRingProgressView.setPercent(0);
        a.createVideoButton.performClick();
        TestSupport.waitFor(() -> a.colorfulRingProgressView.getPercent() == 100);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void failedDownloadClosesDialogDeletesFileAndUnlocksCreate() throws Exception {
        // The silent socket keeps the real download pending, so the failure path is driven by hand
        // below.
        try (ServerSocket silent = new ServerSocket(0)) {
            GlobalConfig.currentVideo.videoUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/template1.mp4";
            LyPreviewVideoActivity a = Robolectric.setupActivity(LyPreviewVideoActivity.class);
            a.createVideoButton.performClick();
            assertTrue(a.downloadDialog.isShowing() && temp.exists());
            // Cancels the pending download so it cannot finish or fail by itself while onFailure
            // is called directly.
            LyPreviewVideoActivity.downloadManager.cancel(LyPreviewVideoActivity.downloadId);
            // A new listener on this activity receives a 404; it must close the dialog, delete the
            // partial file, unlock create and toast the message.
            a.new DownloadListener().onFailure(LyPreviewVideoActivity.downloadId, 404, "Not Found");
            assertFalse(a.downloadDialog.isShowing());
            assertFalse(temp.exists());
            assertTrue(a.createVideoButton.isClickable());
            assertEquals("Not Found", ShadowToast.getTextOfLatestToast());
        }
    }
}
