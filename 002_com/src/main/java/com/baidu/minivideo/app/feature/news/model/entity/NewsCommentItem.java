/*
 * Parses a comment message from JSON into the common fields plus its comment content, and carries
 * a flag for whether that content is shown.
 */
package com.baidu.minivideo.app.feature.news.model.entity;

import org.json.JSONObject;

/** A comment on one of the user's posts ("dynamic_comment"). */
public class NewsCommentItem extends NewsItem {
    private NewsCommentContent mCommentContent;
    /**
     * Set through setContentShown and false until then.
     */
    private boolean mContentShown;

    /** Null without "userInfo", "id" or "comment". */
    public static NewsCommentItem parseComment(JSONObject json) {
        // Any exception while parsing, such as getJSONObject throwing on a missing "comment" key
        // or on null json, makes the result null instead of a half-filled item.
        try {
            NewsCommentItem item = new NewsCommentItem();
            item.parseCommon(json);
            item.mCommentContent = NewsCommentContent.parse(json.getJSONObject("comment"));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public NewsCommentContent getCommentContent() {
        return mCommentContent;
    }

    public void setContentShown(boolean shown) {
        mContentShown = shown;
    }
}
