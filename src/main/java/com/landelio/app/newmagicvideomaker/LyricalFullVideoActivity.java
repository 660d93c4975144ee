/*
 * Plays one fixed YouTube video full screen through the android-youtube-player library, but only
 * when a network connection is present. The back key and the close button both lead to
 * LyricalMainActivity, and onDestroy releases the player. Connectivity is read through
 * isInternetConnected, which the close button also checks before leaving.
 */
package com.landelio.app.newmagicvideomaker;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

public class LyricalFullVideoActivity extends AppCompatActivity {

    public YouTubePlayerView playerView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes this activity; LyricalMainActivity is then started,
        // so back always leads there.
        startActivity(new Intent(LyricalFullVideoActivity.this, LyricalMainActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        playerView = findViewById(R.id.youtube_player_view);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, the close button only shows a toast and keeps this screen open;
                // the back key leaves without needing a connection.
                if (isInternetConnected()) {
                    startActivity(new Intent(LyricalFullVideoActivity.this, LyricalMainActivity.class));
                    finish();
                    return;
                }
                Toast.makeText(LyricalFullVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
            }
        });
        // Connectivity is checked once, when the player is set up. When offline, no video is
        // loaded and nothing retries later.
        if (isInternetConnected()) {
            playerView.initialize(new AbstractYouTubePlayerListener() {
                @Override
                public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                    // The second argument is the start time in seconds, so with 0 the video plays
                    // from its beginning.
                    youTubePlayer.loadVideo("foeNHbYjMs0", 0);
                }
            }, true);
        } else {
            Toast.makeText(LyricalFullVideoActivity.this, "Please Connect to Internet.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed, whether or not a video was
        // loaded.
        playerView.release();
    }

    public boolean isInternetConnected() {
        // getActiveNetworkInfo returns null when there is no active network; that case and a
        // network that is present but not connected both count as offline.
        NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return false;
        }
        return true;
    }

}
