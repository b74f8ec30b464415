/*
 * Wraps the capture plugin's download manager with a process-wide guard keyed by URL. download
 * claims the URL in a concurrent set, forwards every callback and releases the URL when the
 * download completes or fails, and isRunning reports the URLs still claimed. The single instance
 * is shared by the face effect downloads and by the sheet's check before it starts one.
 */
package com.baidu.tieba.ala.alaar.sticker.download;

import com.baidu.minivideo.plugin.capture.download.DownloadRequest;
import com.baidu.minivideo.plugin.capture.download.base.DownloadCallback;
import com.baidu.minivideo.plugin.capture.download.exception.DownloadException;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the sticker panel's files (through the app's download manager): one download per
 * address at a time, the file under its name only once complete; the callback hears it on the
 * main thread.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * A set view over a ConcurrentHashMap, so add and remove are atomic across threads; add
     * returning false is what rejects a second request for the same URL.
     */
    private final Set<String> mRunning = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isRunning(String url) {
        return url != null && mRunning.contains(url);
    }

    /** Fetches url into file; false (and nothing done) while url is being fetched already. */
    public boolean download(final String url, File file, final DownloadCallback callback) {
        // A null url is refused; otherwise add checks and claims the url in one step, so two
        // callers racing on one address cannot both start a download.
        if (url == null || !mRunning.add(url)) {
            return false;
        }
        // The target is split into folder and name for the builder; file must not be null, and its
        // parent folder is where the download lands.
        DownloadRequest request = new DownloadRequest.Builder().setUri(url).setFolder(file.getParentFile())
                .setName(file.getName()).build();
        com.baidu.minivideo.plugin.capture.download.DownloadManager.getInstance().download(request, url, new DownloadCallback() {
            @Override
            public void onStarted() {
                callback.onStarted();
            }

            @Override
            public void onProgress(long finished, long total, int percent) {
                callback.onProgress(finished, total, percent);
            }

            @Override
            public void onCompleted(String filePath) {
                // The url is released before the caller hears the result, so a callback that
                // fetches the same url again is accepted.
                mRunning.remove(url);
                callback.onCompleted(filePath);
            }

            @Override
            public void onFailed(DownloadException e) {
                // Failure releases the url as well, so a later tap can try again.
                mRunning.remove(url);
                callback.onFailed(e);
            }
        });
        return true;
    }
}
