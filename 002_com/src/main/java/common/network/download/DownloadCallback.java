package common.network.download;

/**
 * DownloadCallback2 under the name that some callers use.
 */
public interface DownloadCallback extends DownloadCallback2 {
}
