/*
 * Parses the fields every ad shares on top of AdBaseModel: the operate block into an Operator,
 * extra_param, experiment and floor. All are read once in the constructor and kept final. The
 * download task is built lazily from the id and the operator URL, then cached. Every caller of
 * download therefore gets the same object and shares its progress state.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.sdk.mini.AdBaseModel;

import org.json.JSONObject;

/**
 * An ad with its operation (what its button does: "operate", with a download of an app when its
 * type is "download"), common fields, experiment and floor in the feed.
 */
public abstract class AdModel extends AdBaseModel {

    public static class Operator implements java.io.Serializable {
        public String type;
        public String url;
        public String pkgName;
    }

    public static class Common implements java.io.Serializable {
        public String extraParam;
    }

    private final Operator mOperator;
    private final Common mCommon;
    private final AdExperiment mExperiment;
    private final int mFloor;
    private AdDownloadTask mDownload;

    public AdModel(int type, JSONObject json, String reqid, String cookie) {
        super(type, json, reqid, cookie);
        // A missing operate object leaves an empty Operator with null fields, so
        // isOperatorDownload is false.
        JSONObject operate = json == null ? null : json.optJSONObject("operate");
        mOperator = new Operator();
        if (operate != null) {
            mOperator.type = operate.optString("type");
            mOperator.url = operate.optString("url");
            mOperator.pkgName = operate.optString("package_name");
        }
        mCommon = new Common();
        // The null default of optString keeps a missing extra_param as null instead of an empty
        // string.
        mCommon.extraParam = json == null ? null : json.optString("extra_param", null);
        mExperiment = json == null ? null : AdExperiment.fromJson(json.optJSONObject("experiment"));
        // floor is 0 when it is missing or not numeric.
        mFloor = json == null ? 0 : json.optInt("floor");
    }

    public boolean isOperatorDownload() {
        // Exact, case-sensitive match on the type; a null type gives false.
        return "download".equals(mOperator.type);
    }

    public Operator operator() {
        return mOperator;
    }

    public Common common() {
        return mCommon;
    }

    public AdExperiment experimentInfo() {
        return mExperiment;
    }

    public int getFloor() {
        return mFloor;
    }

    /** The download of a download ad, made once. */
    public synchronized AdDownloadTask download() {
        // Non-download ads always get null. The method is synchronized so concurrent first callers
        // do not make two tasks.
        if (mDownload == null && isOperatorDownload()) {
            mDownload = new AdDownloadTask();
            mDownload.adId = mId;
            mDownload.downloadUrl = mOperator.url;
            mDownload.packageName = mOperator.pkgName;
        }
        return mDownload;
    }

    /** The model the ad was parsed into. */
    public abstract AdModel getRawModel();
}
