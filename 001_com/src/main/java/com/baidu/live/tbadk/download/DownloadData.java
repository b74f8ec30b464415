/*
 * A mutable record that FileSerialDownLoader reads for url, path, type and callback, and writes
 * back for size and progress while downloading. Only the id is fixed at construction.
 */
package com.baidu.live.tbadk.download;

/**
 * One file to download: where from, where to, and the type that groups downloads for cancelling.
 */
public class DownloadData {
    private String mId;
    private String mUrl;
    private String mPath;
    private int mType;
    /**
     * Set from the HTTP content length, which is -1 when the server sends none.
     */
    private long mSize;
    /**
     * Updated on the download thread after every written chunk, so a progress callback reads
     * whatever value the field holds when it runs.
     */
    private long mLength;
    private FileDownloadCallBack mCallback;

    public DownloadData(String id) {
        this.mId = id;
    }

    public String getId() {
        return mId;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        // cancelDownloadByType matches on this value, which is 0 unless set.
        this.mType = type;
    }

    /** Total bytes, when the server tells them. */
    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    /** Bytes written so far. */
    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        this.mLength = length;
    }

    public FileDownloadCallBack getCallback() {
        return mCallback;
    }

    public void setCallback(FileDownloadCallBack callback) {
        this.mCallback = callback;
    }
}
