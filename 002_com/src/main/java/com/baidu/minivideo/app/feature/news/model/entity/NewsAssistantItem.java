/*
 * Wraps an AssistantInfo as a list row with the fixed view type "msgAssistant", passing its icon,
 * name, time and scheme to the base item and keeping the whole info for the other fields.
 */
package com.baidu.minivideo.app.feature.news.model.entity;

import com.baidu.minivideo.app.feature.news.model.card.NewsItem;

/**
 * The message assistant's row of the message list ("msgAssistant"): its name, latest text, time,
 * icon, the scheme it opens and whether it has something unread.
 */
public class NewsAssistantItem extends NewsItem {
    private final AssistantInfo assistantInfo;

    /**
     * assistantInfo must not be null, since its fields are read before it is stored.
     */
    public NewsAssistantItem(AssistantInfo assistantInfo) {
        super("msgAssistant", assistantInfo.iconUrl, assistantInfo.mUserName, assistantInfo.time, assistantInfo.scheme);
        this.assistantInfo = assistantInfo;
    }

    public AssistantInfo getAssistantInfo() {
        return assistantInfo;
    }

    /**
     * Has public mutable fields; description and unread reach the row only through
     * getAssistantInfo.
     */
    public static class AssistantInfo {
        public String mUserName;
        public String description;
        public String time;
        public String iconUrl;
        public String scheme;
        public boolean unread;
    }
}
