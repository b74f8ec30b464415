/*
 * Builds comment notifications from JSON for the news list. parseComment validates the tpl type,
 * parses the nested userInfo and comment objects, and turns the seconds-based time into
 * milliseconds and display text. It then fills the shared NewsItem fields through setters, with
 * the user's icon becoming the item's icon. The liked flag and web URL live only here and are set
 * after parsing.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.haokan.utils.TimeUtils;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * Comment item.
 */
public class CommentItem extends NewsItem {
    private UserInfo mUserInfo;
    private String mVideoCmd;
    private String mPoster;
    private CommentInfo mComment;

    /**
     * Not read from JSON; stays false until setLiked is called.
     */
    private boolean mLiked;
    private String mVid;

    private String mWebUrl;

    public CommentItem() {
    }

    public CommentItem(String viewType, String iconUrl, String title, String date, String jumpScheme, String videoCmd, String poster, UserInfo userInfo, CommentInfo comment) {
        super(viewType, iconUrl, title, date, jumpScheme);
        mVideoCmd = videoCmd;
        mPoster = poster;
        mUserInfo = userInfo;
        mComment = comment;
    }

    public CommentInfo getComment() {
        return mComment;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public String getVideoCmd() {
        return mVideoCmd;
    }

    public String getPoster() {
        return mPoster;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public boolean isLiked() {
        return mLiked;
    }

    public void setLiked(boolean like) {
        mLiked = like;
    }

    @Nullable
    public static CommentItem parseComment(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            // getJSONObject throws when either key is missing, so the whole item becomes null. A
            // userInfo without an id makes UserInfo.parse return null, and reading its icon below
            // then throws into the same catch.
            UserInfo user = UserInfo.parse(jsonObject.getJSONObject("userInfo"));
            CommentInfo comment = CommentInfo.parse(jsonObject.getJSONObject("comment"));
            long date = 0;
            String dateString = "";
            String datetime = jsonObject.optString("time");
            // optString gives an empty string for a missing time, which parseLong rejects, leaving
            // date 0 and dateString empty. A time of 120 becomes 120000 ms.
            try {
                date = Long.parseLong(datetime) * 1000;
                dateString = TimeUtils.convertTimeToFormatForMiniVideo(date);
            } catch (NumberFormatException e) {
            }
            CommentItem item = new CommentItem(type,
                    user.mUserIcon,
                    jsonObject.optString("title"),
                    dateString,
                    jsonObject.optString("cmd"),
                    jsonObject.optString("videoCmd"),
                    jsonObject.optString("poster_exquisite"),
                    user,
                    comment);
            item.setLogExt(jsonObject.optString("log_ext"));
            // A missing or non-numeric id throws and discards the item.
            item.setNotificationId(jsonObject.getLong("id"));
            item.setLongTypeDate(date);
            item.setVid(jsonObject.optString("vid"));
            // optLong yields 0 when ori_time is absent, and that 0 is still formatted.
            item.setOriginalTime(TimeUtils.convertTimeToFormatForMiniVideo(jsonObject.optLong("ori_time") * 1000));
            item.setDynamicTitle(jsonObject.optString("dynamic_title"));
            item.setAuthorName(jsonObject.optString("author_name"));
            item.setWebUrl(jsonObject.optString("web_url", ""));
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
