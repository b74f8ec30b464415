/*
 * Holds the fields shared by every news card and routes raw JSON to the right card parser. parse
 * reads the tpl type, checks it with AssistantChatTypes, and dispatches to a type-specific static
 * parser, each of which re-reads and re-checks tpl itself. The nested CommentInfo and UserInfo
 * classes parse sub-objects that the comment, follow, like and merge parsers share. Most fields
 * are filled through setters after construction rather than in the constructor.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.news.model.entity.NewsCommentItem;
import com.baidu.minivideo.app.feature.news.model.entity.NewsLikeItem;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;
import com.baidu.minivideo.im.entity.ChatItemEntity;
import com.pridatec.entity.ImageListEntity;

import org.json.JSONObject;

/**
 * News base item.
 */
public class NewsItem {
    protected String mViewType;
    protected String mIconUrl;
    protected String mTitle;
    protected String mDate;
    protected String mJumpScheme;
    protected long mNotificationId;
    /**
     * The comment, follow and like parsers set this in milliseconds and leave it 0 when the time
     * is missing or not numeric.
     */
    protected long mLongTypeDate;
    /**
     * Holds formatted display text of ori_time, not a raw number.
     */
    protected String mOriginalTime;
    protected String mDynamicTitle;
    protected String mAuthorName;
    protected String mLogExt;

    public NewsItem() {
    }

    public NewsItem(String viewType, String iconUrl, String title, String date, String jumpScheme) {
        mViewType = viewType;
        mIconUrl = iconUrl;
        mTitle = title;
        mDate = date;
        mJumpScheme = jumpScheme;
    }

    public void setViewType(String viewType) {
        mViewType = viewType;
    }

    public void setLogExt(String logExt) {
        mLogExt = logExt;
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

    public void setLongTypeDate(long date) {
        mLongTypeDate = date;
    }

    public void setOriginalTime(String originalTime) {
        mOriginalTime = originalTime;
    }

    public String getOriginalTime() {
        return mOriginalTime;
    }

    public void setDynamicTitle(String dynamicTitle) {
        mDynamicTitle = dynamicTitle;
    }

    public String getDynamicTitle() {
        return mDynamicTitle;
    }

    public void setAuthorName(String authorName) {
        this.mAuthorName = authorName;
    }

    public String getAuthorName() {
        return this.mAuthorName;
    }

    /**
     * Returns null for null input, an invalid type, a valid type with no branch below, or any
     * exception. Otherwise it returns whatever the chosen parser returns, which may itself be
     * null.
     */
    @Nullable
    public static NewsItem parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            // Each branch calls a static parser whose result must be assignable to NewsItem. Three
            // tpl values, comment, zan_comment and zan_comment_reply, all share
            // CommentItem.parseComment.
            if ("notification".equals(type)) {
                return NotificationItem.parseNotification(jsonObject);
            } else if ("banner".equals(type)) {
                return BannerItem.parseBanner(jsonObject);
            } else if ("follow".equals(type)) {
                return FollowItem.parseFollow(jsonObject);
            } else if ("comment".equals(type)) {
                return CommentItem.parseComment(jsonObject);
            } else if ("like".equals(type)) {
                return LikeItem.parseLike(jsonObject);
            } else if ("merge".equals(type)) {
                return MergeItem.parseMerge(jsonObject);
            } else if ("msgAssistant".equals(type)) {
                return AssistantItem.parseAssistant(jsonObject);
            } else if ("usermessage".equals(type)) {
                return ChatItemEntity.fromJson(jsonObject);
            } else if ("msgMain".equals(type)) {
                return MsgMainItem.parseMsgMain(jsonObject);
            } else if ("zan_comment".equals(type)) {
                return CommentItem.parseComment(jsonObject);
            } else if ("zan_comment_reply".equals(type)) {
                return CommentItem.parseComment(jsonObject);
            } else if ("dynamic_comment".equals(type)) {
                return NewsCommentItem.parseComment(jsonObject);
            } else if ("dynamic_like".equals(type)) {
                return NewsLikeItem.parseLike(jsonObject);
            }
        } catch (Exception e) {
            return null;
        }

        return null;
    }

    /**
     * Parsed comment and reply data attached to a comment card; all fields are public and set
     * directly by parse.
     */
    public static class CommentInfo {
        public String mThreadId;
        public String mReplyId;
        public String mCommentReplyId;
        public String mContent;
        public String mReply;
        public int mContentStatus;
        public int mReplyStatus;
        public ImageListEntity mImageList;
        public ImageListEntity mReplyImageList;

        /**
         * Reads every key with opt methods, so missing keys give empty strings or 0 rather than
         * throwing. Only a null object returns null.
         */
        public static CommentInfo parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return null;
            }

            CommentInfo comment = new CommentInfo();
            comment.mContent = jsonObject.optString("content");
            comment.mContentStatus = jsonObject.optInt("contentStatus");
            comment.mReply = jsonObject.optString("reply");
            comment.mReplyStatus = jsonObject.optInt("replyStatus");
            comment.mImageList = ImageListEntity.parse(jsonObject.optJSONObject("image_list"));
            comment.mReplyImageList = ImageListEntity.parse(jsonObject.optJSONObject("reply_image_list"));
            comment.mThreadId = jsonObject.optString("thread_id");
            comment.mReplyId = jsonObject.optString("reply_id");
            comment.mCommentReplyId = jsonObject.optString("comment_reply_id");
            return comment;
        }
    }

    /**
     * User data shared by several card types; mShow defaults to -1 both here and when parse finds
     * no show key.
     */
    public static class UserInfo {
        public String mUserIcon;
        public String mUserName;
        public String mUserid;
        public boolean mDaren;
        public String mDarenUrl;
        public String mUserScheme;
        public boolean mHasNew;
        public String mShowTime;
        public String mDescribe;
        public int mShow = -1;

        public boolean mCommentGod;
        // -1 when the gender field is empty
        public int mGender;
        public int mAge;

        public UserInfo() {
        }


        public UserInfo(String id, String name, String icon, String scheme) {
            mUserid = id;
            mUserName = name;
            mUserIcon = icon;
            mUserScheme = scheme;
        }

        /**
         * Returns null for null input or when id is missing, since the object is created only
         * after getString("id") succeeds.
         */
        @Nullable
        public static UserInfo parse(JSONObject userInfo) {
            if (userInfo == null) {
                return null;
            }

            UserInfo user = null;
            try {
                user = new UserInfo(userInfo.getString("id"),
                        userInfo.optString("name"),
                        userInfo.optString("icon"),
                        userInfo.optString("cmd"));
                // daren and commentGod are ints turned into booleans: any value above 0 is true,
                // and a missing key counts as 0.
                user.mDaren = userInfo.optInt("daren", 0) > 0;
                user.mDarenUrl = userInfo.optString("darenUrl");
                user.mHasNew = userInfo.optBoolean("hasNew", false);
                user.mShowTime = userInfo.optString("time", "");
                user.mDescribe = userInfo.optString("describe", "");
                user.mShow = userInfo.optInt("show", -1);
                user.mCommentGod = userInfo.optInt("commentGod", 0) > 0;
                String gender = userInfo.optString("gender");
                // An empty or missing gender is stored as -1. Otherwise the text must be an
                // integer, so "1" gives 1.
                if (TextUtils.isEmpty(gender)) {
                    user.mGender = -1;
                } else {
                    user.mGender = Integer.parseInt(gender);
                }

                user.mAge = userInfo.optInt("age");
            } catch (Exception e) {
                return user;
            }
            return user;
        }
    }

}
