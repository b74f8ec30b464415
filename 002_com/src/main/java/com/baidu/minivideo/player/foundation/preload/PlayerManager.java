/*
 * Keeps a queue of videos to preload and fetches them on one background thread, one at a time.
 * startPreload records the current page and calls next(), which picks the nearest queued item not
 * yet loaded and hands it to the executor. When the fetch ends, the task removes the item,
 * remembers its key on success and calls next() again. The queue and flags are guarded by the
 * instance's monitor, while the network fetch itself runs outside it.
 */
package com.baidu.minivideo.player.foundation.preload;

import android.text.TextUtils;

import com.baidu.hao123.framework.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Preloads the start (PRELOAD_BYTES) of the videos next to the current page into the cache
 * ("video_preload/KEY"), one at a time and the nearest to the current page first, while
 * preloading is started; a pause lets the video being fetched finish and stops there.
 */
public class PlayerManager {
    /**
     * 512 * 1024 = 524288 bytes, so the Range header asks for bytes 0-524287.
     */
    public static final int PRELOAD_BYTES = 512 * 1024;

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final List<PreloadItem> queue = new ArrayList<>();
    /**
     * Keys fetched without error. The set is never cleared, so a key that loaded once is not
     * fetched again even if queued anew.
     */
    private final Set<String> loaded = new HashSet<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Set by startPreload and cleared by pausePreload.
     */
    private boolean running;
    /**
     * True while a fetch is queued or running, so next() never starts a second one.
     */
    private boolean working;
    /**
     * The page that distances are measured from when choosing the next item.
     */
    private int position;

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    /** A new pager session starts: what an earlier one queued is dropped. */
    public synchronized void onFirstPageSelected() {
        queue.clear();
    }

    /** Queues these videos in place of the queued ones, those from page insertIndex on. */
    public synchronized void preload(List<PreloadItem> items, int insertIndex) {
        // Items before insertIndex are dropped: with insertIndex 3, pages 1 to 5 leave 3, 4 and 5
        // queued. Nothing starts here; next() runs only from startPreload or a finished fetch.
        queue.clear();
        for (PreloadItem item : items) {
            if (item.index >= insertIndex) {
                queue.add(item);
            }
        }
    }

    /** Queues these videos after the queued ones. */
    public synchronized void preloadBehind(List<PreloadItem> items) {
        queue.addAll(items);
    }

    /** Starts preloading the queued videos, the nearest to page position first. */
    public synchronized void startPreload(int position) {
        this.position = position;
        running = true;
        next();
    }

    public synchronized void pausePreload() {
        running = false;
    }

    private static File getCacheFile(String key) {
        return new File(new File(BaseApplication.getInstance().getCacheDir(), "video_preload"), key);
    }

    private synchronized void next() {
        if (!running || working) {
            return;
        }
        // Nearest by absolute page distance; the strict < keeps the earlier queued item on a tie.
        // Position 5 with queued pages 3, 7, 6 picks 6. Items without a url or key are never
        // picked and stay queued.
        PreloadItem nearest = null;
        for (PreloadItem item : queue) {
            if (!TextUtils.isEmpty(item.url) && !TextUtils.isEmpty(item.key) && !loaded.contains(item.key)
                    && (nearest == null || Math.abs(item.index - position) < Math.abs(nearest.index - position))) {
                nearest = item;
            }
        }
        // With nothing to fetch, working stays false, so a later startPreload can begin again.
        if (nearest == null) {
            return;
        }
        final PreloadItem item = nearest;
        working = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = fetch(item);
                // Back under the lock, since the queue and flags are shared with the threads that
                // call the public methods.
                synchronized (PlayerManager.this) {
                    working = false;
                    // A failed item is removed as well, so it is not retried unless it is queued
                    // again.
                    queue.remove(item);
                    if (done) {
                        loaded.add(item.key);
                    }
                    // Chains the next fetch; this returns at once if pausePreload cleared running
                    // in the meantime.
                    next();
                }
            }
        });
    }

    private static boolean fetch(PreloadItem item) {
        File file = getCacheFile(item.key);
        file.getParentFile().mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(item.url).openConnection();
            // If the server ignores the range and answers 200 with the whole file, the loop below
            // still stops at PRELOAD_BYTES.
            connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int total = 0;
                int read;
                // Asks for no more than what remains: with 4000 bytes left, only 4000 are read. A
                // body shorter than PRELOAD_BYTES ends at the stream's end and still counts as
                // done.
                while (total < PRELOAD_BYTES && (read = in.read(buffer, 0, Math.min(buffer.length, PRELOAD_BYTES - total))) > 0) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            return true;
        } catch (Exception e) {
            // Any failure, including an I/O error in the middle of the copy, removes what was
            // written so far.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
