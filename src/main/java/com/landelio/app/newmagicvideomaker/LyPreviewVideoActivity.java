/*
 * Plays a remote preview of GlobalConfig.currentVideo and downloads the full video into a hidden
 * folder on external storage. It then asks the API for that video's config and opens
 * LyVideoEditorActivity with it. onCreate wires the views and builds the progress dialog through
 * showDownloadDialog, and onResume prepares the static DownloadManager. A create or download tap
 * checks the network and free space, then either reuses a non-empty local file or calls
 * startDownload. DownloadListener moves the ring progress and, on success, calls
 * fetchVideoDetails. The listeners share videoFile, picturePath, videoTitle, downloadDialog and
 * dialogShowing, and the create button stays unclickable while this chain runs.
 */
package com.landelio.app.newmagicvideomaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.jzvd.Jzvd;

import com.coolerfall.download.Priority;
import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.timqi.sectorprogressview.ColorfulRingProgressView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.api.ApiClient;
import app.api.VideoConfigResponse;
import app.lyrics.ui.config.GlobalConfig;
import app.lyrics.ui.config.StorageHelper;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;

import okhttp3.OkHttpClient;

public class LyPreviewVideoActivity extends Activity {
    /**
     * Set to the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static LyPreviewVideoActivity instance = null;
    /**
     * Shared by every instance of the activity. onResume or startDownload builds it, and onSuccess
     * releases it and sets it to null.
     */
    public static DownloadManager downloadManager;
    /**
     * Holds the id returned by the latest downloadManager.add call; onBackPressed passes it to
     * cancel.
     */
    public static int downloadId;
    public String videoTitle = "";
    public String videoUrl = "";
    public File tempDirectory = null;
    /**
     * The download target inside the hidden temp folder. Its length decides whether a tap starts a
     * download or reuses the file.
     */
    public File videoFile = null;
    /**
     * Set to videoFile's path before fetchVideoDetails runs, and sent to the editor as the
     * "picturePath" extra.
     */
    public String picturePath;
    public TextView percentText;
    public ImageButton shareButton;
    public ProgressDialog progressDialog;
    public FrameLayout frameLayout;
    public VideoView videoView;
    public ImageView playPauseButton;
    public ImageView backButton;
    public ColorfulRingProgressView colorfulRingProgressView;
    public ImageButton downloadButton;
    public ProgressBar progressBar;
    public ProgressDialog loadingDialog;
    /**
     * Built once in onCreate by showDownloadDialog, and only when GlobalConfig.currentVideo is
     * non-null; otherwise it stays null.
     */
    public Dialog downloadDialog;
    /**
     * startDownload sets this to true; the config callbacks dismiss downloadDialog only while it
     * is true.
     */
    public boolean dialogShowing = false;
    public FrameLayout videoFrame;
    public ImageView createVideoButton;
    public ImageView thumbnail;

