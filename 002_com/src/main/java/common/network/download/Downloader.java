/*
 * Process-wide download manager. init creates the single instance rooted at filesDir/downloader.
 * start, pause and delete are queued on one scheduler thread, so they run one at a time in the
 * order they were submitted. Each Task name maps to one DownloadTask in mTasks, which is handed
 * the same scheduler executor and the shared listener registry. clearCompleted removes files that
 * no tracked task or resume config still claims.
 */
package common.network.download;

import android.content.Context;

import androidx.annotation.NonNull;

import common.network.dispatcher.SharedDispatchers;
import common.network.download.resume.ResumeConfig;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Downloader {

    private static Downloader sInstance;

    /**
     * Returns null until init has been called; calling init a second time replaces the instance.
     */
    public static Downloader getInstance() {
        return sInstance;
    }

    public static void init(Context ctx) {
        sInstance = new Downloader(new File(ctx.getFilesDir(), "downloader"));
    }

    private File mDownloadDir;
    /**
     * Keyed by Task.getName(); entries stay after pause and are removed only by delete.
     */
    private Map<String, DownloadTask> mTasks = new ConcurrentHashMap<>();
    private ListenerRegistry mListenerManager = new ListenerRegistry();
    private ExecutorService mSchedulerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, "Downloader-Scheduler");
            return thread;
        }
    });

    private Downloader(File downloadDir) {
        this.mDownloadDir = downloadDir;
    }

    /**
     * Creates the directory if it is missing and returns its absolute path with a trailing
     * separator, so a file name can be appended directly.
     */
    public String getDownloadDir() {
        if (!mDownloadDir.exists()) {
            mDownloadDir.mkdirs();
        }
        return mDownloadDir.getAbsolutePath() + File.separator;
    }

    public void start(final Task task, final DownloadCallback2 callback) {
        mSchedulerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!mDownloadDir.exists()) {
                    mDownloadDir.mkdirs();
                }
                // A second start with the same name reuses the existing DownloadTask and passes
                // only the new callback, so the first Task's URL and type stay in effect for that
                // name.
                if (!mTasks.containsKey(task.getName())) {
                    mTasks.put(task.getName(),
                            new DownloadTask(task, mDownloadDir,
                                    mSchedulerExecutor,
                                    mListenerManager));
                }
                mTasks.get(task.getName())
                        .start(callback);
            }
        });

    }

    public void delete(final Task task) {
        mSchedulerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadTask taskObj = mTasks.get(task.getName());
                if (taskObj != null) {
                    taskObj.cancel();
                    // Besides cancelling, delete hands the task's OkHttp dispatcher to the shared
                    // releaser; pause only cancels and keeps the map entry.
                    SharedDispatchers.DISPATCHER_RELEASER.release(taskObj.getOkHttpClient().dispatcher());
                }
                mTasks.remove(task.getName());
            }
        });
    }

    public void pause(final Task task) {
        mSchedulerExecutor.submit(new Runnable() {
            @Override
            public void run() {
                DownloadTask taskObj = mTasks.get(task.getName());
                if (taskObj != null) {
                    taskObj.cancel();
                }
            }
        });
    }

    public void addListener(DownloadListener listener) {
        mListenerManager.getListeners().add(listener);
    }

    public void removeListener(DownloadListener listener) {
        mListenerManager.getListeners().remove(listener);
    }

    /**
     * Runs on the caller's thread, not the scheduler. A file is kept only if its name maps to a
     * tracked task or it still has a resume config file.
     */
    public void clearCompleted() {
        if (!mDownloadDir.exists()) {
            return;
        }
        for (File file : mDownloadDir.listFiles()) {
            if (!mTasks.containsKey(DownloadTask.nameOf(file))
                    && !ResumeConfig.configFileOf(file).exists()) {
                file.delete();
            }
        }
    }

}
