/*
 * Per-download callbacks that report the target File, progress counts and any failure exception.
 */
package common.network.download;

import java.io.File;

public interface DownloadCallback2 {

    void onComplete(File file);

    void onFail(Exception e);

    void onProgress(int progress, int total);

    void onStart(File file, int total, int contentLength);
}
