/*
 * Runs downloads with OkHttp on a pool of three worker threads and reports every step to a
 * DownloadCallback on the main looper. download claims the tag, and the worker then streams the
 * body into a ".part" file beside the target, renames it to the final name and calls onCompleted
 * with its absolute path. Any failure deletes the part file and calls onFailed. The tag is
 * released before the final callback is posted, so that callback may start the same tag again.
 */
package com.baidu.minivideo.plugin.capture.download;

import android.os.Handler;
import android.os.Looper;

import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the capture resources (music, lyrics, videos) into the request's folder, one download
 * per tag at a time; the file appears under its name only once complete.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    private final OkHttpClient mClient = new OkHttpClient();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(3);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Tags of downloads in flight; the Boolean value is only a marker.
     */
    private final Map<String, Boolean> mRunning = new ConcurrentHashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void download(final DownloadRequest request, final String tag, final DownloadCallback callback) {
        // put returns the earlier value, so a tag that is already running makes this call return
        // at once, queuing no work and calling no callback method.
        if (mRunning.put(tag, Boolean.TRUE) != null) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStarted();
                    }
                });
                // Writing to a ".part" file first means a file under the requested name only ever
                // appears complete.
                File target = new File(request.getFolder(), request.getName());
                File part = new File(request.getFolder(), request.getName() + ".part");
                try {
                    fetch(request.getUri(), part, callback);
                    // renameTo reports failure by returning false, so it is turned into an
                    // exception to reach the failure path.
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("cannot move to " + target);
                    }
                    final String path = target.getAbsolutePath();
                    finish(tag, new Runnable() {
                        @Override
                        public void run() {
                            callback.onCompleted(path);
                        }
                    });
                } catch (final Exception e) {
                    // The partial file is removed, and a retry writes a fresh one from the start.
                    part.delete();
                    finish(tag, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(new DownloadException(e.getMessage(), e));
                        }
                    });
                }
            }
        });
    }

    private void fetch(String uri, File part, final DownloadCallback callback) throws Exception {
        part.getParentFile().mkdirs();
        try (Response response = mClient.newCall(new Request.Builder().url(uri).build()).execute()) {
            // Non-2xx responses become an exception that carries the status code, for example
            // "HTTP 404".
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            // OkHttp gives -1 here when the server sends no length.
            final long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The posted runnable reads the count later on the main thread, so it needs
                    // its own final copy of the running total.
                    final long finished = done;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // Percent is 0 when the total is unknown; for 4096 of 8192 bytes it is
                            // 4096*100/8192 = 50.
                            int percent = total > 0 ? (int) (finished * 100 / total) : 0;
                            callback.onProgress(finished, total, percent);
                        }
                    });
                }
            }
        }
    }

    private void finish(String tag, Runnable result) {
        mRunning.remove(tag);
        post(result);
    }

    private void post(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}
