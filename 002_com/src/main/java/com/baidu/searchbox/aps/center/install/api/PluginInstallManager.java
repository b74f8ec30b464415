package com.baidu.searchbox.aps.center.install.api;

/** The plug-in install API. */
public class PluginInstallManager {

    /** How far a plug-in's download is: bytes so far, of all, and the speed. */
    public static class DownloadProgressData {
        public String packageName;
        public long currentBytes;
        public long totalBytes;
        public long speed;

        public DownloadProgressData() {
        }

        public DownloadProgressData(DownloadProgressData data) {
            packageName = data.packageName;
            currentBytes = data.currentBytes;
            totalBytes = data.totalBytes;
            speed = data.speed;
        }
    }
}
