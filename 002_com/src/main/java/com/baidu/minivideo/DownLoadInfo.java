/*
 * Describes one downloaded item, stored as a LitePal row through DataSupport and passed between
 * Android components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them. Only the eleven core fields and hasNotify go into the Parcel, so
 * time, localPath, readnum, isRead, lasttime, author, duration and isInstallAtOnce come back as
 * defaults after a round trip. Each of several fields has two accessor pairs, such as getTitle and
 * getmTitle, and both pairs reach the same field.
 */
package com.baidu.minivideo;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class DownLoadInfo extends DataSupport implements Parcelable {

    /**
     * The id column is unique and non-null, so the database rejects a row that has no id or
     * repeats an existing one.
     */
    @Column(unique = true, nullable = false)
    private String mDownLoadId;
    private String mDownLoadUrl;
    private String mIconLoadUrl;   //小图标下载地址
    private String mDownLoadType;
    private String mTitle;
    private String mSummary;
    private int mDownLoadState;
    /**
     * No setter relates total and complete size, so a progress ratio built from them needs a guard
     * for a total of 0.
     */
    private long mTotalSize;
    private long mCompleteSize;
    /**
     * Per-thread download data is held as a single String, and its format is left to the code that
     * reads and writes it.
     */
    private String mDownLoadTheradInfos;
    private String mAdditionalInfo;

    public DownLoadInfo() {
    }

    public long getCompleteSize() {
        return mCompleteSize;
    }

    public void setCompleteSize(long completeSize) {
        this.mCompleteSize = completeSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public void setTotalSize(long totalSize) {
        this.mTotalSize = totalSize;
    }

    public String getDownLoadId() {
        return mDownLoadId;
    }

    public void setDownLoadId(String downloadId) {
        this.mDownLoadId = downloadId;
    }

    public String getDownLoadUrl() {
        return mDownLoadUrl;
    }

    public void setDownLoadUrl(String downloadUrl) {
        this.mDownLoadUrl = downloadUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDownLoadTheradInfos() {
        return mDownLoadTheradInfos;
    }

    public void setDownLoadTheradInfos(String mDownLoadTheradInfos) {
        this.mDownLoadTheradInfos = mDownLoadTheradInfos;
    }

    public int getDownLoadState() {
        return mDownLoadState;
    }

    public void setDownLoadState(int mDownLoadState) {
        this.mDownLoadState = mDownLoadState;
    }

    public String getAdditionalInfo() {
        return mAdditionalInfo;
    }

    public void setAdditionalInfo(String mAdditionalInfo) {
        this.mAdditionalInfo = mAdditionalInfo;
    }

    /**
     * hasNotify is the one extra flag that crosses a Parcel, as a one-element boolean array
     * written after the eleven core fields.
     */
    private boolean hasNotify;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mDownLoadId);
        out.writeString(mDownLoadUrl);
        out.writeString(mIconLoadUrl);
        out.writeString(mDownLoadType);
        out.writeString(mTitle);
        out.writeString(mSummary);
        out.writeInt(mDownLoadState);
        out.writeLong(mTotalSize);
        out.writeLong(mCompleteSize);
        out.writeString(mDownLoadTheradInfos);
        out.writeString(mAdditionalInfo);

        // The boolean is wrapped in an array because writeBooleanArray is used, so the reader has
        // to allocate an array of the same length.
        boolean[] booleans = {hasNotify};
        out.writeBooleanArray(booleans);
    }

    /**
     * Android uses this CREATOR to rebuild instances and typed arrays of them from a Parcel.
     */
    public static final Creator<DownLoadInfo> CREATOR = new Creator<DownLoadInfo>() {
        public DownLoadInfo createFromParcel(Parcel in) {
            return new DownLoadInfo(in);
        }

        public DownLoadInfo[] newArray(int size) {
            return new DownLoadInfo[size];
        }
    };

    /**
     * Reads back in the same order writeToParcel wrote, and a mismatch would shift every later
     * value into the wrong field.
     */
    private DownLoadInfo(Parcel in) {
        mDownLoadId = in.readString();
        mDownLoadUrl = in.readString();
        mIconLoadUrl = in.readString();
        mDownLoadType = in.readString();
        mTitle = in.readString();
        mSummary = in.readString();
        mDownLoadState = in.readInt();
        mTotalSize = in.readLong();
        mCompleteSize = in.readLong();
        mDownLoadTheradInfos = in.readString();
        mAdditionalInfo = in.readString();

        // The length of 1 must equal the length written by writeToParcel, or readBooleanArray will
        // not fill the array.
        boolean[] booleans = new boolean[1];
        in.readBooleanArray(booleans);
        hasNotify = booleans[0];
    }

    /**
     * Sets only the eleven Parcel-backed fields, so hasNotify, isInstallAtOnce and the display
     * fields keep their defaults until their setters run.
     */
    public DownLoadInfo(String mDownLoadId, String mDownLoadUrl, String mIcodownloadUrl, String mDownLoadType, String title, String mSummary, int mDownLoadState
            , long mTotalSize, long mCompleteSize, String mDownLoadTheradInfos, String mAdditionalInfo) {
        this.mDownLoadId = mDownLoadId;
        this.mDownLoadUrl = mDownLoadUrl;
        this.mIconLoadUrl = mIcodownloadUrl;
        this.mDownLoadType = mDownLoadType;
        this.mTitle = title;
        this.mSummary = mSummary;
        this.mDownLoadState = mDownLoadState;
        this.mTotalSize = mTotalSize;
        this.mCompleteSize = mCompleteSize;
        this.mDownLoadTheradInfos = mDownLoadTheradInfos;
        this.mAdditionalInfo = mAdditionalInfo;
    }

    /**
     * The m-prefixed getters and setters below act on the same fields as the unprefixed ones
     * above, so mixing the two sets is consistent.
     */
    public String getmDownLoadId() {
        return mDownLoadId;
    }

    public void setmDownLoadId(String mDownLoadId) {
        this.mDownLoadId = mDownLoadId;
    }

    public String getmDownLoadUrl() {
        return mDownLoadUrl;
    }

    public void setmDownLoadUrl(String mDownLoadUrl) {
        this.mDownLoadUrl = mDownLoadUrl;
    }

    public String getmIconLoadUrl() {
        return mIconLoadUrl;
    }

    public void setmIconLoadUrl(String mIconLoadUrl) {
        this.mIconLoadUrl = mIconLoadUrl;
    }

    public void setmDownLoadType(String mDownLoadType) {
        this.mDownLoadType = mDownLoadType;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmSummary() {
        return mSummary;
    }

    public void setmSummary(String mSummary) {
        this.mSummary = mSummary;
    }

    public String getmDownLoadTheradInfos() {
        return mDownLoadTheradInfos;
    }

    public void setmDownLoadTheradInfos(String mDownLoadTheradInfos) {
        this.mDownLoadTheradInfos = mDownLoadTheradInfos;
    }

    public int getmDownLoadState() {
        return mDownLoadState;
    }

    public void setmDownLoadState(int mDownLoadState) {
        this.mDownLoadState = mDownLoadState;
    }

    public long getmCompleteSize() {
        return mCompleteSize;
    }

    public void setmCompleteSize(long mCompleteSize) {
        this.mCompleteSize = mCompleteSize;
    }

    public long getmTotalSize() {
        return mTotalSize;
    }

    public void setmTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }

    public String getmAdditionalInfo() {
        return mAdditionalInfo;
    }

    public void setmAdditionalInfo(String mAdditionalInfo) {
        this.mAdditionalInfo = mAdditionalInfo;
    }


    /**
     * time is public, so it can be assigned directly as well as through setTime, and it is not
     * written to the Parcel.
     */
    public String time;

    private String localPath;
    private int readnum;
    private boolean isRead;
    private long lasttime;
    private String author;
    private String duration;
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public long getLasttime() {
        return lasttime;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public int getReadnum() {
        return readnum;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
    public String getmDownLoadType() {
        return mDownLoadType;
    }

    // set/get 通知栏展示标志
    public boolean isHasNotify() {
        return hasNotify;
    }

    public void setHasNotify(boolean hasNotify) {
        this.hasNotify = hasNotify;
    }

    /**
     * Like the display fields, this flag is left out of the Parcel and is false in any copy
     * rebuilt from one.
     */
    private boolean isInstallAtOnce;
    /**
     * 静默安装标志位
     */
    public boolean isInstallAtOnce() {
        return isInstallAtOnce;
    }

    public void setInstallAtOnce(boolean installAtOnce) {
        isInstallAtOnce = installAtOnce;
    }
}
