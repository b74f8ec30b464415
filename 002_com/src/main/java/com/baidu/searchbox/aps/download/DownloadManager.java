/*
 * Tasks live in a map keyed by url and guarded by this object's lock. Each run puts a task in
 * NOT_START_YET and hands Task.download to a background thread. Pause and cancel only change the
 * task's volatile state; the thread checks it after connecting and before each write, then reports
 * through the task's callback. Resume reruns the same task, which finds the partly written file
 * and asks for the remaining bytes.
 */
package com.baidu.searchbox.aps.download;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.ApsThreadUtils;
import com.baidu.searchbox.aps.base.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The plug-in centre's downloader: one download per url into its target file, on a background
 * thread; a pause keeps what is written and a resume asks for the rest (Range); a cancel drops it.
 * A download started on an address in place of its host sends that host as the Host header.
 */
public class DownloadManager {

    public enum State {
        NONE, NOT_START_YET, DOWNLOADING, PAUSE, SUCCESS, FAILED, CANCEL
    }

    private static DownloadManager sInstance;

    private final Map<String, Task> mTasks = new HashMap<>();

    public static synchronized DownloadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * A new task replaces any earlier task for that url in the map, so pause, resume and cancel
     * reach only the newest one.
     */
    public synchronized void startDownload(Plugin plugin, String url, String host, File file, DownloadCallback callback) {
        Task task = new Task(url, host, file, callback);
        mTasks.put(url, task);
        run(task);
    }

    public synchronized State getDownloadState(String url) {
        Task task = url == null ? null : mTasks.get(url);
        return task == null ? State.NONE : task.state;
    }

    public synchronized void resumeDownload(String url, DownloadCallback callback) {
        Task task = mTasks.get(url);
        // Only a paused task resumes; the new callback replaces the old one before the thread
        // starts.
        if (task != null && task.state == State.PAUSE) {
            task.callback = callback;
            run(task);
        }
    }

    public synchronized void pauseDownload(String url) {
        Task task = mTasks.get(url);
        // Pausing only flips the state, and the thread reports onPause itself, even if it has not
        // connected yet.
        if (task != null && (task.state == State.DOWNLOADING || task.state == State.NOT_START_YET)) {
            task.state = State.PAUSE;
        }
    }

    public void cancelDownload(String url) {
        Task task;
        synchronized (this) {
            task = mTasks.remove(url);
            if (task == null) {
                return;
            }
            // A running download sees CANCEL and stops with no further callback.
            task.state = State.CANCEL;
        }
        // The file goes whatever was written, so a later download of this url starts from zero.
        task.file.delete();
        if (task.callback != null) {
            task.callback.onCancel(url);
        }
    }

    /** Forgets the download of url (stopping it) and deletes its file at filePath. */
    public void clearDownload(String url, String filePath) {
        // Unlike cancelDownload, this sends no onCancel, and the file deleted is the one at
        // filePath, not necessarily the task's.
        synchronized (this) {
            Task task = url == null ? null : mTasks.remove(url);
            if (task != null) {
                task.state = State.CANCEL;
            }
        }
        if (!TextUtils.isEmpty(filePath)) {
            new File(filePath).delete();
        }
    }

    /** Forgets every download into file (stopping it). */
    public synchronized void clearDownloadByTargetFile(File file) {
        for (java.util.Iterator<Task> it = mTasks.values().iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (task.file.equals(file)) {
                task.state = State.CANCEL;
                it.remove();
            }
        }
    }

    private void run(final Task task) {
        // Set before the thread starts, so a pause made in between is seen once the connection is
        // open.
        task.state = State.NOT_START_YET;
        ApsThreadUtils.executeThread(new Runnable() {
            @Override
            public void run() {
                task.download();
            }
        }, "aps_download");
    }

    private static class Task {
        final String url;
        final String host;
        final File file;
        volatile DownloadCallback callback;
        volatile State state = State.NOT_START_YET;

        Task(String url, String host, File file, DownloadCallback callback) {
            this.url = url;
            this.host = host;
            this.file = file;
            this.callback = callback;
        }

        void download() {
            DownloadCallback cb = callback;
            // Bytes already in the file are where this run starts; this is 0 for a new download.
            long done = file.isFile() ? file.length() : 0;
            HttpURLConnection conn = null;
            InputStream in = null;
            FileOutputStream out = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                // When host is given and the url does not contain it after the scheme, the Host
                // header is set to host.
                if (!TextUtils.isEmpty(host) && !url.contains("://" + host)) {
                    conn.setRequestProperty("Host", host);
                }
                if (done > 0) {
                    // For example, 1000 bytes on disk sends bytes=1000-, asking for the rest only.
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code);
                }
                if (code == HttpURLConnection.HTTP_OK) {
                    // A 200 means the whole file is sent, so counting restarts at 0 and the file
                    // is overwritten.
                    done = 0;
                }
                // A 206 length covers only the rest: 1000 kept plus 4000 sent gives 5000. An
                // unknown length (-1) counts as 0.
                long total = done + Math.max(conn.getContentLength(), 0);
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                // A pause or cancel made while connecting stops here before any byte is read; only
                // a pause is reported, with speed 0.
                if (state != State.NOT_START_YET) {
                    if (state == State.PAUSE && cb != null) {
                        cb.onPause(url, (int) done, (int) total, 0);
                    }
                    return;
                }
                state = State.DOWNLOADING;
                if (cb != null) {
                    cb.onDownloadStart(url);
                }
                in = conn.getInputStream();
                out = new FileOutputStream(file, done > 0);
                byte[] buf = new byte[16 * 1024];
                long start = System.currentTimeMillis();
                int n;
                while ((n = in.read(buf)) != -1) {
                    // The check comes before the write, so a chunk read after a pause is dropped
                    // and the file holds exactly done bytes.
                    if (state != State.DOWNLOADING) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    if (cb != null) {
                        cb.onDownloadUpdate(url, (int) done, (int) total, speed(done, start));
                    }
                }
                out.close();
                out = null;
                // An ended stream in the DOWNLOADING state is a success; CANCEL ends with no
                // callback.
                if (state == State.PAUSE) {
                    if (cb != null) {
                        cb.onPause(url, (int) done, (int) total, speed(done, start));
                    }
                } else if (state == State.DOWNLOADING) {
                    state = State.SUCCESS;
                    if (cb != null) {
                        cb.onDownloadSuccess(url, file, (int) done, (int) total, speed(done, start));
                    }
                }
            } catch (IOException e) {
                // A failure after a cancel stays silent; a null message is reported as the text
                // null.
                if (state != State.CANCEL) {
                    state = State.FAILED;
                    if (cb != null) {
                        cb.onDownloadFailed(url, String.valueOf(e.getMessage()));
                    }
                }
            } finally {
                CommonUtils.closeSafely(in);
                CommonUtils.closeSafely(out);
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        private static int speed(long bytes, long start) {
            // At least 1 ms avoids a division by zero. bytes includes bytes kept from before a
            // resume: 500000 bytes after 250 ms gives 2000000.
            long ms = Math.max(System.currentTimeMillis() - start, 1);
            return (int) (bytes * 1000 / ms);
        }
    }
}
