// Stand-in for com.coolerfall.download (android-http-download-manager), which is not served:
// downloads each request with OkHttp on a thread pool into its destination file and reports
// start, progress, retries and the result on the main thread.
package com.coolerfall.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each added request runs on a fixed pool in the order it was added, and every attempt sends a
 * plain GET and rewrites the destination file from its first byte; nothing here reads a request's
 * priority or resumes a partial file, whereas the library orders its queue by priority and
 * continues an interrupted download from the bytes it already holds.
 */
public class DownloadManager {
    private final OkHttpClient client;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<Integer, Future<?>> running = new ConcurrentHashMap<>();

    DownloadManager(Builder builder) {
        client = builder.downloader != null ? builder.downloader.client : new OkHttpClient();
        executor = Executors.newFixedThreadPool(Math.max(1, builder.threadPoolSize));
    }

    public int add(final DownloadRequest request) {
        final int id = nextId.getAndIncrement();
        running.put(id, executor.submit(() -> run(id, request)));
        return id;
    }

    public boolean cancel(int downloadId) {
        Future<?> future = running.remove(downloadId);
        return future != null && future.cancel(true);
    }

    public void release() {
        running.clear();
        executor.shutdownNow();
    }

    private void run(int id, DownloadRequest request) {
        DownloadCallback callback = request.callback;
        String error = "";
        int code = 0;
        for (int attempt = 0; attempt <= request.retryTime; attempt++) {
            if (attempt > 0) {
                post(() -> callback.onRetry(id));
                try {
                    Thread.sleep(request.retryIntervalMillis);
                } catch (InterruptedException e) {
                    return;
                }
            }
            try (Response response = client.newCall(new Request.Builder().url(request.url).build()).execute()) {
                code = response.code();
                if (!response.isSuccessful()) {
                    error = response.message();
                    continue;
                }
                long total = response.body().contentLength();
                post(() -> callback.onStart(id, total));
                long written = 0;
                long lastReport = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(request.destinationFilePath))) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        written += read;
                        long now = System.currentTimeMillis();
                        if (now - lastReport >= request.progressIntervalMillis || written == total) {
                            lastReport = now;
                            final long done = written;
                            post(() -> callback.onProgress(id, done, total));
                        }
                    }
                }
                running.remove(id);
                post(() -> callback.onSuccess(id, request.destinationFilePath));
                return;
            } catch (Exception e) {
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                error = String.valueOf(e.getMessage());
            }
        }
        running.remove(id);
        final int status = code;
        final String message = error;
        post(() -> callback.onFailure(id, status, message));
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static class Builder {
        Context context;
        OkHttpDownloader downloader;
        int threadPoolSize = 3;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder downloader(OkHttpDownloader downloader) {
            this.downloader = downloader;
            return this;
        }

        public Builder threadPoolSize(int threadPoolSize) {
            this.threadPoolSize = threadPoolSize;
            return this;
        }

        public DownloadManager build() {
            return new DownloadManager(this);
        }
    }
}
