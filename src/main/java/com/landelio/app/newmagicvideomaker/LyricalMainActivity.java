/*
 * Shows a two-column staggered grid of videos from a remote API, with a horizontal category strip
 * and an update prompt. onCreate wires the views and fires the category and first-page video
 * requests only when a network is connected at start; the app-list request for the update dialog
 * goes out regardless. loadVideos resets paging and rebuilds the list, adapter, layout manager and
 * scroll listener, and that listener later calls loadMoreVideos, which appends further pages. The
 * two share next_page, the server's page token. Retrofit delivers these callbacks on the main
 * thread, so they touch views directly.
 */
package com.landelio.app.newmagicvideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.lyrics.ui.VideoAdapter;
import app.lyrics.ui.PaginationScrollListener;
import app.lyrics.ui.CategoryAdapter2;
import app.api.ApiClient;
import app.api.MainResponse;
import app.api.AppListResponse;
import app.api.AppInfo;
import app.api.VideoItem;
import app.api.Category;
import app.api.VideoResponse;
import app.lyrics.ui.config.GlobalConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LyricalMainActivity extends Activity implements View.OnClickListener {
    /**
     * The category last chosen in the strip; pagination asks for the id passed to loadVideos.
     */
    public static String currentCategoryId = "13";
    /**
     * These views are static, so every instance shares them; each onCreate reassigns them, and the
     * Retrofit callbacks below read them through these fields.
     */
    public static LinearLayout noDataLayout;
    public static RecyclerView categoryRecyclerView;
    public static ArrayList<Category> categoryItems;
    public static RecyclerView subCategoryRecyclerView;
    public static RecyclerView videoRecyclerView;
    public VideoAdapter adapter;
    public StaggeredGridLayoutManager gridLayoutManager;
    public boolean isPaused = false;
    public LinearLayout loader_layout;
    /**
     * Page token sent as nextpage: set to "1" at the start of each loadVideos, then replaced by
     * the response's note field after every successful page. The scroll listener stops asking for
     * more once it is "0" or null.
     */
    public String next_page = "1";
    public RelativeLayout topLayout, adLayout;
    public LottieAnimationView loading;
    public FrameLayout progressLoadMore;
    public ImageView playerView;
    public ImageView imageView;
    public TextView textView;
    /**
     * Rebuilt from scratch by each successful loadVideos and only appended to by loadMoreVideos,
     * which then reports the added index range to adapter; it can hold null entries placed between
     * a page's items.
     */
    public ArrayList<VideoItem> videoList;
    public HorizontalScrollView scrollView;
    public ImageView cat_img, back_button;

    public Animation rotateAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drawer);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        rotateAnimation = AnimationUtils.loadAnimation(this,
                R.anim.rotate_anim);
        progressLoadMore = findViewById(R.id.frame_loading);

        back_button = findViewById(R.id.iv_back);

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollView = findViewById(R.id.scrollview);
        cat_img = findViewById(R.id.cat_img);
        cat_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reloads page one with category id "1", discarding the current list, and spins
                // the image once.
                loadVideos("1");
                cat_img.startAnimation(rotateAnimation);

            }
        });
        // Replaces the process-wide VM policy with one built with no detections enabled, so any VM
        // policy checks set earlier stop applying.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // Writes blankimage.jpg into the cache directory on every creation, overwriting any
        // earlier copy.
        copyAssetToCache("blankimage.jpg");

        loading = findViewById(R.id.animationView);

        loader_layout = findViewById(R.id.progreee);
        noDataLayout = findViewById(R.id.no_data);

        videoRecyclerView = findViewById(R.id.all_videos);

        categoryRecyclerView = findViewById(R.id.all_category);


        // Offline at creation, the loading animation is shown and nothing is fetched until a
        // button calls loadVideos. The requests are enqueued before the layout manager below is
        // set, which works because their callbacks can only run after onCreate returns.
        if (isNetworkAvailable()) {

            loading.setVisibility(View.GONE);
            loadCategories();
            loadVideos("1");

        } else {
            loading.setVisibility(View.VISIBLE);
        }
        // Initial layout manager; each successful loadVideos swaps in a fresh one of the same
        // shape.
        gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        videoRecyclerView.setItemAnimator(null); // Disable item animations
        videoRecyclerView.setHasFixedSize(true);
        // Requested whether or not a network was found above; its failure callback does nothing.
        showUpdateDialog();
        subCategoryRecyclerView = findViewById(R.id.sub_category);
        findViewById(R.id.btnTrending).setOnClickListener(this);
        playerView = findViewById(R.id.player_view);
        playerView.setOnClickListener(v -> startActivity(new Intent(this, LyricalFullVideoActivity.class)));

    }

    /**
     * Fetches the category list once; on a non-empty result it stores it in categoryItems, copies
     * the response's video URL into GlobalConfig.videoUrl, and shows the list as a single-row
     * horizontal strip.
     */
    private void loadCategories() {

        ApiClient.createApiService().getCategories().enqueue(new Callback<MainResponse>() {
            @Override
            public void onResponse(Call<MainResponse> call, Response<MainResponse> response) {


                MainResponse data = response.body();


                if (data != null && data.getReportData() != null && data.getReportData().size() != 0) {

                    categoryItems = data.getReportData();
                    GlobalConfig.videoUrl = data.getVideoUrl();

                    noDataLayout.setVisibility(View.GONE);

                    CategoryAdapter2 adapter = new CategoryAdapter2(LyricalMainActivity.this, data.getReportData());

                    categoryRecyclerView.setLayoutManager(new GridLayoutManager(LyricalMainActivity.this, 1, GridLayoutManager.HORIZONTAL, false));
                    categoryRecyclerView.setAdapter(adapter);


                    // Intercept touches while the category list is being dragged
                    categoryRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                        @Override
                        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                            // Returning true while a drag is in progress makes the strip itself
                            // take the rest of the gesture, so item views do not receive it as a
                            // tap.
                            return rv.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
                        }
                    });

                } else {

                    // An empty or missing list, or a non-2xx response whose body is null, lands
                    // here and shows the no-data view; a network failure only toasts.
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<MainResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Asks the server for an app list and builds an update dialog from its first entry only: icon,
     * name plus version, description and what's-new text. Whether it appears depends on the
     * entry's type and, for "update", on the installed version name.
     */
    private void showUpdateDialog() {


        ApiClient.createApiService().getAppList().enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {

                AppListResponse data = response.body();

                if (data != null && data.getReportData() != null && data.getReportData().size() != 0) {

                    ArrayList<AppInfo> appList = data.getReportData();

                    String icon = appList.get(0).getIconApp();
                    String name = appList.get(0).getAppName();
                    String desc = appList.get(0).getDescription();
                    String pkg = appList.get(0).getPackageName();
                    String mandatory = appList.get(0).getMandatory();
                    String whatsnew = appList.get(0).getWhatsNew();
                    String newVersion = appList.get(0).getNewVersionName();
                    String newType = appList.get(0).getType();

                    Dialog dialog = new Dialog(LyricalMainActivity.this);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    // The callback can arrive after the user has left; returning here keeps the
                    // dialog off an activity that is finishing.
                    if (isFinishing()) {
                        return;
                    }

                    RequestOptions options = new RequestOptions().error(R.mipmap.ic_launcher);
                    dialog.setContentView(R.layout.update_dialog);
                    Glide.with(LyricalMainActivity.this).load(icon).apply(options).into((ImageView) dialog.findViewById(R.id.update_icon));
                    ((TextView) dialog.findViewById(R.id.update_name)).setText(name + " " + newVersion);
                    ((TextView) dialog.findViewById(R.id.update_desc)).setText(desc);
                    ((TextView) dialog.findViewById(R.id.update_whatsnew)).setText(whatsnew);
                    // Opens the store page for the package named in the response; the dialog stays
                    // open.
                    dialog.findViewById(R.id.update_now).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + pkg))));
                    dialog.findViewById(R.id.update_later).setOnClickListener(v -> dialog.dismiss());
                    // Mandatory update: with the later button gone and cancel disabled, back
                    // presses and outside taps do not close the dialog, leaving only the store
                    // button.
                    if ("1".equals(mandatory)) {
                        dialog.findViewById(R.id.update_later).setVisibility(View.GONE);
                        dialog.setCancelable(false);
                    }
                    // Stays empty if the package lookup fails, which makes it unequal to any
                    // non-empty newVersion, so an "update" dialog still shows.
                    String versionName = "";
                    try {
                        PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                        versionName = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e1) {
                        e1.printStackTrace();
                    }

                    // && binds tighter than ||, so this reads normal OR (update AND versions
                    // differ). Example: type "normal" always shows; type "update" with installed
                    // 2.0 and newVersion 2.1 shows, with both 2.1 it does not; any other type
                    // never shows.
                    if ("normal".equals(newType) || "update".equals(newType) && !(versionName.equals(newVersion))) {

                        dialog.show();
                    }

                }


            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {

            }
        });


    }

    /**
     * Streams an asset in 1 KB chunks to a file of the same name under getCacheDir(); any
     * exception ends the method without a report.
     */
    private void copyAssetToCache(String file) {
        try {

            InputStream in = this.getAssets().open(file);
            FileOutputStream out = new FileOutputStream(this.getCacheDir() + "/" + file);

            int read;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of stream, and only the bytes actually read are written,
            // since the last chunk is usually short.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();

            out.flush();
            out.close();
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {

        // The trending button reloads page one with category id "1", the same request as the
        // category image.
        if (v.getId() == R.id.btnTrending) {
            loadVideos("1");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        LyricalApp.initialized = false;
    }



    /**
     * Starts a fresh listing for catId: shows the full-screen loader, requests page "1", and on
     * success replaces the list, adapter, layout manager and scroll listener. The new scroll
     * listener captures catId, so later pages are fetched for this category until loadVideos runs
     * again.
     */
    public void loadVideos(final String catId) {
        // Reset before building the request, so the first request always asks for page 1 even if a
        // previous category ended at "0".
        next_page = "1";
        loader_layout.setVisibility(View.VISIBLE);

        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("cid", catId);
        jsonParams.addProperty("nextpage", next_page);

        ApiClient.createApiService().getVideos(jsonParams).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {

                VideoResponse item = response.body();

                // A null body or a missing list shows the no-data view; a present but empty list
                // instead shows an empty grid.
                ArrayList<VideoItem> videolist = item != null ? item.getReportData() : null;
                if (videolist == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                    videoRecyclerView.setVisibility(View.GONE);
                    loader_layout.setVisibility(View.GONE);

                } else {
                    noDataLayout.setVisibility(View.GONE);

                    loader_layout.setVisibility(View.GONE);
                    videoRecyclerView.setVisibility(View.VISIBLE);
                    // The server's note becomes the next page token that the scroll listener
                    // checks.
                    next_page = item.note;
                    videoList = new ArrayList<>();
                    for (int i = 0; i < item.getReportData().size(); i++) {
                        videoList.add(item.getReportData().get(i));
                    }

                    adapter = new VideoAdapter(LyricalMainActivity.this, videoList);
                    // The scroll listener below is handed this same layout manager, so the two are
                    // created together on every load.
                    gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    videoRecyclerView.setLayoutManager(gridLayoutManager);
                    // The listener of an earlier load is removed, so one scroll pages once.
                    videoRecyclerView.clearOnScrollListeners();
                    videoRecyclerView.addOnScrollListener(new PaginationScrollListener(gridLayoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Paging stops when the token is "0"; the null test comes second, but
                            // "0".equalsIgnoreCase(null) is false, so a null token also stops here
                            // without error.
                            if (!"0".equalsIgnoreCase(next_page) && next_page != null) {
                                progressLoadMore.setVisibility(View.VISIBLE);
                                loadMoreVideos(catId);

                            }
                        }
                    });
                    videoRecyclerView.setAdapter(adapter);

                }
            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                loader_layout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                videoRecyclerView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Requests the page named by next_page for category id and appends it to videoList. It is
     * reached only through the scroll listener set by a successful loadVideos, so videoList and
     * adapter already exist.
     */
    public void loadMoreVideos(String id) {

        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("cid", id);
        jsonParams.addProperty("nextpage", next_page);

        ApiClient.createApiService().getVideos(jsonParams).enqueue(new Callback<VideoResponse>() {
            @Override
            public void onResponse(Call<VideoResponse> call, Response<VideoResponse> response) {

                VideoResponse item = response.body();
                progressLoadMore.setVisibility(View.GONE);
                // A null body leaves next_page unchanged, so the next scroll asks for the same
                // page again.
                if (item == null) {
                    return;
                }
                // Updated before the list check, so a reply without items can still end paging by
                // sending "0".
                next_page = item.note;
                if (item.getReportData() == null) {
                    Toast.makeText(LyricalMainActivity.this, "No more data available", Toast.LENGTH_SHORT).show();

                } else {
                    // Reverses the page's list in place, so its last item is appended first.
                    Collections.reverse(item.getReportData());
                    int start = videoList.size();


                    for (int i = 0; i < item.getReportData().size(); i++) {

                        // After reversing, a null entry goes before every fifth item except the
                        // first. Example: a 12-item page gets nulls before items 5 and 10,
                        // appending 14 entries, so the range notified runs from start to start+13.
                        if (i % 5 == 0 && i != 0) {
                            videoList.add(null);
                        }

                        videoList.add(item.getReportData().get(i));
                    }

                    // Only the appended range is announced, so rows already shown keep their
                    // positions.
                    adapter.notifyItemRangeInserted(start, videoList.size() - start);
                }

            }

            @Override
            public void onFailure(Call<VideoResponse> call, Throwable t) {
                progressLoadMore.setVisibility(View.GONE);

                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
