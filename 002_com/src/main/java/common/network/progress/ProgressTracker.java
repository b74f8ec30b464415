/*
 * fetch() downloads on the calling thread into a temporary sibling file and reports start, each
 * buffer read, and completion or failure to every registered callback. The file is moved into
 * place only after the optional MD5 check passes. getProgress() updates as bytes arrive, so other
 * threads can poll it during a fetch.
 */
package common.network.progress;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.IoUtils;
import com.baidu.hao123.framework.utils.Md5;
import com.baidu.haokan.soload.source.SourceFetcher;

import common.network.download.DownloadCallback2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A source that fetches a URL into a file (through FILE.tmp, checked against the MD5 when one is
 * given) and tells its callbacks the bytes done; getProgress() is the last fetch's share done.
 */
public class ProgressTracker implements SourceFetcher {
    private final Context mContext;
    /**
     * Copy-on-write, so callbacks may be added or removed while a fetch loops over them.
     */
    private final List<DownloadCallback2> mCallbacks = new CopyOnWriteArrayList<>();
    private volatile float mProgress;

    public ProgressTracker(Context context) {
        mContext = context;
    }

    public void addCallback(DownloadCallback2 callback) {
        mCallbacks.add(callback);
    }

    public void removeCallback(DownloadCallback2 callback) {
        mCallbacks.remove(callback);
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    public boolean fetch(String url, File targetFile, String md5) {
        File temp = new File(targetFile.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        // Reset first, so a failed fetch leaves the share it reached before failing, not the
        // previous fetch's value.
        mProgress = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != 200) {
                throw new IOException("status " + connection.getResponseCode());
            }
            // Minus one when the server sends no length; the callbacks then get -1 as the total,
            // and mProgress stays 0 until the end.
            int total = connection.getContentLength();
            for (DownloadCallback2 callback : mCallbacks) {
                callback.onStart(targetFile, 0, total);
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int done = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                done += n;
                // Example: 8192 of 32768 bytes done gives 0.25.
                mProgress = total > 0 ? 1f * done / total : 0;
                for (DownloadCallback2 callback : mCallbacks) {
                    callback.onProgress(done, total);
                }
            }
            // Closed before hashing so all bytes are written, then set to null so the finally
            // block doesn't close it again.
            out.close();
            out = null;
            // A null or empty md5 skips the check.
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(Md5.getFileMD5(temp.getAbsolutePath()))) {
                throw new IOException("md5 mismatch");
            }
            // The old target is removed first so the renamed temp file takes its place.
            targetFile.delete();
            if (!temp.renameTo(targetFile)) {
                throw new IOException("rename " + temp);
            }
            mProgress = 1;
            for (DownloadCallback2 callback : mCallbacks) {
                callback.onComplete(targetFile);
            }
            return true;
        } catch (Exception e) {
            for (DownloadCallback2 callback : mCallbacks) {
                callback.onFail(e);
            }
            return false;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
            // After a successful rename the temp file no longer exists; after a failure this
            // removes the partial file.
            temp.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
