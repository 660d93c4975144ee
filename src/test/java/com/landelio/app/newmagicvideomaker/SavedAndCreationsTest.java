/*
 * Tests the saved-video player, the My Creations grid, AlbumAdapter and the MediaUtils helpers on
 * files written under the "Magic Video Maker" folder of external storage. video() creates sized
 * files, the screens find them through MediaUtils.getVideoFiles, and the assertions check started
 * intents, toasts, view visibility and file deletion. Before each test, FileProvider's static root
 * cache is cleared so content URIs resolve against that test's storage. One test swaps in the
 * Scanner shadow so media scanning calls back at once with a predictable URI.
 */
package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.MyCreation.Mycreation_activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import app.lyrics.ui.AlbumAdapter;
import app.lyrics.ui.videolist.MediaUtils;
import app.lyrics.ui.videolist.VideoListAdapter;
import app.token.Constants;

@RunWith(RobolectricTestRunner.class)
public class SavedAndCreationsTest {
    // PNG bytes padded to size, so Glide can draw a thumbnail from them.
    static File video(String name, int size) throws Exception {
        // Placed in the folder that getVideoFiles("/Magic Video Maker/") scans.
        File f = new File(Environment.getExternalStorageDirectory(), "Magic Video Maker/" + name);
        f.getParentFile().mkdirs();
        byte[] png = Files.readAllBytes(new File("stubs/standin/data/media/thumb1.png").toPath());
        // Arrays.copyOf truncates or zero-pads the bytes to exactly size, which decides whether
        // getVideoFiles lists the file: 1025 bytes is listed, 1024 or fewer is not.
        Files.write(f.toPath(), Arrays.copyOf(png, size));
        return f;
    }

