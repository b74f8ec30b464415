/*
 * Builds follow notifications from JSON. parseFollow validates the tpl type, parses the nested
 * followInfo into a follow entity and userInfo into a user, and converts the time. It then sets
 * the log extension, notification id and millisecond date on the item. Null input, an invalid type
 * or any exception yields null.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.haokan.utils.TimeUtils;
import com.baidu.minivideo.app.feature.follow.FollowEntity;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * Follow item.
 */
public class FollowItem extends NewsItem {
    private UserInfo mUserInfo;
    private FollowEntity mFollowEntity;

    public FollowItem() {
    }

    public FollowItem(String viewType, String iconUrl, String title, String date, String jumpScheme, FollowEntity followEntity, UserInfo userInfo) {
        super(viewType, iconUrl, title, date, jumpScheme);
        mUserInfo = userInfo;
        mFollowEntity = followEntity;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public FollowEntity getFollowEntity() {
        return mFollowEntity;
    }

    @Nullable
    public static FollowItem parseFollow(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            // Both nested objects are required: getJSONObject throws when either is absent, and
            // the item is dropped.
            FollowEntity followEntity = FollowEntity.parseJSON(jsonObject.getJSONObject("followInfo"));
            UserInfo user = UserInfo.parse(jsonObject.getJSONObject("userInfo"));
            long date = 0;
            String dateString = "";
            String datetime = jsonObject.optString("time");
            // Time is in seconds; an empty or non-numeric value keeps date 0 and an empty display
            // string.
            try {
                date = Long.parseLong(datetime) * 1000;
                dateString = TimeUtils.convertTimeToFormatForMiniVideo(date);
            } catch (NumberFormatException e) {
            }
            FollowItem item = new FollowItem(type,
                    user.mUserIcon,
                    jsonObject.optString("title"),
                    dateString,
                    jsonObject.optString("cmd"),
                    followEntity, user);
            item.setLogExt(jsonObject.optString("log_ext"));
            // The id is mandatory here, unlike the optional fields read with opt methods.
            item.setNotificationId(jsonObject.getLong("id"));
            item.setLongTypeDate(date);

            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
