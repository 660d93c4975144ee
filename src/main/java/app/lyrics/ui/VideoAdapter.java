/*
 * Lists VideoItem entries as colored cards with a thumbnail and a name. Null entries are ad slots:
 * they get the ad_view layout and are left unbound. Tapping a thumbnail stores the item in the
 * static GlobalConfig.currentVideo and starts LyPreviewVideoActivity. DownloadTask copies a URL to
 * a timestamped file in a folder named after the app on external storage, shows a progress dialog,
 * and changes the static VideoHolder.actionButton when the download succeeds.
 */
package app.lyrics.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import com.landelio.app.newmagicvideomaker.LyPreviewVideoActivity;
import com.landelio.app.newmagicvideomaker.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.api.VideoItem;
import app.common.LaunchHelper;
import app.lyrics.ui.config.GlobalConfig;

public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

    public Context context;
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public AppPrefs prefs;

    public VideoAdapter(Context context, ArrayList<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
        // Built over the default shared preferences of the given context.
        this.prefs = new AppPrefs(context);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @Override
    public int getItemViewType(int i) {

        // Same type scheme as onCreateViewHolder uses: 0 for a null entry, 1 otherwise.
        return videos.get(i) != null ? 1 : 0;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Type 0 inflates ad_view; any other type inflates the video card layout.
        return i == 0 ? new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_view, viewGroup, false))
                : new VideoHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_adptr_n, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VideoHolder holder, final int position) {

        int itemViewType = holder.getItemViewType();
        // Ad rows get no binding here.
        if (itemViewType == 0) {

        } else if (itemViewType == 1) {
            holder.name.setText(videos.get(position).getVideoName());


            // The placeholder is chosen per position and shows while the thumbnail loads; a null
            // thumbnail is replaced by an empty string before the load.
            BaseRequestOptions<?> requestOptions = new RequestOptions().placeholder(Placeholders.forPosition(position));
            // DiskCacheStrategy.ALL caches both the source and the transformed image, so scrolling
            // back to a row avoids fetching it again.
            if (context != null) Glide.with(context)
                    .load(videos.get(position).getVideoThumb() != null ? videos.get(position).getVideoThumb() : "")
                    .diskCacheStrategy(DiskCacheStrategy.ALL).apply(requestOptions).into(holder.thumb);

            holder.thumb.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Taps while offline are ignored without any message.
                    if (!isNetworkAvailable()) {
                        return;
                    }

                    if (videos.get(position) != null) {

                        // currentVideo is set before the URL check, so an item with no URL still
                        // replaces it even though no screen opens.
                        GlobalConfig.currentVideo = videos.get(position);
                        if (GlobalConfig.currentVideo == null || GlobalConfig.currentVideo.getVideoUrl() == null
                                || GlobalConfig.currentVideo.getVideoUrl().isEmpty()) {
                            return;
                        }

                        context.startActivity(new Intent(context, LyPreviewVideoActivity.class));
                        LaunchHelper.onLaunched(context);

                    }

                }

            });

            // Both cards cycle through six colors by position; for example, position 7 gives 7 % 6
            // = 1, which selects home_cat_2.
            int num = position % 6;
            switch (num) {
                case 0:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_1));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_1));
                    break;
                case 1:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_2));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_2));
                    break;
                case 2:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_3));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_3));
                    break;
                case 3:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_4));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_4));
                    break;
                case 4:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_5));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_5));
                    break;
                case 5:
                    holder.mainCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_6));
                    holder.themeCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.home_cat_6));
                    break;
                default:
            }
        }

    }


    public static class VideoHolder extends RecyclerView.ViewHolder {

        /**
         * Static, so all holders share one button. Each holder whose layout has a download view
         * overwrites it, and DownloadTask.onPostExecute changes whichever button was stored last.
         */
        public static ImageButton actionButton;
        public ImageView thumb;
        public TextView name;
        public CardView mainCard;
        public CardView themeCard;

        public VideoHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_thumb);
            name = itemView.findViewById(R.id.video_name);
            mainCard = itemView.findViewById(R.id.main_l1);
            themeCard = itemView.findViewById(R.id.theme_name_relative);
            ImageButton download = itemView.findViewById(R.id.download);
            if (download != null) {
                actionButton = download;
            }
        }
    }

    /**
     * The adapter field must be set before execute, because onPreExecute and the worker thread
     * read adapter.context. The first string argument is the URL to download.
     */
    public class DownloadTask extends AsyncTask<String, String, String> {

        public ProgressDialog progressDialog;
        public String saveDir;
        public boolean started;
        public String fileName;
        public VideoAdapter adapter;

        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // Connecting first lets getContentLength report the size, which can be -1 when
                // unknown; the bytes are then read from a separate stream opened on the URL.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss");
                String date = df.format(new Date());


                // Keeps only the last path segment of the URL and puts the timestamp in front. A
                // URL ending in /clip.mp4 becomes <timestamp>_clip.mp4, so repeated downloads of
                // one URL get different names unless they fall within the same second.
                fileName = f_url[0].substring(f_url[0].lastIndexOf('/') + 1);
                fileName = date + "_" + fileName;

                // Files go into a folder at the external storage root named after the app_name
                // string; the folder is created if it is missing.
                saveDir = Environment.getExternalStorageDirectory() + "/" + adapter.context.getResources().getString(R.string.app_name);
                File dir = new File(saveDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Output stream to write file
                OutputStream output = new FileOutputStream(saveDir + "/" + fileName);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    // The percentage is total*100/length computed in long, so large files don't
                    // overflow; for example, 512 of 2048 bytes gives 25. No progress is published
                    // when the length is unknown.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
                // closing streams
                output.close();
                input.close();
                return "Downloaded at: " + saveDir + "/" + fileName;
            } catch (Exception e) {
                // On failure the partly written file is deleted; saveDir is still null if the
                // error came before the folder path was built.
                if (saveDir != null) new File(saveDir + "/" + fileName).delete();
                return "Something went wrong";
            }
        }

        /**
         * Runs on the UI thread with the percentage string published by doInBackground.
         */
        @Override
        /**
         * Updating progress bar
         * */
        public void onProgressUpdate(String... progress) {
            // setting progress percentage
            progressDialog.setProgress(Integer.parseInt(progress[0]));


        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A horizontal, non-cancelable dialog with the default maximum of 100, which matches
            // the percentages published.
            progressDialog = new ProgressDialog(adapter.context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public void onPostExecute(String message) {
            // Success is recognised only by the prefix doInBackground returns when it completes;
            // any other message is shown unchanged.
            boolean downloaded = message.startsWith("Downloaded at: ");
            if (downloaded) VideoHolder.actionButton.setBackgroundResource(R.drawable.right);
            progressDialog.dismiss();
            Toast.makeText(adapter.context, downloaded ? "Download Successfully.." : message, Toast.LENGTH_LONG).show();
        }

    }
}
