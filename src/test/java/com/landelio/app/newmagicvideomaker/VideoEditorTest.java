/*
 * Drives LyVideoEditorActivity against an ApiServer that is started before and stopped after each
 * test. setUp fetches render config 102 through the app's ApiClient, and open() passes its fields
 * to the editor as intent extras along with a chosen ffmpeg command. Rendering does not finish
 * within the click, so the tests wait on the progress dialog, the runner or the next started
 * intent.
 */
package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.TestSupport;
import app.api.ApiClient;
import app.api.VideoConfig;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {
    ApiServer server;
    VideoConfig c;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
        JsonObject q = new JsonObject();
        q.addProperty("id", "102");
        // execute() makes the call on the test thread. On an error status body() is null, so setUp
        // fails with NullPointerException before any test runs.
        c = ApiClient.createApiService().getVideoConfig(q).execute().body().videoConfigs.get(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The command is a parameter so one test can pass a broken one; the rest use c.ffCmd from the
     * server.
     */
    LyVideoEditorActivity open(String ffCmd) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LyVideoEditorActivity.class)
                .putExtra("total_image", c.totalImage).putExtra("image_list", c.imgList)
                .putExtra("video_resolution", c.videoResolution).putExtra("ff_cmd", ffCmd)
                .putExtra("duration", c.duration).putExtra("colorkey_rand", c.colorKeyRand)
                .putExtra("opt_video", server.baseUrl() + "media/preview1.mp4").putExtra("video_title", "template1.mp4")
                .putExtra("picturePath", new File(TestSupport.DATA, "media/template1.mp4").getAbsolutePath());
        return Robolectric.buildActivity(LyVideoEditorActivity.class, i).setup().get();
    }

    static ImageView slot(RecyclerView list, int i) {
        return list.getChildAt(i).findViewById(R.id.gallery);
    }

    @Test
    public void opensTemplateSlotsAndPickedPictureReplacesSlot() throws Exception {
        LyVideoEditorActivity a = open(c.ffCmd);
        assertEquals(server.baseUrl() + "media/preview1.mp4", a.player.jzDataSource.getCurrentUrl());
        assertEquals("template1.mp4", a.player.jzDataSource.title);
        RecyclerView list = a.findViewById(R.id.image_list);
        // Waits until two slots show a drawable, so both template images must have loaded. The
        // adapter must then hold c.imgList split on commas.
        TestSupport.waitFor(() -> list.getChildCount() == 2 && slot(list, 0).getDrawable() != null && slot(list, 1).getDrawable() != null);
        String[] urls = c.imgList.split(",");
        assertArrayEquals(urls, a.adapter.urls);

        slot(list, 1).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File png = new File(a.getCacheDir(), "picked.png");
        Files.copy(new File(TestSupport.DATA, "media/thumb4.png").toPath(), png.toPath());
        // Delivers the picked file's URI as the result of the picker request, as the system picker
        // would.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        assertEquals(urls[0], a.adapter.urls[0]);
        // Slot 0 is untouched, and slot 1 now names a local file holding exactly the picked PNG's
        // bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(new File(a.adapter.urls[1]).toPath()));
    }

    @Test
    public void createRendersMp4IntoAppFolderAndOpensSavedScreen() throws Exception {
        LyVideoEditorActivity a = open(c.ffCmd);
        a.findViewById(R.id.create).performClick();
        assertTrue(a.progressDialog.isShowing());
        Intent[] s = new Intent[1];
        // The one-element array carries the intent out of the lambda, since reading it from the
        // shadow consumes it.
        TestSupport.waitFor(() -> (s[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(LySaveVideoActivity.class.getName(), s[0].getComponent().getClassName());
        File out = new File(s[0].getStringExtra("videourl"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Magic Video Maker"), out.getParentFile());
        byte[] mp4 = Files.readAllBytes(out.toPath());
        assertTrue(mp4.length > 1024);
        // An MP4 starts with a box whose type, at bytes 4 to 7, is ftyp; the size check rules out
        // an empty or truncated file.
        assertEquals("ftyp", new String(mp4, 4, 4));
        assertFalse(a.progressDialog.isShowing());
    }

    @Test
    public void rejectedCommandShowsErrorToastAndLeavesNoOutput() {
        // The command keeps the {video} and {output} placeholders but names a filter that does not
        // exist, so the render must fail.
        LyVideoEditorActivity a = open("-y -i {video} -vf nosuchfilter {output}");
        a.findViewById(R.id.create).performClick();
        TestSupport.waitFor(() -> !a.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("nosuchfilter"));
        // The toast must carry the failing part of the log, not the version banner ffmpeg prints
        // first.
        assertFalse(ShadowToast.getTextOfLatestToast().contains("ffmpeg version"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(a.outputPath).exists());
    }

    @Test
    public void backCancelsRunningRender() {
        LyVideoEditorActivity a = open(c.ffCmd);
        a.findViewById(R.id.create).performClick();
        // Back comes right after create, while the render is still running.
        a.onBackPressed();
        TestSupport.waitFor(() -> !a.runner.isRunning());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(new File(a.outputPath).exists());
        assertTrue(a.isFinishing());
    }
}
