/*
 * Lifecycle events for a DownloadTask; Downloader keeps these in its shared ListenerRegistry.
 */
package common.network.download;

public interface DownloadListener {
    void onStart(DownloadTask task);

    void onError(DownloadTask task, Exception e);

    void onPause(DownloadTask task);

    void onComplete(DownloadTask task);
}
