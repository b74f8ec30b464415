/*
 * Turns one message's JSON into a NewsItem on top of the card model. parseCommon fills the shared
 * card fields (template, title, time, jump command, icon) and this class's own sender, message id,
 * cover and availability. UserInfo.parseUser and NewsCommentContent.parse read the nested sender
 * and comment objects, and each returns null for a null object. Missing keys read as empty
 * strings, 0 or false through the opt* calls, so only the get* calls in parseCommon can make a
 * parse fail.
 */
package com.baidu.minivideo.app.feature.news.model.entity;

import com.pridatec.model.MediaInfo;

import org.json.JSONObject;

/**
 * A message about one of the user's posts (a comment on it or a like of it): who, which post (its
 * cover image or, without one, its text), the message id the delete goes by, and whether the post
 * is still there.
 */
public class NewsItem extends com.baidu.minivideo.app.feature.news.model.card.NewsItem {
    /**
     * Never null once parseCommon returns, since parseCommon throws before reaching this when
     * "userInfo" is absent.
     */
    protected UserInfo mUserInfo;
    protected String mMessageId;
    protected String mCoverUrl;
    protected String mCoverText;
    protected boolean mUnavailable;

    /** The sender: name, page scheme, and the V badge (shown or not, its icon). */
    public static class UserInfo extends com.baidu.minivideo.app.feature.news.model.card.NewsItem.UserInfo {
        public boolean plusVType;
        public String plusVIcon;
        public boolean showHelpEntry;
        public String scheme;

        /**
         * A missing object gives null rather than a sender with empty fields.
         */
        static UserInfo parseUser(JSONObject json) {
            if (json == null) {
                return null;
            }
            UserInfo user = new UserInfo();
            user.mUserid = json.optString("id");
            user.mUserName = json.optString("name");
            user.mUserIcon = json.optString("icon");
            user.scheme = json.optString("cmd");
            // Any positive number turns the badge on: "plus_v": 2 gives true, while 0, a missing
            // key or a non-numeric value gives false.
            user.plusVType = json.optInt("plus_v") > 0;
            user.plusVIcon = json.optString("plus_v_icon");
            user.showHelpEntry = json.optInt("show_help") > 0;
            return user;
        }
    }

    /** An image quoted from the commented post. */
    public static class OriginalImage {
        private final ImageData mImageData;
        private final String mType;

        OriginalImage(ImageData imageData, String type) {
            mImageData = imageData;
            mType = type;
        }

        public ImageData getImageData() {
            return mImageData;
        }

        public String getType() {
            return mType;
        }
    }

    /**
     * Holds only an image URL, fixed at construction; NewsCommentContent.parse builds it from the
     * "url" key of "original_image".
     */
    public static class ImageData {
        private final String mUrl;

        ImageData(String url) {
            mUrl = url;
        }

        public String getURL() {
            return mUrl;
        }
    }

    /**
     * The comment: its text (contentType 1 is plain text), an optional GIF, and the quoted post
     * (its text, image and status; 0 is shown).
     */
    public static class NewsCommentContent {
        public String mContent;
        public int contentType;
        public MediaInfo gifInfo;
        public String originalText;
        public OriginalImage originalImage;
        public int originalStatus;

        static NewsCommentContent parse(JSONObject json) {
            if (json == null) {
                return null;
            }
            NewsCommentContent content = new NewsCommentContent();
            content.mContent = json.optString("content");
            content.contentType = json.optInt("content_type");
            JSONObject gif = json.optJSONObject("gif");
            if (gif != null) {
                // A GIF is kept only when "gif" is an object, and its width and height default to
                // 0 when absent.
                content.gifInfo = new MediaInfo(gif.optString("url"), gif.optInt("width"), gif.optInt("height"));
            }
            content.originalText = json.optString("original_text");
            JSONObject image = json.optJSONObject("original_image");
            if (image != null) {
                // Without an "original_image" object, originalImage stays null, so readers must
                // check it before calling getImageData.
                content.originalImage = new OriginalImage(new ImageData(image.optString("url")), image.optString("type"));
            }
            // A missing "original_status" reads as 0, the shown state.
            content.originalStatus = json.optInt("original_status");
            return content;
        }
    }

    /** Reads the parts both messages share; "userInfo" and "id" are required. */
    protected void parseCommon(JSONObject json) throws Exception {
        // getString throws when "tpl" is absent, so a message without a template fails here just
        // like one without "userInfo" or "id".
        mViewType = json.getString("tpl");
        // getJSONObject throws for a missing or non-object "userInfo", so parseUser never sees
        // null here and mUserInfo is set before the next line reads its icon.
        mUserInfo = UserInfo.parseUser(json.getJSONObject("userInfo"));
        mIconUrl = mUserInfo.mUserIcon;
        mMessageId = json.getString("id");
        mTitle = json.optString("title");
        mDate = json.optString("time");
        mJumpScheme = json.optString("cmd");
        mCoverUrl = json.optString("cover");
        mCoverText = json.optString("cover_text");
        // Any positive "unavailable" marks the post as gone: 1 gives true, and 0 or a missing key
        // gives false.
        mUnavailable = json.optInt("unavailable") > 0;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getCoverText() {
        return mCoverText;
    }

    public boolean isUnavailable() {
        return mUnavailable;
    }
}