    /**
     * Divides by 1024 at most twice, dropping remainders, and marks the unit after a colon. For
     * example, 5368709120 bytes gives "5120:MB", 2000 gives "1:KB" and 500 gives "500" with no
     * colon. The click handlers split on ":" and read index 1 as the unit, so they depend on this
     * exact format.
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = ":KB";
            size /= 1024;
            if (size >= 1024) {
                suffix = ":MB";
                size /= 1024;
            }
        }
        StringBuilder resultBuffer = new StringBuilder(Long.toString(size));
        if (suffix != null) {
            resultBuffer.append(suffix);
        }
        return resultBuffer.toString();
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so storage mounted read-only counts as not mounted.
     */
    public static boolean isSdCardMounted() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" when storage is not mounted. The click handlers' non-empty check then fails, and
     * neither branch inside it runs.
     */
    public static String getAvailableSpace() {
        if (!isSdCardMounted()) {
            return "";
        }
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory()
                .getPath());
        // Free bytes equal the available block count times the block size, both read as long
        // values.
        long availableSD = statFs.getAvailableBlocksLong()
                * statFs.getBlockSizeLong();
        return formatSize(availableSD);
    }

    public static LyPreviewVideoActivity getInstance() {
        return instance;
    }

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Builds, but does not show, a title-less dialog with a transparent background that taps and
     * the back key can't dismiss. It binds the ring progress view that DownloadListener and
     * fetchVideoDetails update. startDownload is what shows it.
     */
    public void showDownloadDialog() {
        if (GlobalConfig.currentVideo != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.download_progress);
            downloadDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            colorfulRingProgressView = downloadDialog.findViewById(R.id.subi2);
            // The ring is reset to 0 only when the video has a thumbnail and the activity is not
            // finishing.
            if (GlobalConfig.currentVideo != null && GlobalConfig.currentVideo.getVideoThumb() != null) {
                if (!isFinishing()) {
                    colorfulRingProgressView.setPercent(0);
                }
            }
        }

    }

    /**
     * super.onBackPressed runs first. After it, both branches release Jzvd players and call
     * finish; only a visible download dialog also cancels the running download.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                try {
                    if (downloadManager != null) {
                        // Cancels by the static downloadId, which is the id of the most recent
                        // startDownload call.
                        downloadManager.cancel(downloadId);
                    }
                    Jzvd.releaseAllVideos();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Jzvd.releaseAllVideos();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the layout, the preview player and the listeners for the back, play/pause, create,
     * download and share buttons. It then builds the download dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_video_activity);
        // Makes the window fullscreen after the content view is set.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        instance = this;
        backButton = findViewById(R.id.backbtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Jzvd.releaseAllVideos();
                finish();
            }
        });
        playPauseButton = findViewById(R.id.play_pause);

        videoFrame = findViewById(R.id.video_view_frame);
        videoView = findViewById(R.id.videoView);

        thumbnail = findViewById(R.id.videoView_thumbnail);
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // The preview loads only when the preview URL is non-blank and a thumbnail exists.
        // Otherwise the VideoView gets no URI, and the thumbnail stays empty.
        if (GlobalConfig.currentVideo != null && GlobalConfig.currentVideo.getPreviewUrl() != null && !GlobalConfig.currentVideo.getPreviewUrl().trim().isEmpty()) {
            if (GlobalConfig.currentVideo.getVideoThumb() != null) {
                // The thumbnail image covers the VideoView until the player is prepared, and then
                // the prepared listener hides it.
                Glide.with(getApplicationContext()).load(GlobalConfig.currentVideo.getVideoThumb()).into(thumbnail);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        thumbnail.setVisibility(View.GONE);
                    }
                });

                videoView.setMediaController(mediaController);
                // start is called right after setVideoURI. VideoView holds the start request and
                // begins playback once the media is prepared.
                videoView.setVideoURI(Uri.parse(GlobalConfig.currentVideo.getPreviewUrl()));

                videoView.requestFocus();
                videoView.start();
            }
        }

        // Replaces the listener set above, and like it hides the thumbnail
        videoView.setOnPreparedListener(new PreparedListener(this, mediaController));

        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView.isPlaying()) videoView.pause(); else videoView.start();
            }
        });

        createVideoButton = findViewById(R.id.create_video);

        createVideoButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Locks the button against repeat taps. The no-network, low-memory and error
                // branches and onResume unlock it. The create button is also toggled through
                // setEnabled elsewhere, which is a separate View state from clickability.
                setCreateButtonClickable(false);
                Jzvd.goOnPlayOnPause();
                if (isNetworkAvailable()) {
                    try {
                        // Expects "number:unit" from getAvailableSpace. For example, "2048:MB"
                        // passes, while "100:MB" and "900:KB" give the Memory Low toast. A bare
                        // "500" has no index 1, so it throws and the catch below unlocks the
                        // button.
                        String[] separatedMem = getAvailableSpace().split(":");
                        if (separatedMem != null && separatedMem.length > 0 && separatedMem[0] != null && !separatedMem[0].trim().isEmpty()) {
                            try {
                                int memory = Integer.parseInt(separatedMem[0]);
                                if (memory > 100 && separatedMem[1].equals("MB")) {
                                    videoUrl = GlobalConfig.currentVideo.getVideoUrl();
                                    // Uses the text after the last slash as the file name. For
                                    // example, ".../clips/song.mp4" gives "song.mp4". A URL with
                                    // no slash gives the whole string, because lastIndexOf returns
                                    // -1 and one is added.
                                    videoTitle = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);

                                    StorageHelper storageHelper = new StorageHelper();
                                    // When storage is unavailable, only a toast is shown.
                                    // tempDirectory keeps its earlier value, and while that is
                                    // null the exists call throws; the catch below then unlocks
                                    // the button.
                                    if (storageHelper.isAvailable()) {
                                        tempDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                    } else {
                                        Toast.makeText(LyPreviewVideoActivity.this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                                    }

                                    if (!tempDirectory.exists())
                                        tempDirectory.mkdir();

                                    // tempDirectory is rebuilt from the storage root on every tap,
                                    // so nesting ".Temp_Video" here never stacks across taps.
                                    tempDirectory = new File(tempDirectory, ".Temp_Video");
                                    if (!tempDirectory.exists()) {
                                        tempDirectory.mkdir();
                                    }
                                    File file;
                                    try {
                                        // A .nomedia file in the folder keeps the Android media
                                        // scanner from listing the temp videos in galleries.
                                        file = new File(tempDirectory.getAbsolutePath() + "/" + ".nomedia");
                                        file.createNewFile();

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    videoFile = new File(tempDirectory, videoTitle);
                                    // A missing or empty file is downloaded into; a non-empty one
                                    // is treated as complete and goes straight to the config
                                    // fetch. A failed download deletes its file.
                                    if (videoFile.length() == 0) {
                                        try {
                                            videoFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        startDownload();
                                    } else {
                                        if (videoFile != null) {
                                            picturePath = videoFile.getPath();
                                            // picturePath must be set before the config fetch,
                                            // because the editor intent reads it in the response
                                            // callback.
                                            fetchVideoDetails(GlobalConfig.currentVideo.getId());
                                        } else {
                                            setCreateButtonClickable(true);
                                        }
                                    }
                                } else {
                                    setCreateButtonClickable(true);
                                    Toast.makeText(LyPreviewVideoActivity.this, "Memory Low", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setCreateButtonClickable(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setCreateButtonClickable(true);
                    }
                } else {
                    setCreateButtonClickable(true);
                    Toast.makeText(LyPreviewVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        downloadButton = findViewById(R.id.download);

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locks the create button, not this download button, for the length of the flow.
                setCreateButtonClickable(false);
                if (isNetworkAvailable()) {
                    try {
                        String[] separatedMem = getAvailableSpace().split(":");
                        if (separatedMem != null && separatedMem.length > 0 && separatedMem[0] != null && !separatedMem[0].trim().isEmpty()) {
                            try {
                                int memory = Integer.parseInt(separatedMem[0]);
                                if (memory > 100 && separatedMem[1].equals("MB")) {
                                    videoUrl = GlobalConfig.currentVideo.getVideoUrl();

                                    videoTitle = videoUrl.substring(videoUrl.lastIndexOf("/") + 1);

                                    StorageHelper storageHelper = new StorageHelper();
                                    if (storageHelper.isAvailable()) {
                                        tempDirectory = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name));
                                    } else {
                                        Toast.makeText(LyPreviewVideoActivity.this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                                    }

                                    if (!tempDirectory.exists())
                                        tempDirectory.mkdir();

                                    tempDirectory = new File(tempDirectory, ".Temp_Video");
                                    if (!tempDirectory.exists()) {
                                        tempDirectory.mkdir();
                                    }

                                    videoFile = new File(tempDirectory, videoTitle);

                                    // Unlike the create button, a non-empty file here only shows a
                                    // toast. A fresh download still ends in fetchVideoDetails
                                    // through DownloadListener, and so opens the editor.
                                    if (videoFile.length() == 0) {
                                        try {
                                            videoFile.createNewFile();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        startDownload();
                                    } else {
                                        if (videoFile != null) {
                                            Toast.makeText(LyPreviewVideoActivity.this, "Already Downloaded", Toast.LENGTH_SHORT).show();
                                            picturePath = videoFile.getPath();

                                        } else {
                                            setCreateButtonClickable(true);
                                        }
                                    }
                                } else {
                                    setCreateButtonClickable(true);
                                    Toast.makeText(LyPreviewVideoActivity.this, "Memory Low", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                setCreateButtonClickable(true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setCreateButtonClickable(true);
                    }
                } else {
                    setCreateButtonClickable(true);
                    Toast.makeText(LyPreviewVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Runs after the listeners are set. Any tap reaches startDownload only after onCreate
        // returns, so the dialog already exists when it does.
        showDownloadDialog();
        shareButton = findViewById(R.id.share_video);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares the video's web address as text; a remote URL can't be read as a stream.
                String url = GlobalConfig.currentVideo.getVideoUrl();

                // The chooser is started with a null title, so the system uses its default
                // heading.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, url);
                startActivity(Intent.createChooser(share, null));
            }
        });

    }

    /**
     * Releases only the Jzvd players; the VideoView preview is not stopped here.
     */
    @Override
    public void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * Clears instance only if it still points here, so destroying an older instance leaves a newer
     * one's reference in place.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Unlocks the create button on every resume, including when the user comes back from
            // the editor.
            setCreateButtonClickable(true);
            // The manager is rebuilt, the old one released, only while the dialog exists and is
            // hidden. Resuming during a download keeps the running manager and its downloadId.
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                // On the first resume after onCreate, the dialog exists but is hidden, so the
                // manager is built here. Without a dialog, no manager is built here, and
                // startDownload builds one when needed.
                if (downloadManager != null) downloadManager.release();
                downloadManager =
                        new DownloadManager.Builder()
                                .context(LyPreviewVideoActivity.this)
                                .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build()))
                                .threadPoolSize(3)
                                .build();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"vid": videoId} to getVideo. A response is ignored, and a failure only shows the
     * error message in a toast.
     */
    private void fetchVideo(String videoId) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("vid", videoId);

        retrofit2.Call<JsonObject> call = ApiClient.createApiService().getVideo(jsonObject);

        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(retrofit2.Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
            }

            @Override
            public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The video id is sent under the key "id".
     */
    public void fetchVideoDetails(String videoId) {

        // The request body is a one-field JSON object.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", videoId);

        retrofit2.Call<VideoConfigResponse> call = ApiClient.createApiService().getVideoConfig(jsonObject);

        call.enqueue(new retrofit2.Callback<VideoConfigResponse>() {
            @Override
            public void onResponse(retrofit2.Call<VideoConfigResponse> call, retrofit2.Response<VideoConfigResponse> response) {

                // The ring is set to 100 here, because onProgress never shows 100. This happens on
                // every response, including HTTP error responses.
                colorfulRingProgressView.setPercent(100);
                // Retrofit gives a null body for non-success HTTP responses, and the check below
                // handles that case.
                VideoConfigResponse configResponse = response.body();


                // On the create button's reuse path, dialogShowing is still false unless an
                // earlier download in this instance set it.
                if (dialogShowing) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }

                // Only the first config is used. With no body, or a null or empty list, no editor
                // opens, the dialog is still dismissed, and the create button stays locked until
                // the next onResume.
                if (configResponse != null && configResponse.videoConfigs != null && configResponse.videoConfigs.size() > 0) {


                    // Every editor extra comes from the first config, except three. "opt_video" is
                    // the preview URL, or "" when currentVideo is null. "picturePath" and
                    // "video_title" come from the local download.
                    Intent editorIntent = new Intent(LyPreviewVideoActivity.this, LyVideoEditorActivity.class);
                    editorIntent.putExtra("total_image", configResponse.videoConfigs.get(0).getTotalImage());
                    editorIntent.putExtra("image_list", configResponse.videoConfigs.get(0).getImgList());
                    editorIntent.putExtra("image_ratio", configResponse.videoConfigs.get(0).getImgRatio());
                    editorIntent.putExtra("video_resolution", configResponse.videoConfigs.get(0).getVideoResolution());
                    editorIntent.putExtra("ff_cmd", configResponse.videoConfigs.get(0).getFfCmd());
                    editorIntent.putExtra("ff_cmd_video", configResponse.videoConfigs.get(0).getFfCmdVideo());
                    editorIntent.putExtra("ff_cmd_user", configResponse.videoConfigs.get(0).getFfCmdUser());
                    editorIntent.putExtra("duration", configResponse.videoConfigs.get(0).getDuration());
                    editorIntent.putExtra("colorkey_rand", configResponse.videoConfigs.get(0).getColorKeyRand());
                    editorIntent.putExtra("opt_video", GlobalConfig.currentVideo != null ? GlobalConfig.currentVideo.getPreviewUrl() : "");
                    editorIntent.putExtra("picturePath", picturePath);
                    editorIntent.putExtra("video_title", videoTitle);

                    startActivity(editorIntent);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<VideoConfigResponse> call, Throwable t) {

                // A transport failure dismisses the dialog and shows the error, and the create
                // button stays locked until the next onResume.
                if (dialogShowing) {
                    if (downloadDialog != null) {
                        downloadDialog.dismiss();
                    }
                }
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hides the thumbnail once the media is ready. It then registers a size listener that attaches
     * the media controller once the video's size is reported.
     */
    class PreparedListener implements MediaPlayer.OnPreparedListener {
        private final LyPreviewVideoActivity activity;
        private final MediaController controller;

        PreparedListener(LyPreviewVideoActivity activity, MediaController controller) {
            this.activity = activity;
            this.controller = controller;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            activity.thumbnail.setVisibility(View.GONE);
            // A new VideoSizeListener is registered each time the media is prepared.
            mp.setOnVideoSizeChangedListener(new VideoSizeListener(this));
        }
    }

    /**
     * Reaches the activity and controller through the PreparedListener it was built with.
     */
    class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
        private final PreparedListener listener;

        VideoSizeListener(PreparedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            // Reattaches the controller and its anchor on every size change.
            this.listener.activity.videoView.setMediaController(this.listener.controller);
            this.listener.controller.setAnchorView(this.listener.activity.videoView);
        }
    }

    /**
     * Gets the download's callbacks. Progress moves the ring, failure undoes the attempt, and
     * success hands off to fetchVideoDetails, which opens the editor.
     */
    public class DownloadListener extends DownloadCallback {

        @Override
        public void onFailure(int total, int code, String message) {
            // Deleting the partial file leaves it missing, so the next tap downloads again instead
            // of reusing it.
            videoFile.delete();
            // Dismisses the dialog without checking dialogShowing. The create button is unlocked
            // again so the user can retry.
            downloadDialog.dismiss();
            setCreateButtonClickable(true);
            Toast.makeText(LyPreviewVideoActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRetry(int total) {

        }

        @Override
        public void onProgress(int total, long loading, long sumBytes) {
            // Whole-percent progress; for example, 512000 of 2048000 bytes gives 25. A value of
            // exactly 100 is left to fetchVideoDetails. An unknown or zero size shows none.
            if (sumBytes <= 0) return;
            long percentage = (loading * 100 / sumBytes);
            // Values below 100 are passed through as they are.
            if (percentage != 100) {
                colorfulRingProgressView.setPercent(percentage);
            }
        }

        @Override
        public void onStart(int total, long downBytes) {

        }

        /**
         * Enables the create button view and records the file path. It then releases the manager
         * and requests the config, whose callback opens the editor.
         */
        @Override
        public void onSuccess(int total, String path) {
            try {
                if (videoFile != null) {
                    createVideoButton.setEnabled(true);
                    picturePath = videoFile.getPath();

                    if (downloadManager != null) {
                        downloadManager.release();
                        // Setting the manager to null makes the next startDownload build a fresh
                        // one, and keeps onResume from releasing it a second time.
                        downloadManager = null;
                    }

                    fetchVideoDetails(GlobalConfig.currentVideo.getId());
                } else {
                    // Without a file, or when an exception is thrown, the create button view is
                    // enabled again after 3000 ms, and no config is requested.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createVideoButton.setEnabled(true);
                        }
                    }, 3000);
                }
            } catch (Exception e) {
                e.printStackTrace();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        createVideoButton.setEnabled(true);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Changes only clickability. An exception, such as a null button before onCreate assigns it,
     * is printed and swallowed.
     */
    public void setCreateButtonClickable(boolean clickable) {
        try {
            createVideoButton.setClickable(clickable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDownload() {
        try {
            // The dialog is shown and the flag set before the request is built, so the config
            // callbacks can dismiss it later.
            downloadDialog.show();
            dialogShowing = true;
            // Sets up to 5 retries 2 seconds apart, a progress report every second and high
            // priority. The file is written to videoFile's path, with a new DownloadListener for
            // the callbacks.
            DownloadRequest downloadRequest = new DownloadRequest.Builder()
                    .url(GlobalConfig.currentVideo.getVideoUrl()).retryTime(5).retryInterval(2, TimeUnit.SECONDS).progressInterval(1, TimeUnit.SECONDS)
                    .priority(Priority.HIGH).allowedNetworkTypes(1)
                    .destinationFilePath(videoFile.getPath())
                    .downloadCallback(new DownloadListener())
                    .build();

            // Needs downloadDialog from showDownloadDialog; builds the manager when a finished
            // download cleared it. Each call overwrites the static downloadId, so onBackPressed only
            // ever sees the latest one.
            if (downloadManager == null) downloadManager = new DownloadManager.Builder().context(this)
                    .downloader(OkHttpDownloader.create(new OkHttpClient.Builder().build())).threadPoolSize(3).build();
            // add queues the request and returns its id, which is kept for cancelling from
            // onBackPressed.
            downloadId = downloadManager.add(downloadRequest);
        } catch (Exception e) {
            // a download that cannot be started is silently ignored
        }
    }

}
