/*
 * Starts the binary on a new thread with quiet-logging flags put before the caller's arguments,
 * merges stderr into stdout and collects it, then posts progress and one final result to the main
 * looper. The running and cancelled flags are shared by the caller, the worker and the main
 * thread. cancelled is never reset, so after cancel every later execute on the same instance ends
 * in onCancel.
 */
package app.lyrics.ui.ffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs the ffmpeg binary as a process and reports to an FfmpegHandler on the main thread.
 */
public class FfmpegRunner {

    /**
     * Path of the ffmpeg binary, from the ffmpeg.binary system property.
     */
    public static String binary = System.getProperty("ffmpeg.binary", "ffmpeg");

    /**
     * Set by the worker thread; cancel sees null if it runs before the process has started.
     */
    private Process process;
    private volatile boolean cancelled;
    private volatile boolean running;

    public void execute(String[] args, FfmpegHandler handler) {
        Handler main = new Handler(Looper.getMainLooper());
        running = true;
        handler.onStart();
        new Thread(() -> {
            StringBuilder output = new StringBuilder();
            int code;
            try {
                List<String> command = new ArrayList<>();
                command.addAll(Arrays.asList(binary, "-hide_banner", "-loglevel", "error"));
                command.addAll(Arrays.asList(args));
                process = new ProcessBuilder(command).redirectErrorStream(true).start();
                // Catches a cancel that came before the process existed, when cancel had nothing
                // to destroy.
                if (cancelled) {
                    process.destroy();
                }
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                    main.post(handler::onProgress);
                }
                // A missing binary or a read error lands in the catch, with code -1 and the
                // exception message as output.
                code = process.waitFor();
            } catch (Exception e) {
                output.append(e.getMessage());
                code = -1;
            }
            final boolean success = code == 0;
            main.post(() -> {
                // running turns false only when this main-thread task runs, after every earlier
                // onProgress post.
                running = false;
                if (cancelled) {
                    handler.onCancel();
                } else if (success) {
                    handler.onSuccess(output.toString());
                } else {
                    handler.onFailure(output.toString());
                }
                handler.onFinish();
            });
        }).start();
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
        if (process != null) {
            process.destroy();
        }
    }
}
