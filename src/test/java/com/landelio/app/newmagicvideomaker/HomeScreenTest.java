/*
 * Tests the home screen, LyricalMainActivity, against the local ApiServer: category strip, video
 * grid with its colors and placeholders, paging, empty answers, the update dialog, tapping videos
 * and the full-video screen. setUp starts the server on the standard data and tearDown stops it.
 * serve moves the server once to a temp copy of the data and then rewrites single answers there,
 * so later activities in the same test receive the new JSON. Tests go offline through TestSupport
 * and wait by pumping the main looper, since network answers arrive as posted tasks.
 */
package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import app.TestSupport;
import app.api.ApiClient;
import app.lyrics.ui.CategoryAdapter;
import app.lyrics.ui.CategoryAdapter2;
import app.lyrics.ui.PaginationScrollListener;
import app.lyrics.ui.Placeholders;
import app.lyrics.ui.VideoAdapter;
import app.lyrics.ui.config.GlobalConfig;
import okhttp3.OkHttpClient;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Replaced by serve when it restarts the server on a temp copy of the data.
     */
    ApiServer server;
    /**
     * Null until the first serve call; after that, the temp folder the server reads.
     */
    File data;
    LyricalMainActivity a;

    @Before
    public void setUp() throws Exception {
        // These statics outlive activities, so each test resets them; the paging test sets the
        // category to 13.
        LyricalMainActivity.currentCategoryId = "1";
        GlobalConfig.currentVideo = null;
        server = TestSupport.startServer(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    void serve(String name, String json) throws IOException {
        // Only the first call restarts the server on a copy of the data; later calls rewrite the
        // file in that copy while the server keeps running.
        if (data == null) {
            server.stop();
            server = TestSupport.startServer(data = TestSupport.dataWith(tmp.getRoot(), name, json));
        }
        Files.write(new File(data, name).toPath(), json.getBytes());
    }

    LyricalMainActivity start(int videos) {
        a = Robolectric.setupActivity(LyricalMainActivity.class);
        // Waits until the list holds the expected number of rows, null rows included, then lets
        // layout catch up.
        TestSupport.waitFor(() -> a.videoList != null && a.videoList.size() == videos);
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String std(String name) throws IOException {
        return new String(Files.readAllBytes(new File(TestSupport.DATA, name).toPath()));
    }

    String first() {
        // Id of the first row, or null while no list is loaded.
        return a.videoList == null ? null : a.videoList.get(0).getId();
    }

    static RecyclerView.ViewHolder holder(RecyclerView rv, int position) {
        // The row must be laid out before findViewHolderForAdapterPosition can return its holder.
        rv.scrollToPosition(position);
        idle();
        return rv.findViewHolderForAdapterPosition(position);
    }

    static int res(android.graphics.drawable.Drawable d) {
        // Resource id the drawable was created from, or -1 when it did not come from a resource,
        // such as a loaded thumbnail.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void onlineStartShowsCategoryTilesAndFirstCategoryGrid() {
        start(13);
        RecyclerView strip = LyricalMainActivity.categoryRecyclerView;
        // The standard data gives four category tiles and 13 grid rows.
        assertEquals(4, strip.getAdapter().getItemCount());
        CategoryAdapter2.CategoryViewHolder tile = (CategoryAdapter2.CategoryViewHolder) holder(strip, 1);
        assertEquals("Love", tile.title.getText().toString());
        assertEquals(R.drawable.b_3, res(tile.container.getBackground()));
        assertEquals(R.drawable.i_tiktok, res(tile.icon.getDrawable()));

        RecyclerView grid = LyricalMainActivity.videoRecyclerView;
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, LyricalMainActivity.noDataLayout.getVisibility());
        // The thumbnail URL ends up under newBaseUrl, which setUp points at the local server's
        // media folder.
        assertEquals(GlobalConfig.newBaseUrl + "thumb1.png", a.videoList.get(0).getVideoThumb());
        VideoAdapter.VideoHolder v0 = (VideoAdapter.VideoHolder) holder(grid, 0);
        assertEquals("Sunset Lyrics", v0.name.getText().toString());
        // The placeholder is replaced once the thumbnail loads, and the loaded drawable reports
        // -1.
        TestSupport.waitFor(() -> res(v0.thumb.getDrawable()) == -1);
        int red = ContextCompat.getColor(a, R.color.home_cat_1);
        // Card colors repeat: row 0 gets home_cat_1, row 1 gets home_cat_2, and row 6 gets
        // home_cat_1 again.
        assertEquals(red, v0.mainCard.getCardBackgroundColor().getDefaultColor());
        assertEquals(ContextCompat.getColor(a, R.color.home_cat_2), ((VideoAdapter.VideoHolder) holder(grid, 1)).mainCard.getCardBackgroundColor().getDefaultColor());
        // With the server stopped, rows 6 and 7 keep their placeholders, b_2 and b_3 by position
        // modulo six.
        server.stop();
        VideoAdapter.VideoHolder v6 = (VideoAdapter.VideoHolder) holder(grid, 6);
        assertEquals(red, v6.mainCard.getCardBackgroundColor().getDefaultColor());
        assertEquals(Placeholders.forPosition(6), res(v6.thumb.getDrawable()));
        assertEquals(Placeholders.forPosition(7), res(((VideoAdapter.VideoHolder) holder(grid, 7)).thumb.getDrawable()));
    }

    /** Checks after each main-looper task, since the other answer of the start may hide no_data again. */
    static void startShowsNoData() {
        // Only create runs, and tasks run one by one so the moment no_data shows is caught; the 1
        // ms park gives network threads real time.
        Robolectric.buildActivity(LyricalMainActivity.class).create();
        long end = System.currentTimeMillis() + 10000;
        while (LyricalMainActivity.noDataLayout.getVisibility() != View.VISIBLE) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).runOneTask();
            LockSupport.parkNanos(1000000);
        }
    }

    @Test
    public void offlineStartAsksNothingAndEmptyOrNullListsShowNoData() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the test can go back online later in the same test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        TestSupport.goOffline();
        a = Robolectric.setupActivity(LyricalMainActivity.class);
        // Offline, the full-screen loading view shows while loader_layout stays hidden.
        assertEquals(View.VISIBLE, a.loading.getVisibility());
        assertEquals(View.GONE, a.loader_layout.getVisibility());
        // A dialog must appear before the strip and the list are checked; offline, neither of them
        // gets filled.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        idle();
        assertNull(LyricalMainActivity.categoryRecyclerView.getAdapter());
        assertNull(a.videoList);

        shadowOf(cm).setActiveNetworkInfo(online);
        // Each case below must show no_data: videos as {}, categories with an empty ReportData,
        // and categories as {}.
        serve("videos.json", "{}");
        startShowsNoData();
        // videos.json goes back to standard so that only the categories answer is bad.
        serve("videos.json", std("videos.json"));
        serve("categories.json", "{\"ReportData\":[]}");
        startShowsNoData();
        serve("categories.json", "{}");
        startShowsNoData();
    }

    @Test
    public void categoryTileLoadsItsVideosAndRebuildsStripAsImages() {
        start(13);
        RecyclerView strip = LyricalMainActivity.categoryRecyclerView;
        // Tapping a tile hides the strip at once, then loads that category and swaps the strip to
        // CategoryAdapter.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.GONE, strip.getVisibility());
        TestSupport.waitFor(() -> "201".equals(first()) && strip.getAdapter() instanceof CategoryAdapter);
        assertEquals(3, a.videoList.size());
        CategoryAdapter images = (CategoryAdapter) strip.getAdapter();
        // The holder is created and bound by hand, so any position can be clicked without
        // scrolling the hidden strip.
        CategoryAdapter.CategoryHolder h = images.createViewHolder(strip, 0);
        images.bindViewHolder(h, 3);
        h.image.performClick();
        TestSupport.waitFor(() -> "401".equals(first()));
        assertEquals(4, a.videoList.size());
        // Offline, tapping an image shows the connection toast and keeps loader_layout hidden.
        TestSupport.goOffline();
        images.bindViewHolder(h, 4);
        h.image.performClick();
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.loader_layout.getVisibility());
    }

    @Test
    public void scrollingAppendsPagesWithAdRowsUntilCursorZero() throws Exception {
        // Sixteen videos with ids 0 to 15 for category 1; the list then holds 17 rows, one of them
        // null.
        StringBuilder v = new StringBuilder("{\"1\":[{\"id\":\"0\"}");
        for (int i = 1; i < 16; i++) {
            v.append(",{\"id\":\"").append(i).append("\"}");
        }
        serve("videos.json", v + "]}");
        start(17);
        Object retrofit = ApiClient.retrofit;
        RecyclerView grid = LyricalMainActivity.videoRecyclerView;
        assertEquals("15", a.videoList.get(10).getId());
        // The null row is an ad row, shown with view type 0.
        assertNull(a.videoList.get(15));
        assertEquals(0, holder(grid, 15).getItemViewType());
        // Reaching the last row must neither rebuild ApiClient.retrofit nor show the load-more
        // progress.
        holder(grid, 16);
        assertSame(retrofit, ApiClient.retrofit);
        assertEquals(View.GONE, a.progressLoadMore.getVisibility());

        // The staggered grid never read dy; a linear manager near the end must page on a small dy too.
        LinearLayoutManager lm = new LinearLayoutManager(a);
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(lm);
        rv.setAdapter(new VideoAdapter(a, a.videoList));
        // A layout 9000 px tall puts every row on screen, so the last visible row is near the end.
        rv.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(9000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 300, 9000);
        int[] pages = {0};
        new PaginationScrollListener(lm) {
            public void onLoadMore(int page, int total, RecyclerView view) {
                pages[0] = page;
            }
        }.onScrolled(rv, 0, 3);
        // A scroll of 3 px is enough to ask for page 1.
        assertEquals(1, pages[0]);

        // Pages follow the first page's category, whatever the strip last chose.
        LyricalMainActivity.currentCategoryId = "13";
        start(17);
        // Category 13's first answer ends with next_page 0; the test then forces 2 and loads more
        // for category 1.
        assertEquals("0", a.next_page);
        int[] inserted = new int[2];
        a.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            public void onItemRangeInserted(int from, int count) {
                inserted[0] = from;
                inserted[1] = count;
            }
        });
        a.next_page = "2";
        a.loadMoreVideos("1");
        TestSupport.waitFor(() -> a.videoList.size() == 24);
        // The next page appends seven rows after the existing 17, reported as one insert from 17
        // with count 7.
        assertArrayEquals(new int[] {17, 7}, inserted);
    }

    @Test
    public void catImageAndTrendingLoadFirstCategory() {
        TestSupport.goOffline();
        // Both buttons load the category whose first video is 101, even with no active network.
        for (int id : new int[] {R.id.cat_img, R.id.btnTrending}) {
            a = Robolectric.setupActivity(LyricalMainActivity.class);
            a.findViewById(id).performClick();
            TestSupport.waitFor(() -> "101".equals(first()));
        }
        Object list = a.videoList;
        a.findViewById(R.id.cat_img).performClick();
        // A repeat tap loads a new list object without adding another scroll listener to the grid.
        TestSupport.waitFor(() -> a.videoList != list);
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(LyricalMainActivity.videoRecyclerView, "mScrollListeners")).size());
    }

    @Test
    public void appListEntryShowsUpdateDialogForNormalAndNewerUpdate() throws Exception {
        TestSupport.goOffline();
        String entry = std("app_list.json");
        // An update entry naming 1.0 must show no dialog; the same entry naming 1.1 does, and so
        // does the unchanged normal entry.
        serve("app_list.json", entry.replace("normal", "update").replace("1.1", "1.0"));
        a = Robolectric.setupActivity(LyricalMainActivity.class);
        // Waits until OkHttp has no calls running, so the missing dialog is checked after the
        // answers arrived.
        TestSupport.waitFor(() -> ((OkHttpClient) ApiClient.retrofit.callFactory()).dispatcher().runningCallsCount() == 0);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        serve("app_list.json", entry.replace("normal", "update"));
        Robolectric.setupActivity(LyricalMainActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        serve("app_list.json", entry);
        Robolectric.setupActivity(LyricalMainActivity.class);
        // A dialog different from the update one shows that the normal entry opened its own.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != update);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void updateDialogShowsEntryOpensStoreAndMustStays() throws Exception {
        TestSupport.goOffline();
        a = Robolectric.setupActivity(LyricalMainActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Magic Video Maker 1.1", ((TextView) d.findViewById(R.id.update_name)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.update_desc)).getText().toString().startsWith("Make short videos"));
        // Update now starts a view intent for the app's store page; later dismisses the dialog.
        d.findViewById(R.id.update_now).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.landelio.app.newmagicvideomaker", store.getDataString());
        d.findViewById(R.id.update_later).performClick();
        assertFalse(d.isShowing());

        // Setting must to 1 makes the dialog not cancelable and hides update_later.
        serve("app_list.json", std("app_list.json").replace("\"must\":\"0\"", "\"must\":\"1\""));
        Robolectric.setupActivity(LyricalMainActivity.class);
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != d);
        Dialog must = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(must).isCancelable());
        assertEquals(View.GONE, must.findViewById(R.id.update_later).getVisibility());
    }

    @Test
    public void tappingVideoOnlineOpensPreviewNoUrlOrOfflineDoesNothing() {
        start(13);
        VideoAdapter.VideoHolder v = (VideoAdapter.VideoHolder) holder(LyricalMainActivity.videoRecyclerView, 1);
        v.thumb.performClick();
        // A tap on a row with a URL stores that row in currentVideo and opens the preview with the
        // fade-in that LaunchHelper sets.
        assertSame(a.videoList.get(1), GlobalConfig.currentVideo);
        assertEquals(LyPreviewVideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        // Without a videoUrl nothing starts; offline, currentVideo is not even set.
        a.videoList.get(1).videoUrl = null;
        v.thumb.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        GlobalConfig.currentVideo = null;
        TestSupport.goOffline();
        v.thumb.performClick();
        assertNull(GlobalConfig.currentVideo);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Going home means starting LyricalMainActivity and finishing the full-video screen.
     */
    static void assertHome(LyricalFullVideoActivity f) {
        assertEquals(LyricalMainActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.isFinishing());
    }

    @Test
    public void playerIconOpensFullVideoWhoseCloseAndBackReturnHome() {
        a = Robolectric.setupActivity(LyricalMainActivity.class);
        a.findViewById(R.id.player_view).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(LyricalFullVideoActivity.class.getName(), full.getComponent().getClassName());
        LyricalFullVideoActivity f = Robolectric.buildActivity(LyricalFullVideoActivity.class, full).setup().get();
        f.findViewById(R.id.iv_close).performClick();
        assertHome(f);
        TestSupport.goOffline();
        f = Robolectric.buildActivity(LyricalFullVideoActivity.class, full).setup().get();
        // Offline, close shows exactly one connection toast and starts nothing, while back still
        // returns home.
        int toasts = ShadowToast.shownToastCount();
        f.findViewById(R.id.iv_close).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(f).getNextStartedActivity());
        f.onBackPressed();
        assertHome(f);
    }
}