    static void touch(View v) {
        // Sends only an ACTION_DOWN at (1,1); the tests treat each such touch as one toggle
        // between pause and play.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    static void idle() {
        // Runs all queued main-looper tasks without moving the clock, so posted list updates apply
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Uri content(String path) {
        // Built from the provider authority, the "app_folder" root and the file name alone, so it
        // matches any file directly in the app folder.
        return Uri.parse("content://com.landelio.app.newmagicvideomaker.provider/app_folder/" + new File(path).getName());
    }

    // FileProvider keeps the first test's storage root; each test has its own.
    @Before
    public void forgetProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void savedVideoLoopsAndTouchPausesAndResumes() throws Exception {
        File f = video("a.mp4", 2000);
        LySaveVideoActivity a = Robolectric.buildActivity(LySaveVideoActivity.class,
                new Intent().putExtra("videourl", f.getPath())).setup().get();
        ShadowVideoView v = shadowOf(a.videoView);
        assertEquals(f.getPath(), v.getVideoURIString());
        assertTrue(a.videoView.isPlaying());
        // Pausing before the completion callback shows that the callback itself restarts playback,
        // which makes the video loop.
        a.videoView.pause();
        v.getOnCompletionListener().onCompletion(null);
        assertTrue(a.videoView.isPlaying());
        // The first touch pauses and shows the status layout; the second resumes, and the layout
        // then hides after a delay.
        touch(a.videoView);
        assertFalse(a.videoView.isPlaying());
        assertEquals(View.VISIBLE, a.playingStatusLayout.getVisibility());
        touch(a.videoView);
        assertTrue(a.videoView.isPlaying());
        // The clock is moved in two steps: still visible after 1900 ms, gone after 2100 ms, so the
        // hide delay lies in that range.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(View.VISIBLE, a.playingStatusLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.GONE, a.playingStatusLayout.getVisibility());
    }

    @Test
    public void savedVideoSharesToAppsAndNavigates() throws Exception {
        File f = video("a.mp4", 2000);
        LySaveVideoActivity a = Robolectric.buildActivity(LySaveVideoActivity.class,
                new Intent().putExtra("videourl", f.getPath())).setup().get();
        // Each row pairs the target package with the name used in its "Please Install" toast.
        String[][] apps = {{"com.whatsapp", "WhatsApp"}, {"com.facebook.katana", "Facebook"}, {"com.instagram.android", "Instagram"}};
        View[] buttons = {a.whatsappButton, a.facebookButton, a.instaButton};
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            // Each share button starts a chooser whose inner intent names the package and carries
            // the file's FileProvider URI as its stream.
            Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(apps[i][0], send.getPackage());
            assertEquals(Uri.parse("content://com.landelio.app.newmagicvideomaker.provider/app_folder/a.mp4"),
                    send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        // With activity checking on, starting an intent that no activity resolves throws, which
        // sends each button down its not-installed path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (int i = 0; i < 3; i++) {
            buttons[i].performClick();
            assertEquals("Please Install " + apps[i][1], ShadowToast.getTextOfLatestToast());
        }
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        a.moreButton.performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, more.getAction());
        assertEquals("video/*", ((Intent) more.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        a.albumButton.performClick();
        assertEquals(Mycreation_activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The home button has no field, so it is found by id.
        a.findViewById(R.id.home).performClick();
        assertEquals(LyricalMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // Robolectric's own scanner never calls back.
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        @Implementation
        protected static void scanFile(Context c, String[] p, String[] t, MediaScannerConnection.OnScanCompletedListener l) {
            l.onScanCompleted(p[0], Uri.parse("content://media/" + p[0]));
        }
    }

    @Test
    @Config(shadows = Scanner.class)
    public void myCreationsListsPlaysSharesAndGoesBack() throws Exception {
        // Seven valid videos plus a 1000-byte file and a .txt file; a count of 7 shows that both
        // extras are filtered out.
        for (int i = 0; i < 7; i++) video("v" + i + ".mp4", 2000);
        video("small.mp4", 1000);
        video("note.txt", 2000);
        Mycreation_activity a = Robolectric.setupActivity(Mycreation_activity.class);
        GridView grid = a.videoGrid;
        assertEquals(7, grid.getAdapter().getCount());
        View row = grid.getChildAt(0);
        // The expected order is taken from getVideoFiles itself, so the test does not fix a sort
        // order.
        String path = MediaUtils.getVideoFiles("/Magic Video Maker/").get(0);
        assertEquals(new File(path).getName(), ((TextView) row.findViewById(R.id.txttitle)).getText().toString());
        ImageView thumb = row.findViewById(R.id.imageView1);
        app.TestSupport.waitFor(() -> thumb.getDrawable() != null);
        View frame = (View) thumb.getParent();
        // The thumbnail frame's height must be ceil(width × 0.75) within 1 px, e.g. a width of 200
        // gives 150.
        assertEquals(Math.ceil(frame.getWidth() * 0.75), frame.getHeight(), 1);
        int c0 = ((CardView) row).getCardBackgroundColor().getDefaultColor();
        int c1 = ((CardView) grid.getChildAt(1)).getCardBackgroundColor().getDefaultColor();
        // Row 6 is built through the adapter because the grid may not have laid it out; equal
        // colors at 0 and 6 with a different color at 1 mean the colors repeat with a period that
        // divides 6 and is more than 1.
        int c6 = ((CardView) grid.getAdapter().getView(6, null, grid)).getCardBackgroundColor().getDefaultColor();
        assertEquals(c0, c6);
        assertNotEquals(c0, c1);
        grid.performItemClick(row, 0, 0);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(content(path), view.getData());
        row.findViewById(R.id.btnPlay).performClick();
        Intent play = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(content(path), play.getData());
        // A second adapter over the reversed list shows that the play button uses its own row's
        // path, not the first path of the activity's list.
        ArrayList<String> reversed = MediaUtils.getVideoFiles("/Magic Video Maker/");
        Collections.reverse(reversed);
        new VideoListAdapter(a, reversed).getView(0, null, grid).findViewById(R.id.btnPlay).performClick();
        play = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(content(reversed.get(0)), play.getData());
        row.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing uses the URI returned by the media scanner, not the FileProvider URI used for
        // viewing and playing.
        assertEquals(Uri.parse("content://media/" + path), share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(Constants.appStoreUrl));
        a.backButton.performClick();
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), back.getComponent().getClassName());
        // The flags must be exactly NEW_TASK and CLEAR_TASK, with nothing else set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(a.isFinishing());
    }

    @Test
    public void myCreationsDeleteAsksAndRemovesOnYesOnly() throws Exception {
        File f1 = video("a.mp4", 2000), f2 = video("b.mp4", 2000);
        Mycreation_activity a = Robolectric.setupActivity(Mycreation_activity.class);
        // The first delete is answered No, so both files and both grid items must remain.
        a.videoGrid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(f1.exists() && f2.exists());
        assertEquals(2, a.videoGrid.getAdapter().getCount());
        // For n = 1 and then n = 0, each Yes removes the first row, leaving n rows and n files;
        // emptying the folder shows the "No Video Found.." toast.
        for (int n = 1; n >= 0; n--) {
            // Lets the grid lay out again after the previous deletion before its first child is
            // used.
            idle();
            a.videoGrid.getChildAt(0).findViewById(R.id.btnDelete).performClick();
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(n, a.videoGrid.getChildCount());
            assertEquals(n, MediaUtils.getVideoFiles("/Magic Video Maker/").size());
        }
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumAdapterOpensAndDeletes() throws Exception {
        File f1 = video("a.mp4", 2000), f2 = video("b.mp4", 2000);
        Activity a = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(a);
        list.setLayoutManager(new LinearLayoutManager(a));
        // A trailing null entry is included; after one deletion two rows remain, so the null entry
        // still produces a row.
        list.setAdapter(new AlbumAdapter(a, new ArrayList<>(Arrays.asList(f1.getPath(), f2.getPath(), null))));
        a.setContentView(list);
        idle();
        list.getChildAt(1).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(LySaveVideoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(f2.getPath(), open.getStringExtra("videourl"));
        list.getChildAt(0).findViewById(R.id.delete).performClick();
        // The confirmation here is read through ShadowAlertDialog, while the grid test casts the
        // latest dialog to the AppCompat type.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(f1.exists());
        assertEquals(2, list.getChildCount());
        // After removal, row 0 maps to f2, so positions shift along with the list.
        list.getChildAt(0).performClick();
        assertEquals(f2.getPath(), shadowOf(a).getNextStartedActivity().getStringExtra("videourl"));
    }

    @Test
    public void mediaUtilsFormatsListsAndCuts() throws Exception {
        // 3723000 ms is 1 h 2 min 3 s, shown as "1:02:03"; under one hour the format is
        // zero-padded minutes and seconds, e.g. 65000 ms gives "01:05".
        assertEquals("1:02:03", MediaUtils.formatDuration(3723000));
        assertEquals("01:05", MediaUtils.formatDuration(65000));
        assertEquals("10:00", MediaUtils.formatDuration(600000));
        assertTrue(MediaUtils.getVideoFiles("/none/").isEmpty());
        File f = video("a.mp4", 1025);
        video("b.mp4", 1024);
        assertEquals(Arrays.asList(f.getPath()), MediaUtils.getVideoFiles("/Magic Video Maker/"));
        // Returns the text between the first open marker and the next close marker after it, so
        // "a[b]c]" gives "b"; a missing marker or null input gives null.
        assertEquals("b", MediaUtils.substringBetween("a[b]c]", "[", "]"));
        assertNull(MediaUtils.substringBetween("a[b", "[", "]"));
        assertNull(MediaUtils.substringBetween("ab]", "[", "]"));
        assertNull(MediaUtils.substringBetween(null, "[", "]"));
    }
}
