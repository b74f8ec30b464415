package common.network.download;

import common.network.core.CoreConfig;
import common.network.dispatcher.ListenerRegistry;
import common.network.download.resume.ChunkDownloader;
import common.network.download.resume.DownloadPreparer;
import common.network.download.resume.ResumeConfig;
import common.network.download.resume.SingleStreamDownloader;

import java.io.File;
import java.util.concurrent.ExecutorService;

import okhttp3.OkHttpClient;

/**
 * One download of a Task into DIR/NAME. start() probes the file (or reads the resume config that
 * an earlier run left), then fetches the missing 128k pieces by range, or the whole stream when
 * the server takes no ranges; cancel() stops it, and a later start resumes. Events go to the
 * start's callback and to the Downloader's global listeners.
 */
public class DownloadTask {
    private final Task mTask;
    private final File mTargetFile;
    private final ExecutorService mExecutor;
    private final common.network.download.ListenerRegistry mListeners;
    private final OkHttpClient mOkHttpClient = CoreConfig.newBuilder()
            .dispatcher(ListenerRegistry.dispatcher())
            .build();
    private volatile ResumeConfig mConfig;
    private volatile DownloadCallback2 mCallback;
    private volatile State mState = State.PAUSED;
    /** Counts the starts, so that a paused run's late answers don't reach the next run. */
    private volatile int mRun;
    private volatile TaskListener mListener = new TaskListener();

    public DownloadTask(Task task, File dir, ExecutorService executor,
                        common.network.download.ListenerRegistry listeners) {
        mTask = task;
        mTargetFile = new File(dir, task.getName());
        mExecutor = executor;
        mListeners = listeners;
    }

    /** The task name that a file of the download directory belongs to. */
    public static String nameOf(File file) {
        return file.getName();
    }

    /** Ignored while running. */
    public void start(DownloadCallback2 callback) {
        mCallback = callback;
        if (mState == State.RUNNING) {
            return;
        }
        mState = State.RUNNING;
        final int run = ++mRun;
        mListener = new TaskListener();
        mConfig = new ResumeConfig(mTask, mTargetFile);
        for (DownloadListener listener : mListeners.getListeners()) {
            listener.onStart(this);
        }
        new DownloadPreparer(this).prepare(new DownloadPreparer.PrepareListener() {
            @Override
            public void onPrepared(DownloadPreparer preparer) {
                if (mState != State.RUNNING || run != mRun) {
                    return;
                }
                if (mConfig.getHasPieces()) {
                    new ChunkDownloader(DownloadTask.this).execute();
                } else {
                    new SingleStreamDownloader(DownloadTask.this).execute();
                }
            }

            @Override
            public void onError(Exception e) {
                if (run == mRun) {
                    mListener.onError(e);
                }
            }
        });
    }

    public void cancel() {
        if (mState != State.RUNNING) {
            return;
        }
        mState = State.PAUSED;
        mOkHttpClient.dispatcher().cancelAll();
        for (DownloadListener listener : mListeners.getListeners()) {
            listener.onPause(this);
        }
    }

    public State getState() {
        return mState;
    }

    public Task getTask() {
        return mTask;
    }

    public File getTargetFile() {
        return mTargetFile;
    }

    public ExecutorService getExecutor() {
        return mExecutor;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ResumeConfig getConfig() {
        return mConfig;
    }

    public TaskListener getListener() {
        return mListener;
    }

    /** The events of the running download. */
    public class TaskListener {
        /** The start that this listener serves. */
        private final int mListenerRun = mRun;

        public void onStart(File file, int completed, int total) {
            DownloadCallback2 callback = mCallback;
            if (callback != null) {
                callback.onStart(file, completed, total);
            }
        }

        public void onProgress(int completed, int total) {
            DownloadCallback2 callback = mCallback;
            if (callback != null && mState == State.RUNNING) {
                callback.onProgress(completed, total);
            }
        }

        public void onComplete(File file) {
            mState = State.COMPLETED;
            DownloadCallback2 callback = mCallback;
            if (callback != null) {
                callback.onComplete(file);
            }
            for (DownloadListener listener : mListeners.getListeners()) {
                listener.onComplete(DownloadTask.this);
            }
        }

        public void onError(Exception e) {
            if (mState != State.RUNNING || mListenerRun != mRun) {
                return;
            }
            mState = State.FAILED;
            DownloadCallback2 callback = mCallback;
            if (callback != null) {
                callback.onFail(e);
            }
            for (DownloadListener listener : mListeners.getListeners()) {
                listener.onError(DownloadTask.this, e);
            }
        }
    }
}
