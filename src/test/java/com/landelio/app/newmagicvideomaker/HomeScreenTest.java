package com.landelio.app.newmagicvideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.TestSupport;
import app.lyrics.ui.CategoryAdapter2;
import app.lyrics.ui.VideoAdapter;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlineStartShowsCategoryStripAndFirstCategoryGrid() {
        LyricalMainActivity activity = Robolectric.setupActivity(LyricalMainActivity.class);
        TestSupport.waitFor(() -> LyricalMainActivity.categoryRecyclerView.getAdapter() != null && activity.adapter != null);
        assertEquals(CategoryAdapter2.class, LyricalMainActivity.categoryRecyclerView.getAdapter().getClass());
        VideoAdapter adapter = activity.adapter;
        assertEquals(10, adapter.getItemCount());
        assertEquals(2, ((StaggeredGridLayoutManager) LyricalMainActivity.videoRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, LyricalMainActivity.noDataLayout.getVisibility());
        assertNotNull(activity.videoList.get(0).getVideoName());
    }
}
