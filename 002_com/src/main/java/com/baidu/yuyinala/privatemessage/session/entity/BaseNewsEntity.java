/*
 * Models one entry in the message list and builds it from server JSON. The static parseToObject
 * reads the "tpl" type and checks it with NewsViewType. It hands only "usermessage" entries on to
 * MyMessageEntity's parser, and returns null for anything else or on any parse error. The nested
 * NewsUserInfoEntity parses a user block the same way: it requires an id and fills every other
 * field with defaults when a key is missing. The protected JSON key constants are shared with
 * subclasses, so they read the same field names.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import androidx.annotation.Nullable;

import com.baidu.yuyinala.privatemessage.session.NewsViewType;

import org.json.JSONObject;

public class BaseNewsEntity {

    /**
     * Holds the sender's profile for an entry; all fields are public and written directly by
     * parseToObject.
     */
    public static class NewsUserInfoEntity {
        public String mUserid;
        public boolean mDaren;
        public boolean mCommentGod;
        public boolean mHasNew;
        public String mDescribe;
        public String mDarenUrl;
        //通知时间
        public String mShowTime;
        /**
         * -1 means the "show" key was absent, as opposed to any value the server sent.
         */
        public int mShow = -1;
        public String mUserName;
        public String mUserIcon;
        public String mUserScheme;

        public NewsUserInfoEntity() {
        }

        public NewsUserInfoEntity(String userId, String userName, String userIcon, String userScheme) {
            mUserid = userId;
            mUserName = userName;
            mUserIcon = userIcon;
            mUserScheme = userScheme;
        }

        @Nullable
        public static NewsUserInfoEntity parseToObject(@Nullable JSONObject json) {
            if (json == null) {
                return null;
            }
            NewsUserInfoEntity entity = null;
            try {
                // getString throws when "id" is missing, which skips the rest and leaves entity
                // null, so a block without an id yields null. The name, icon and cmd keys fall
                // back to empty strings.
                entity = new NewsUserInfoEntity(json.getString(BaseNewsEntity.JSON_KEY_ID),
                        json.optString(BaseNewsEntity.JSON_KEY_NAME),
                        json.optString(BaseNewsEntity.JSON_KEY_ICON),
                        json.optString(BaseNewsEntity.JSON_KEY_CMD));

                // The server sends daren as a number: any value above 0 becomes true, for example
                // 2 gives true, while 0 or a missing key gives false. The commentGod flag below is
                // read the same way.
                entity.mDaren = json.optInt(BaseNewsEntity.JSON_KEY_DAREN, 0) > 0;
                entity.mDarenUrl = json.optString(BaseNewsEntity.JSON_KEY_DAREN_URL);
                entity.mHasNew = json.optBoolean(BaseNewsEntity.JSON_KEY_HAS_NEW, false);
                entity.mShowTime = json.optString(BaseNewsEntity.JSON_KEY_TIME, "");
                entity.mDescribe = json.optString(BaseNewsEntity.JSON_KEY_DESCRIBE, "");
                entity.mShow = json.optInt(BaseNewsEntity.JSON_KEY_SHOW, -1);
                entity.mCommentGod = json.optInt(BaseNewsEntity.JSON_KEY_COMMENT_GOD, 0) > 0;
            } catch (Exception e) {

            }
            return entity;
        }
    }

    protected static final String JSON_KEY_ID = "id";
    protected static final String JSON_KEY_TYPE = "tpl";
    protected static final String JSON_KEY_NAME = "name";
    protected static final String JSON_KEY_AVATAR = "avatar";
    protected static final String JSON_KEY_ICON = "icon";
    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_CONTENT = "content";
    /**
     * Reads the same "content" key as JSON_KEY_CONTENT.
     */
    protected static final String JSON_KEY_DETAIL = "content";
    protected static final String JSON_KEY_DATE = "datetimeText";
    protected static final String JSON_KEY_VID = "vid";
    protected static final String JSON_KEY_CMD = "cmd";
    protected static final String JSON_KEY_REPLY = "reply";
    protected static final String JSON_KEY_IMAGE_LIST = "image_list";
    protected static final String JSON_KEY_REPLY_IMAGE_LIST = "reply_image_list";
    protected static final String JSON_KEY_VIDEOCMD = "videoCmd";
    protected static final String JSON_KEY_CONTENTSTATUSE = "contentStatus";
    protected static final String JSON_KEY_REPLYSTATUS = "replyStatus";
    protected static final String JSON_KEY_DAREN = "daren";
    protected static final String JSON_KEY_DAREN_URL = "darenUrl";
    protected static final String JSON_KEY_POSTER_EXQUISITE = "poster_exquisite";
    protected static final String JSON_KEY_HAS_NEW = "hasNew";
    protected static final String JSON_KEY_TIME = "time";
    protected static final String JSON_KEY_DESCRIBE = "describe";
    protected static final String JSON_KEY_SHOW = "show";
    protected static final String JSON_KEY_USERINFO = "userInfo";
    protected static final String JSON_KEY_COMMENT = "comment";
    protected static final String JSON_KEY_SCHEME = "scheme";
    protected static final String JSON_KEY_FOLLOWINFO = "followInfo";
    protected static final String JSON_KEY_COMMENT_GOD = "commentGod";
    protected static final String JSON_KEY_LOG_EXT = "log_ext";

    protected String mLogExt;
    protected String mViewType;
    protected String mIconUrl;
    protected String mTitle;
    protected String mDate;
    protected String mJumpScheme;
    /**
     * Set from outside through setNotificationId; it stays 0 until then.
     */
    protected long mNotificationId;
    /**
     * A numeric timestamp kept next to the display string mDate, set only through setLongTypeDate.
     */
    protected long mLongTypeDate;

    public BaseNewsEntity() {

    }

    public BaseNewsEntity(String viewType, String iconUrl, String title, String date, String scheme) {
        mViewType = viewType;
        mIconUrl = iconUrl;
        mTitle = title;
        mDate = date;
        mJumpScheme = scheme;
    }

    public void setViewType(String typeson) {
        mViewType = typeson;
    }

    public void setLogExt(String logExt) {
        mLogExt = logExt;
    }

    public String getLogExt() {
        return mLogExt;
    }

    public String getViewType() {
        return mViewType;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public String getScheme() {
        return mJumpScheme;
    }

    public void setNotificationId(long id) {
        mNotificationId = id;
    }

    public long getNotificationId() {
        return mNotificationId;
    }

    public void setLongTypeDate(long time) {
        mLongTypeDate = time;
    }

    public long getLongTypeDate() {
        return mLongTypeDate;
    }

    @Nullable
    public static BaseNewsEntity parseToObject(@Nullable JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            // A missing "tpl" throws here and ends in the catch, so the result is null.
            String typeSon = json.getString(JSON_KEY_TYPE);
            if (!NewsViewType.isTypeValid(typeSon)) {
                return null;
            }

            BaseNewsEntity newsEntity = null;
            // Only "usermessage" has a parser; other types that pass isTypeValid still return
            // null.
            if ("usermessage".equals(typeSon)) {
                newsEntity = MyMessageEntity.parseToObject(json);
            }
            return newsEntity;
        } catch (Exception e) {
        }
        return null;
    }
}
