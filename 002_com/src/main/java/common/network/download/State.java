package common.network.download;

/**
 * Lifecycle states of a download.
 */
public enum State {
        PAUSED, //暂停
        RUNNING, //下载中
        FAILED,
        COMPLETED, //下载完成
}
