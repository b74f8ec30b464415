/*
 * A process-wide queue of downloads served by one worker thread that exists only while the queue
 * has work. startDownLoadWithoutMax adds to the queue and starts the worker if none runs. The
 * worker's loop polls items, marks the current one as running and downloads it, while
 * cancelDownloadByType uses the same lock to drop queued items and flag the running one. Progress,
 * success and failure callbacks are posted to the main thread, so they can arrive after the worker
 * has moved on.
 */
package com.baidu.live.tbadk.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

/**
 * Downloads files one after another, in the order they were started, on one background thread.
 * A file is written to a ".tmp" beside its path and renamed when complete.
 */
public class FileSerialDownLoader {
    /**
     * The error codes passed to onFileDownloadFailed: ERROR_CANCELED for a cancel, ERROR_NETWORK
     * for every other failure.
     */
    private static final int ERROR_CANCELED = -1;
    private static final int ERROR_NETWORK = -2;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile FileSerialDownLoader sInstance;

    private final LinkedList<DownloadData> mQueue = new LinkedList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's lock, together with mRunningCanceled and mThread.
     */
    private DownloadData mRunning;
    private boolean mRunningCanceled;
    private Thread mThread;

    public static FileSerialDownLoader getInstance() {
        if (sInstance == null) {
            synchronized (FileSerialDownLoader.class) {
                if (sInstance == null) {
                    sInstance = new FileSerialDownLoader();
                }
            }
        }
        return sInstance;
    }

    /** Queues data with no limit on the queue's length. */
    public synchronized void startDownLoadWithoutMax(DownloadData data) {
        // Incomplete data is dropped without any callback. The same DownloadData queued twice is
        // downloaded twice.
        if (data == null || data.getUrl() == null || data.getPath() == null) {
            return;
        }
        mQueue.add(data);
        // loop clears mThread under the same lock once the queue is empty. So an item added after
        // that point always gets a new worker, and one added before it is always polled.
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loop();
                }
            }, "FileSerialDownLoader");
            mThread.start();
        }
    }

    /** Drops the queued downloads of type and stops the running one if it is of type. */
    public synchronized void cancelDownloadByType(int type) {
        // Walking backwards keeps the indices valid while removing. Removed downloads get no
        // failure callback.
        for (int i = mQueue.size() - 1; i >= 0; i--) {
            if (mQueue.get(i).getType() == type) {
                mQueue.remove(i);
            }
        }
        if (mRunning != null && mRunning.getType() == type) {
            // This only sets a flag. The worker sees it at its next chunk, then deletes the temp
            // file and reports ERROR_CANCELED.
            mRunningCanceled = true;
        }
    }

    private void loop() {
        while (true) {
            DownloadData data;
            synchronized (this) {
                data = mQueue.poll();
                mRunning = data;
                // Reset for each item, so a cancel aimed at the previous download does not stop
                // the next one.
                mRunningCanceled = false;
                if (data == null) {
                    mThread = null;
                    return;
                }
            }
            download(data);
        }
    }

    private synchronized boolean isCanceled() {
        return mRunningCanceled;
    }

    private void download(final DownloadData data) {
        final FileDownloadCallBack callback = data.getCallback();
        // A false from onPreDownload skips the item with no further callbacks.
        if (callback != null && !callback.onPreDownload(data)) {
            return;
        }
        File target = new File(data.getPath());
        File temp = new File(data.getPath() + ".tmp");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status but 200, for example 206 or 404, is reported as ERROR_NETWORK with the
            // status in the message.
            if (connection.getResponseCode() != 200) {
                fail(data, ERROR_NETWORK, "HTTP " + connection.getResponseCode());
                return;
            }
            data.setSize(connection.getContentLength());
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int n;
            long length = 0;
            try {
                // read returns -1 at the end. Each chunk is at most 8192 bytes, so a 20000-byte
                // file posts at least three progress callbacks.
                while ((n = in.read(buffer)) > 0) {
                    // On a cancel, the chunk just read is not written.
                    if (isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    length += n;
                    data.setLength(length);
                    if (callback != null) {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFileUpdateProgress(data);
                            }
                        });
                    }
                }
            } finally {
                // Runs on exceptions too, before the catch below deletes the temp file.
                out.close();
                in.close();
                connection.disconnect();
            }
            if (isCanceled()) {
                temp.delete();
                fail(data, ERROR_CANCELED, "canceled");
                return;
            }
            // Any older file at the path is removed first, so if the rename then fails, no file is
            // left at the path. If onFileDownloaded returns false, the renamed file stays but
            // failure is reported.
            target.delete();
            if (!temp.renameTo(target) || (callback != null && !callback.onFileDownloaded(data))) {
                fail(data, ERROR_NETWORK, "file not saved");
                return;
            }
            if (callback != null) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFileDownloadSucceed(data);
                    }
                });
            }
        } catch (Exception e) {
            temp.delete();
            // getMessage may be null, which String.valueOf turns into "null".
            fail(data, ERROR_NETWORK, String.valueOf(e.getMessage()));
        }
    }

    /**
     * The failure is posted, so it reaches the callback on the main thread after download has
     * returned. Without a callback it is silent.
     */
    private void fail(final DownloadData data, final int errorCode, final String errorString) {
        final FileDownloadCallBack callback = data.getCallback();
        if (callback != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFileDownloadFailed(data, errorCode, errorString);
                }
            });
        }
    }
}
