/*
 * init refreshes permission states, starts ffmpeg -version in the background with the app's log
 * listener, and sets the initialized flag without waiting for ffmpeg.
 */
package app.startup.core;

import android.content.Context;

import com.landelio.app.newmagicvideomaker.LyricalApp;

import app.lyrics.ui.PermissionHelper;
import app.lyrics.ui.ffmpeg.FfmpegRunner;

/**
 * Start-up work: refreshes the permission states, checks the ffmpeg binary and marks the app
 * initialized.
 */
public class AppInitializer {

    private final LyricalApp app;

    private AppInitializer(LyricalApp app) {
        this.app = app;
    }

    public static AppInitializer getInstance(Context context) {
        // Each call builds a new instance; the application context must be a LyricalApp or the
        // cast throws.
        return new AppInitializer((LyricalApp) context.getApplicationContext());
    }

    public void init() {
        PermissionHelper.refreshPermissionStates();
        new FfmpegRunner().execute(new String[]{"-version"}, app.new FfmpegLogListener());
        LyricalApp.initialized = true;
    }
}
