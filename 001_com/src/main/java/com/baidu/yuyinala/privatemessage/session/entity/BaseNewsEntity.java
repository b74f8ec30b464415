/*
 * Base model for rows in the message list, holding the shared display fields (icon, title, date,
 * jump scheme, view type) and the JSON key names the parsers use. The static parseToObject reads
 * the "tpl" type and rejects it unless NewsViewType.isTypeValid accepts it. It passes the
 * "usermessage" type to MyMessageEntity.parseToObject, and every other type yields null. The
 * nested NewsUserInfoEntity parses the "userInfo" sub-object for subclasses. Long date, log
 * extension and notification id are not filled by parsing and are set only through their setters.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import androidx.annotation.Nullable;

import com.baidu.yuyinala.privatemessage.session.NewsViewType;

import org.json.JSONObject;

public class BaseNewsEntity {
    protected static final String JSON_KEY_ID = "id";

    protected static final String JSON_KEY_CMD = "cmd";

    protected static final String JSON_KEY_AVATAR = "avatar";
    protected static final String JSON_KEY_NAME = "name";
    protected static final String JSON_KEY_TITLE = "title";
    protected static final String JSON_KEY_CONTENT = "content";
    /**
     * The type tag is read from "tpl", not "type".
     */
    protected static final String JSON_KEY_TYPE = "tpl";
    protected static final String JSON_KEY_SCHEME = "scheme";
    protected static final String JSON_KEY_DATE = "datetimeText";
    protected static final String JSON_KEY_USERINFO = "userInfo"; // 子json对象
    protected static final String JSON_KEY_COMMENT_GOD = "commentGod";
    protected static final String JSON_KEY_POSTER_EXQUISITE = "poster_exquisite";

    protected static final String JSON_KEY_IMAGE_LIST = "image_list";//帖子图片

    protected static final String JSON_KEY_REPLY_IMAGE_LIST = "reply_image_list";

    protected static final String JSON_KEY_DAREN = "daren";
    protected static final String JSON_KEY_DAREN_URL = "darenUrl";
    protected static final String JSON_KEY_HAS_NEW = "hasNew";
    protected static final String JSON_KEY_TIME = "time";
    protected static final String JSON_KEY_DESCRIBE = "describe";
    protected static final String JSON_KEY_SHOW = "show";


    /**
     * User details attached to a message; mShow stays -1 when the JSON has no "show" value.
     */
    public static class NewsUserInfoEntity {
        public String mUserid;
        public String mUserName;
        public String mUserIcon;
        public String mUserScheme;
        public boolean mCommentGod;

        public boolean mDaren;
        public String mDarenUrl;
        public boolean mHasNew;
        public String mDescribe;
        public String mShowTime;
        public int mShow = -1;

        public NewsUserInfoEntity() {
        }

        public NewsUserInfoEntity(String userid, String userName, String userIcon, String userScheme) {
            this.mUserid = userid;
            this.mUserName = userName;
            this.mUserIcon = userIcon;
            this.mUserScheme = userScheme;
        }

        /**
         * Only "id" is mandatory: getString throws when it is missing, the catch swallows that
         * before any object exists, and null is returned. All other keys use opt* defaults, so
         * once the id is read the result is non-null.
         */
        @Nullable
        public static NewsUserInfoEntity parseToObject(JSONObject obj) {
            if (obj == null) {
                return null;
            }
            NewsUserInfoEntity userInfo = null;
            String userid, userName, scheme, iconUrl;
            try {
                userid = obj.getString(JSON_KEY_ID);
                userName = obj.optString(JSON_KEY_NAME);
                // JSON_KEY_ICON is declared further down the class, which is allowed because
                // static constants can be referenced regardless of declaration order. The scheme
                // comes from "cmd", not "scheme".
                iconUrl = obj.optString(JSON_KEY_ICON);
                scheme = obj.optString(JSON_KEY_CMD);
                userInfo = new NewsUserInfoEntity(userid, userName, iconUrl, scheme);
                // Numeric flag: any value above 0 is true, e.g. 2 → true, while 0 or a missing key
                // → false; mCommentGod follows the same rule.
                userInfo.mDaren = obj.optInt(JSON_KEY_DAREN, 0) > 0;
                userInfo.mDarenUrl = obj.optString(JSON_KEY_DAREN_URL);

                userInfo.mHasNew = obj.optBoolean(JSON_KEY_HAS_NEW, false);

                userInfo.mShowTime = obj.optString(JSON_KEY_TIME, "");
                userInfo.mDescribe = obj.optString(JSON_KEY_DESCRIBE, "");

                userInfo.mShow = obj.optInt(JSON_KEY_SHOW, -1);

                userInfo.mCommentGod = obj.optInt(JSON_KEY_COMMENT_GOD, 0) > 0;

            } catch (Exception e) {

            }
            return userInfo;
        }
    }

    protected static final String JSON_KEY_FOLLOWINFO = "followInfo";

    protected static final String JSON_KEY_VID = "vid";
    /**
     * Same key string as JSON_KEY_CONTENT, so both names read one field.
     */
    protected static final String JSON_KEY_DETAIL = "content";

    protected static final String JSON_KEY_ICON = "icon";
    protected static final String JSON_KEY_CONTENTSTATUSE = "contentStatus"; // 内容状态
    protected static final String JSON_KEY_REPLYSTATUS = "replyStatus"; // 回复状态

    protected static final String JSON_KEY_COMMENT = "comment";

    protected static final String JSON_KEY_REPLY = "reply"; // 回复内容

    protected static final String JSON_KEY_LOG_EXT = "log_ext";


    protected static final String JSON_KEY_VIDEOCMD = "videoCmd";


    /**
     * Filled from the constructor argument; subclasses that declare their own public iconUrl field
     * keep a separate value.
     */
    protected String mIconUrl;

    protected String mTitle;

    protected String mDate;

    protected String mJumpScheme;

    /**
     * Holds the "tpl" value for entities parsed from JSON; UserMessageCreator sets it to
     * "usermessage" directly.
     */
    protected String mViewType;

    /**
     * Set only via setLongTypeDate and kept separate from the display string mDate.
     */
    protected long mLongTypeDate;

    protected String mLogExt;

    protected long mNotificationId;


    public BaseNewsEntity() {
    }

    public BaseNewsEntity(String viewType, String iconUrl, String title,
                          String date, String jumpScheme) {
        this.mViewType = viewType;
        this.mIconUrl = iconUrl;
        this.mTitle = title;
        this.mDate = date;
        this.mJumpScheme = jumpScheme;
    }

    /**
     * Returns null for a null object, a missing or invalid "tpl", or any valid type other than
     * "usermessage".
     */
    @Nullable
    public static BaseNewsEntity parseToObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        String type;
        BaseNewsEntity result = null;
        try {
            type = obj.getString(JSON_KEY_TYPE);
            if (!NewsViewType.isTypeValid(type)) {
                return null;
            }
        } catch (Exception e) {
            return null;
        }

        if ("usermessage".equals(type)) {
            result = MyMessageEntity.parseToObject(obj);
        }

        return result;
    }

    public String getDate() {
        return mDate;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getLogExt() {
        return mLogExt;
    }

    public long getLongTypeDate() {
        return mLongTypeDate;
    }

    public long getNotificationId() {
        return mNotificationId;
    }

    public String getScheme() {
        return mJumpScheme;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getViewType() {
        return mViewType;
    }

    public void setLogExt(String mLogExt) {
        this.mLogExt = mLogExt;
    }

    public void setLongTypeDate(long longTypeDate) {
        this.mLongTypeDate = longTypeDate;
    }

    public void setNotificationId(long notificationId) {
        this.mNotificationId = notificationId;
    }

    public void setViewType(String type) {
        mViewType = type;
    }

}
