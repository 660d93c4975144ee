/*
 * FfmpegRunner calls onStart on the caller's thread and the rest on the main looper; onProgress
 * carries no data.
 */
package app.lyrics.ui.ffmpeg;

/**
 * Hears one ffmpeg run: onStart, then onProgress for each line ffmpeg writes, then onSuccess or
 * onFailure with its output (or onCancel), then onFinish.
 */
public interface FfmpegHandler {

    void onStart();

    void onProgress();

    void onSuccess(String message);

    void onFailure(String message);

    void onFinish();

    void onCancel();
}
