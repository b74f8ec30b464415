/*
 * Runs a blocking download on the caller's thread. It opens the URL and streams the body into a
 * .tmp file next to the target, reporting each change in percent. Only after a full read does it
 * rename the temp file onto the target, so a partly written file never carries the final name.
 * Every failure, including a cancel, deletes the temp file and calls onFailed. The finally block
 * closes the streams and the connection on every path.
 */
package common.network;

import android.content.Context;

import com.baidu.hao123.framework.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into DIR/NAME (through NAME.tmp), telling progress in percent; cancel() stops
 * the download that is running.
 */
public class HttpDownloader {
    private final Context mContext;
    /**
     * volatile because cancel is called from another thread while the read loop polls the flag.
     */
    private volatile boolean mCancelled;

    public HttpDownloader(Context context) {
        mContext = context;
    }

    public void cancel() {
        mCancelled = true;
    }

    public void download(String url, String dirPath, String fileName, DownloadCallback2 callback) {
        // Cleared at the start, so a cancel made before this call has no effect and one instance
        // can be used again.
        mCancelled = false;
        File dir = new File(dirPath);
        File target = new File(dir, fileName);
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(HttpManager.CONNECTTIMEOUT);
            connection.setReadTimeout(HttpManager.READTIMEOUT);
            if (connection.getResponseCode() != 200) {
                throw new java.io.IOException("status " + connection.getResponseCode());
            }
            // -1 when the server sends no length; progress then stays at 0 for the whole download.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked after each read, so a cancel takes effect when the next chunk arrives.
                if (mCancelled) {
                    throw new java.io.IOException("cancelled");
                }
                out.write(buffer, 0, n);
                done += n;
                // Reported only when the whole percent changes. For example, 2,500,000 of
                // 10,000,000 bytes gives 25, and many 8 KB chunks map to the same value.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onUpdate(percent);
                }
            }
            // Closed before the rename so every byte is on disk. out is then set to null so
            // finally does not close it a second time.
            out.close();
            out = null;
            if (target.exists()) {
                // An existing target is replaced by the new file.
                target.delete();
            }
            if (!temp.renameTo(target)) {
                throw new java.io.IOException("rename " + temp);
            }
            callback.onload(url);
        } catch (Exception e) {
            temp.delete();
            callback.onFailed(url);
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
