/*
 * Builds a plain notification card from flat JSON fields. parseNotification validates the tpl type
 * and maps avatar, name, datetimeText, content and scheme onto the item, with the name as title
 * and the content as detail. Null input, an invalid type or any exception yields null.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * Notification item.
 */
public class NotificationItem extends NewsItem {
    private String mDetail;

    public NotificationItem() {
    }

    public NotificationItem(String type, String avatar, String username, String datetime, String content, String scheme) {
        super(type, avatar, username, datetime, scheme);
        mDetail = content;
    }

    public String getDetail() {
        return mDetail;
    }

    @Nullable
    public static NotificationItem parseNotification(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String type = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            String avatar = jsonObject.optString("avatar");
            String username = jsonObject.optString("name");
            // The date is taken as ready-made text with no conversion, and no id, log extension or
            // millisecond date is set.
            String datetime = jsonObject.optString("datetimeText");
            String content = jsonObject.optString("content");
            String scheme = jsonObject.optString("scheme");

            return new NotificationItem(type, avatar, username, datetime, content, scheme);
        } catch (Exception e) {
            return null;
        }
    }
}
