/*
 * onUpdate may come several times; then onload or onFailed ends the operation.
 */
package common.network;

/**
 * Events of one HttpPool.submitDown download.
 */
public interface DownloadCallback2 {
    /** The file is saved. */
    void onload(String url);

    void onFailed(String url);

    /** Percent done, 0-100. */
    void onUpdate(int progress);
}
