/*
 * Shows a finished video from the file path passed in the "videourl" extra, looping, and offers
 * ways to share it or leave. onCreate wires every button: back finishes the screen, album opens
 * Mycreation_activity, home goes through navigationListener to LyricalMainActivity, and four share
 * buttons each build an ACTION_SEND intent for the same file. Playback starts in onCreate and is
 * toggled by touching the video, with playingStatusLayout and playPauseButton showing the paused
 * state. It pauses in onPause and restarts in onResume. The extra is not stored in a field and is
 * read again from the intent on every share click.
 */
package com.landelio.app.newmagicvideomaker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.landelio.app.newmagicvideomaker.MyCreation.Mycreation_activity;

import java.io.File;

import app.lyrics.ui.AppPrefs;
import app.token.Constants;

public class LySaveVideoActivity extends Activity {
    public ImageView albumButton;
    public AppPrefs prefs;
    public ImageView backButton;
    public TextView titleView;
    public ImageView whatsappButton;
    public ImageView facebookButton;
    public ImageView instaButton;
    public ImageView moreButton;
    public ImageView iconView;
    public ImageView playPauseButton;
    public RelativeLayout playingStatusLayout;
    /**
     * Plays the video from the "videourl" extra; onPause and onResume pause and restart it, so it
     * must be assigned in onCreate before either of them runs.
     */
    public VideoView videoView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    /**
     * Callbacks for leaving this screen; in the instance below both open LyricalMainActivity and
     * neither reads its string argument.
     */
    public interface NavigationListener {

        void onExitToLyrical(String context);

