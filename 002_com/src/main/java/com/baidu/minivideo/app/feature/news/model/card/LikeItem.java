/*
 * Builds like notifications from JSON. parseLike validates the tpl type, parses the nested
 * userInfo and converts the seconds-based time. It builds the item with the user's icon as its
 * icon plus the poster image, then copies the log extension, id, vid, original time, dynamic
 * title, author name and web URL through setters. The web URL setter is private, so parseLike is
 * the only place here that fills it.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.haokan.utils.TimeUtils;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * Like item.
 */
public class LikeItem extends NewsItem {
    private UserInfo mUserInfo;
    private String mPoster;
    private String mVid;

    private String mWebUrl;

    public LikeItem() {
    }

    public LikeItem(String viewType, String iconUrl, String title, String date, String jumpScheme, String poster, UserInfo userInfo) {
        super(viewType, iconUrl, title, date, jumpScheme);
        mPoster = poster;
        mUserInfo = userInfo;
    }

    public String getPoster() {
        return mPoster;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }


    public void setVid(String vid) {
        mVid = vid;
    }

    @Nullable
    public static LikeItem parseLike(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            LikeItem item = null;

            // A missing userInfo throws. A userInfo whose parse returns null makes the icon read
            // below throw, and either way the method returns null.
            UserInfo user = UserInfo.parse(jsonObject.getJSONObject("userInfo"));
            long date = 0;
            String dateString = "";
            String datetime = jsonObject.optString("time");
            // A missing or non-numeric time leaves date 0 and the display date empty; 5 seconds
            // becomes 5000 ms.
            try {
                date = Long.parseLong(datetime) * 1000;
                dateString = TimeUtils.convertTimeToFormatForMiniVideo(date);
            } catch (NumberFormatException e) {
            }

            item = new LikeItem(type,
                    user.mUserIcon,
                    jsonObject.optString("title"),
                    dateString,
                    jsonObject.optString("cmd"),
                    jsonObject.optString("poster_exquisite"),
                    user);

            item.setLogExt(jsonObject.optString("log_ext"));
            item.setNotificationId(jsonObject.getLong("id"));
            item.setLongTypeDate(date);
            item.setVid(jsonObject.optString("vid"));
            item.setOriginalTime(TimeUtils.convertTimeToFormatForMiniVideo(jsonObject.optLong("ori_time") * 1000));
            item.setDynamicTitle(jsonObject.optString("dynamic_title"));
            item.setAuthorName(jsonObject.optString("author_name"));
            // An absent web_url is stored as an empty string.
            item.setWebUrl(jsonObject.optString("web_url", ""));
            return item;
        } catch (Exception e) {
            return null;
        }

    }


    public String getWebUrl() {
        return mWebUrl;
    }

    private void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }
}
