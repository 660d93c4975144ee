/*
 * Lists the app's saved videos in a grid and opens a tapped one in whichever outside app handles
 * video. onCreate builds a VideoListAdapter from MediaUtils.getVideoFiles for the "/Magic Video
 * Maker/" folder, but only when that list is non-empty, so with no videos the grid gets no
 * adapter. A tap turns the cell's path into a content URI through the app's FileProvider and
 * grants read access to the receiving app. The back arrow restarts StartActivity in a fresh task.
 */
package com.landelio.app.newmagicvideomaker.MyCreation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;

import app.lyrics.ui.videolist.MediaUtils;
import app.lyrics.ui.videolist.VideoListAdapter;

import com.landelio.app.newmagicvideomaker.R;
import com.landelio.app.newmagicvideomaker.StartActivity;

public class Mycreation_activity extends AppCompatActivity {

    public static final String TAG = "MyCreation";
    public static int selectionCount = 0;
    public GridView videoGrid;
    public VideoListAdapter adapter;
    public ImageView backButton;

    /**
     * Set to true on every video tap; nothing in this class reads it or resets it.
     */
    public static boolean itemClicked = false;



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoGrid = findViewById(R.id.lstfavouriteVideo);
        backButton = findViewById(R.id.fback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Mycreation_activity.this, StartActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task
                // before StartActivity opens, so pressing Back there cannot return to this grid.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        });
        if (MediaUtils.getVideoFiles("/Magic Video Maker/").size() > 0) {
            adapter = new VideoListAdapter(this, MediaUtils.getVideoFiles("/Magic Video Maker/"));
            videoGrid.setAdapter(adapter);
        }
        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped cell's own path, shared through the app's FileProvider.
                String path = adapter.videoPaths.get(position);
                itemClicked = true;
                // The authority is the package name plus ".provider", and it must match a
                // FileProvider declared for the app. The file must also lie under a path that
                // provider shares, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(Mycreation_activity.this, getPackageName() + ".provider", new File(path));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, "video/*");
                // Without this flag, the viewer app could not read the content URI it is handed.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }
}
