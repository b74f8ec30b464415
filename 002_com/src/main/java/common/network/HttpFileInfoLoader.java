/*
 * Makes a blocking HEAD request on the caller's thread and compares the server's content length
 * with the size of the local file. It reports that percentage once, then calls onload.
 */
package common.network;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks a URL's size (HEAD) before a download: onUpdate gets the percent of it that DIR/NAME
 * already holds, then onload; a failed request gives onFailed.
 */
public class HttpFileInfoLoader {
    private final Context mContext;

    public HttpFileInfoLoader(Context context) {
        mContext = context;
    }

    public void load(String url, String dirPath, String fileName, DownloadCallback2 callback) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(HttpManager.CONNECTTIMEOUT);
            // Any status other than 200 counts as a failure.
            if (connection.getResponseCode() != 200) {
                callback.onFailed(url);
                return;
            }
            long total = connection.getContentLengthLong();
            // File.length is 0 for a missing file, so a fresh download reports 0.
            long have = new File(dirPath, fileName).length();
            // Capped at 100 when the local file is larger than the server's. For example, 3,000 of
            // 12,000 bytes gives 25; a missing length gives 0.
            callback.onUpdate(total > 0 ? (int) Math.min(100, have * 100 / total) : 0);
            callback.onload(url);
        } catch (Exception e) {
            callback.onFailed(url);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
