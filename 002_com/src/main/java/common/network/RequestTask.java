/*
 * Holds one network job's settings from whichever setter was called and runs it when a pool thread
 * calls run(). run() tries the branches in a fixed order. A downloader or file-info loader takes
 * the whole job with the download callback. A log job reports only whether sending threw. Any
 * other job builds an HttpManager, waits for its JSON answer, and posts that answer or the
 * failure's message to the main thread.
 */
package common.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * One HttpPool job, run on its pool: a POST (form, or the given content type) or GET through
 * HttpManager, a log request, a download or a file-info request. HttpCallback answers come on
 * the main thread.
 */
public class RequestTask implements Runnable {
    /**
     * Built once from the main looper, so every task posts its HttpCallback answers to the same
     * main-thread queue.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;
    private String mUrl;
    private ArrayList<NameValuePair> mParams;
    private HttpCallback mCallback;
    /**
     * Defaults to an empty string, so a task set through setRequest with params passes "" rather
     * than null as the format.
     */
    private String mFormat = "";
    private boolean mOutputData;
    private boolean mLog;
    private LogCallback mLogCallback;
    private String mDirPath;
    private String mFileName;
    private DownloadCallback2 mDownloadCallback;
    private HttpDownloader mDownloader;
    private HttpFileInfoLoader mFileInfoLoader;

    public RequestTask(Context context) {
        mContext = context;
    }

    public void setPostRequest(String url, ArrayList<NameValuePair> params, HttpCallback callback, String format) {
        mUrl = url;
        mParams = params;
        mCallback = callback;
        mFormat = format;
    }

    /** Null params make a GET; bOutputData wraps its body as {"data": body}. */
    public void setRequest(String url, ArrayList<NameValuePair> params, HttpCallback callback, boolean bOutputData) {
        mUrl = url;
        mParams = params;
        mCallback = callback;
        mOutputData = bOutputData;
    }

    public void setLogRequest(String url, ArrayList<NameValuePair> params, LogCallback callback) {
        mUrl = url;
        mParams = params;
        mLogCallback = callback;
        mLog = true;
    }

    public void setDownloadRequest(String url, String dirPath, String fileName, DownloadCallback2 callback,
                                   HttpDownloader downloader) {
        mUrl = url;
        mDirPath = dirPath;
        mFileName = fileName;
        mDownloadCallback = callback;
        mDownloader = downloader;
    }

    public void setFileInfoRequest(String url, String dirPath, String fileName, DownloadCallback2 callback,
                                   HttpFileInfoLoader loader) {
        mUrl = url;
        mDirPath = dirPath;
        mFileName = fileName;
        mDownloadCallback = callback;
        mFileInfoLoader = loader;
    }

    @Override
    public void run() {
        // The setters don't clear one another's fields, so these checks decide: a task given a
        // downloader downloads even if other setters were also called.
        if (mDownloader != null) {
            mDownloader.download(mUrl, mDirPath, mFileName, mDownloadCallback);
            return;
        }
        if (mFileInfoLoader != null) {
            mFileInfoLoader.load(mUrl, mDirPath, mFileName, mDownloadCallback);
            return;
        }
        // A new manager for each run; nothing of it is kept after run() returns.
        HttpManager manager = new HttpManager(mContext);
        if (mLog) {
            boolean sent;
            try {
                if (mParams == null) {
                    manager.sendAndWaitResponseForLog(mUrl);
                } else {
                    manager.sendAndWaitResponseForLog(mParams, mUrl);
                }
                sent = true;
            } catch (Exception e) {
                sent = false;
            }
            // Called directly on the thread running the task, not posted to the main thread; sent
            // is false whenever either send call threw.
            if (mLogCallback != null) {
                mLogCallback.onLogSent(sent);
            }
            return;
        }
        try {
            // Null params take the single-URL call with mOutputData; otherwise the params, mFormat
            // and false go to the four-argument call.
            final JSONObject response = mParams == null
                    ? manager.sendAndWaitResponse(mUrl, mOutputData)
                    : manager.sendAndWaitResponse(mParams, mUrl, mFormat, false);
            if (mCallback != null) {
                sMainHandler.post(() -> mCallback.onload(response));
            }
        } catch (final Exception e) {
            if (mCallback != null) {
                // String.valueOf turns a null message into the text "null", so onFailed never
                // receives a null string.
                sMainHandler.post(() -> mCallback.onFailed(String.valueOf(e.getMessage())));
            }
        }
    }
}