        void onBackToLyrical(String context);
    }
    public NavigationListener navigationListener =new NavigationListener() {
        @Override
        public void onExitToLyrical(String context) {
            Intent i = new Intent(LySaveVideoActivity.this, LyricalMainActivity.class);
            // With CLEAR_TOP, if LyricalMainActivity is already in the task, the activities above
            // it, this one included, are finished rather than a new copy being stacked on top.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }

        @Override
        public void onBackToLyrical(String context) {
            Intent i = new Intent(LySaveVideoActivity.this, LyricalMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        albumButton = findViewById(R.id.album);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LySaveVideoActivity.this, Mycreation_activity.class));
            }
        });

        ImageView home = findViewById(R.id.home);
        home.setOnClickListener(v -> navigationListener.onBackToLyrical("home"));


        videoView = findViewById(R.id.vv);
        playPauseButton = findViewById(R.id.play_pause);
        playingStatusLayout = findViewById(R.id.playing_status);

        // The extra is parsed as a URI for playback here, while the share buttons below pass the
        // same string to new File, so the value must work both as a playback URI and as a file
        // path.
        if (getIntent() != null && getIntent().hasExtra("videourl")) {
            try {
                videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videourl")));
                // The overlay is hidden because playback begins at once; it reappears only when a
                // touch pauses the video.
                playingStatusLayout.setVisibility(View.GONE);
                videoView.requestFocus();
                videoView.start();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Restarting on completion makes the video loop until the user pauses it or leaves the
        // screen.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.start();
            }
        });
        // Each touch toggles playback: when playing, it pauses, shows the overlay and sets the
        // play icon; when paused, it sets the pause icon, resumes and hides the overlay 2000 ms
        // later.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    playingStatusLayout.setVisibility(View.VISIBLE);
                    playPauseButton.setImageResource(R.drawable.ic_play_new);
                } else {
                    playPauseButton.setImageResource(R.drawable.ic_pause_new);
                    videoView.start();
                    // The Handler is created on the UI thread inside the touch callback, so the
                    // delayed hide also runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            playingStatusLayout.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
                // Returning false leaves the event unconsumed, so the VideoView's own touch
                // handling still runs after this toggle.
                return false;
            }
        });

        whatsappButton = findViewById(R.id.whatsapp);
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareWhatsapp = new Intent(Intent.ACTION_SEND);
                shareWhatsapp.setType("video/*");
                // The authority is the package name plus ".provider" and must match a FileProvider
                // declared for this app; getUriForFile throws IllegalArgumentException if the file
                // lies outside the paths that provider exposes.
                Uri whatsappShare = FileProvider.getUriForFile(LySaveVideoActivity.this, LySaveVideoActivity.this.getApplicationContext().getPackageName() + ".provider",
                        new File(LySaveVideoActivity.this.getIntent().getStringExtra("videourl")));
                // The receiving app gets a content URI, not the file path, and needs this read
                // grant to open it.
                shareWhatsapp.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareWhatsapp.putExtra(Intent.EXTRA_STREAM, whatsappShare);
                // The caption joins Constants.appTitle, a newline, a "Created By" label and a
                // store link ending in this app's package name.
                shareWhatsapp.putExtra(Intent.EXTRA_TEXT, (Constants.appTitle +"\nCreated By : " +"https://play.google.com/store/apps/details?id=") + LySaveVideoActivity.this.getPackageName());
                // setPackage limits the share to one app; if starting the chooser throws
                // ActivityNotFoundException, a toast asks the user to install that app.
                shareWhatsapp.setPackage("com.whatsapp");
                try {
                    LySaveVideoActivity.this.startActivity(Intent.createChooser(shareWhatsapp, "Share Video..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LySaveVideoActivity.this, "Please Install WhatsApp", Toast.LENGTH_LONG).show();
                }
            }
        });

        facebookButton = findViewById(R.id.facebook);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareFacebook = new Intent(Intent.ACTION_SEND);
                shareFacebook.setType("video/*");
                Uri facebookShare = FileProvider.getUriForFile(LySaveVideoActivity.this, LySaveVideoActivity.this.getApplicationContext().getPackageName() + ".provider",
                        new File(LySaveVideoActivity.this.getIntent().getStringExtra("videourl")));
                shareFacebook.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareFacebook.putExtra(Intent.EXTRA_STREAM, facebookShare);
                // This button and the next put the caption in EXTRA_TITLE, whereas the first and
                // last share buttons use EXTRA_TEXT.
                shareFacebook.putExtra(Intent.EXTRA_TITLE, (Constants.appTitle + "\nCreated By : " +"https://play.google.com/store/apps/details?id=") + LySaveVideoActivity.this.getPackageName());
                shareFacebook.setPackage("com.facebook.katana");
                try {
                    LySaveVideoActivity.this.startActivity(Intent.createChooser(shareFacebook, "Share Video..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LySaveVideoActivity.this, "Please Install Facebook",Toast.LENGTH_LONG).show();
                }
            }
        });

        instaButton = findViewById(R.id.insta);
        instaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareInstagram = new Intent(Intent.ACTION_SEND);
                shareInstagram.setType("video/*");
                Uri instagramShare = FileProvider.getUriForFile(LySaveVideoActivity.this,
                        LySaveVideoActivity.this.getApplicationContext().getPackageName() + ".provider",
                        new File(LySaveVideoActivity.this.getIntent().getStringExtra("videourl")));
                shareInstagram.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareInstagram.putExtra(Intent.EXTRA_STREAM, instagramShare);
                shareInstagram.putExtra(Intent.EXTRA_TITLE, (Constants.appTitle + "\nCreated By : " +"https://play.google.com/store/apps/details?id=") + LySaveVideoActivity.this.getPackageName());
                shareInstagram.setPackage("com.instagram.android");
                try {
                    LySaveVideoActivity.this.startActivity(Intent.createChooser(shareInstagram, "Share Video..."));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(LySaveVideoActivity.this, "Please Install Instagram",Toast.LENGTH_LONG).show();
                }
            }
        });
        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent shareMore =new Intent(Intent.ACTION_SEND);
                    shareMore.setType("video/*");
                    Uri moreShare = FileProvider.getUriForFile(LySaveVideoActivity.this, LySaveVideoActivity.this.getApplicationContext().getPackageName() + ".provider",
                            new File(LySaveVideoActivity.this.getIntent().getStringExtra("videourl")));
                    shareMore.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareMore.putExtra(Intent.EXTRA_STREAM, moreShare);
                    shareMore.putExtra(Intent.EXTRA_TEXT, (Constants.appTitle +"\nCreated By : " +"https://play.google.com/store/apps/details?id=") + LySaveVideoActivity.this.getPackageName());
                    LySaveVideoActivity.this.startActivity(Intent.createChooser(shareMore, "Share Your Video!"));
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops whenever the screen leaves the foreground.
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so start is called here a second time on first
        // launch; the overlay is hidden because playback is running again.
        playingStatusLayout.setVisibility(View.GONE);
        videoView.start();
    }
}
