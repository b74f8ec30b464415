/*
 * Keeps the card fields alongside the content. Every setMsgContent call, including those made by
 * setJsonContent, parses the JSON and refills the fields. The single setters change only the
 * fields and leave the content text as it was.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/**
 * A single article card (type 8): title, digest, cover, article address and the card's type. Its
 * content is a JSON object with those fields ("title", "digest", "cover", "url", "type").
 */
public class SignleGraphicTextMsg extends ChatMsg {
    private String mTitle;
    private String mDigest;
    private String mCover;
    private String mArticleUrl;
    private String mType;

    public SignleGraphicTextMsg() {
        setMsgType(8);
    }

    @Override
    public void setMsgContent(String content) {
        // The content is stored before parsing, so even text that is not JSON is kept and returned
        // by getMsgContent.
        super.setMsgContent(content);
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys read as null, not as an empty string.
            mTitle = json.optString("title", null);
            mDigest = json.optString("digest", null);
            mCover = json.optString("cover", null);
            mArticleUrl = json.optString("url", null);
            mType = json.optString("type", null);
        } catch (Exception e) {
            // On a parse failure only the type is cleared; title, digest, cover and address keep
            // whatever an earlier content or setter gave them.
            mType = null;
        }
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDigest() {
        return mDigest;
    }

    public void setDigest(String digest) {
        mDigest = digest;
    }

    public String getCover() {
        return mCover;
    }

    public void setCover(String cover) {
        mCover = cover;
    }

    public String getArticleUrl() {
        return mArticleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        mArticleUrl = articleUrl;
    }

    public String getType() {
        return mType;
    }

    /** Sets the card's fields at once, as the content JSON the server keeps. */
    public void setJsonContent(String title, String digest, String cover, String url, String icon, int type) {
        try {
            // The type is written as its decimal string, so 3 becomes "3", which getType then
            // returns; "icon" goes into the content, but no field reads it.
            setMsgContent(new JSONObject().put("title", title).put("digest", digest).put("cover", cover)
                    .put("url", url).put("icon", icon).put("type", String.valueOf(type)).toString());
        } catch (org.json.JSONException e) {
            // the values are plain strings
        }
    }
}
