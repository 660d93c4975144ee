/*
 * Keeps the Application instance in a static field for code that has no Context, then runs
 * AppInitializer when the process starts.
 */
package com.landelio.app.newmagicvideomaker;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import app.lyrics.ui.ffmpeg.FfmpegHandler;

import app.startup.core.AppInitializer;

public class LyricalApp extends Application {
    /**
     * Null until onCreate runs; getAppContext returns it.
     */
    public static Context appContext;
    public static boolean initialized;
    private void logMessage(String level, String message) {
    }

    /**
     * Logs failure and success messages under the "ffmpeg" tag, both at error level, and leaves
     * the other callbacks empty.
     */
    public class FfmpegLogListener implements FfmpegHandler {

        @Override
        public void onFailure(String message) {
            Log.e("ffmpeg", message);
        }

        @Override
        public void onSuccess(String message) {
            Log.e("ffmpeg", message);
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress() {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onStart() {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Assigned before the initializer runs, so getAppContext already returns this instance
            // while init is in progress.
            appContext = this;
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppInitializer.getInstance(this).init();

    }
    public static Context getAppContext() {
        return appContext;
    }

}
