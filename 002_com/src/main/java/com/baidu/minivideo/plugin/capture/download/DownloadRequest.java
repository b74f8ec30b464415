/*
 * Describes one download as three fixed values built through the nested Builder; DownloadManager
 * joins folder and name into the target path and adds ".part" to the same name while writing.
 */
package com.baidu.minivideo.plugin.capture.download;

import java.io.File;

/**
 * One file to fetch: its address and where it goes (folder and name).
 */
public class DownloadRequest {
    private final String mUri;
    private final File mFolder;
    private final String mName;

    /**
     * Only the Builder constructs requests.
     */
    private DownloadRequest(String uri, File folder, String name) {
        mUri = uri;
        mFolder = folder;
        mName = name;
    }

    public String getUri() {
        return mUri;
    }

    public File getFolder() {
        return mFolder;
    }

    public String getName() {
        return mName;
    }

    public static class Builder {
        private String mUri;
        private File mFolder;
        private String mName;

        public Builder setUri(String uri) {
            mUri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            mFolder = folder;
            return this;
        }

        public Builder setName(String name) {
            mName = name;
            return this;
        }

        /**
         * Nothing is checked here, so any field left unset reaches the request as null.
         */
        public DownloadRequest build() {
            return new DownloadRequest(mUri, mFolder, mName);
        }
    }
}
