/*
 * One row of a chat or assistant list, as a NewsItem with chat-specific fields; converters fill
 * the public fields directly, while fromJson builds rows from server JSON.
 */
package com.baidu.minivideo.im.entity;

import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

public class ChatItemEntity extends NewsItem {

    public boolean isGroup;
    public String name = null;
    public String description = null;
    public String iconUrl = null;
    /**
     * The -1 and null defaults mark fields that nothing has set yet.
     */
    public int type = -1;
    public boolean hasRead = false; // 是否已读
    public String formattedTime = null;
    public long time = -1;
    public int defaultIconType = -1;

    public UserInfo userInfo;

    public ChatItemEntity() {
        super();
    }

    public ChatItemEntity(String type, String avatar, String title, String time, String scheme,
            UserInfo userInfo) {
        super(type, avatar, title, time, scheme);
        this.userInfo = userInfo;
    }

    /**
     * Returns null when the JSON is null, when tpl or userInfo is missing (getString and
     * getJSONObject throw, and the catch swallows it), or when tpl is not a type
     * AssistantChatTypes accepts; the other keys are optional and default to empty strings.
     */
    public static ChatItemEntity fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            String type = json.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(type)) {
                return null;
            }

            UserInfo userInfo = UserInfo.parse(json.getJSONObject("userInfo"));
            String avatar = json.optString("avatar");
            String title = json.optString("name");
            String time = json.optString("datetimeText");
            String scheme = json.optString("scheme");
            ChatItemEntity entity = new ChatItemEntity(type, avatar, title, time, scheme, userInfo);
            return entity;

        } catch (Exception e) {
            // ignore
        }
        return null;
    }
}
