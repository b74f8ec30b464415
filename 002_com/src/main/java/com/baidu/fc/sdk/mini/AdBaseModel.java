/*
 * Base of parsed ads: the constructor reads the identity fields, and subclasses parse their
 * content and check validity.
 */
package com.baidu.fc.sdk.mini;

import android.text.TextUtils;

import com.baidu.fc.sdk.ParseError;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ad parsed from its JSON: id ("id"), template ("tpl_name") and content ("content", read by
 * parseContent); checkDataValid says whether it can be shown.
 */
public abstract class AdBaseModel implements Serializable {
    public final int mType;
    public final String mReqId;
    public final String mCookie;
    public final String mId;
    public final String mTplName;

    public AdBaseModel(int type, JSONObject json, String reqid, String cookie) {
        mType = type;
        mReqId = reqid;
        mCookie = cookie;
        // A null json leaves id and template empty, which checkDataValid later rejects.
        mId = json == null ? "" : json.optString("id");
        mTplName = json == null ? "" : json.optString("tpl_name");
    }

    public abstract void parseContent(JSONObject obj) throws ParseError;

    /** An ad needs an id and a template. */
    protected void checkDataValid() throws ParseError {
        // The id is checked first: code 1 for a missing id, code 2 for a missing template, so an
        // ad lacking both reports 1.
        if (TextUtils.isEmpty(mId)) {
            throw ParseError.contentError(1, mTplName);
        }
        if (TextUtils.isEmpty(mTplName)) {
            throw ParseError.contentError(2, mTplName);
        }
    }
}
