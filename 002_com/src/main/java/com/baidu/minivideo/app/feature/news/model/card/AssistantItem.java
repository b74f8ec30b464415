/*
 * Builds a message-center entry from a JSON object and keeps it only when its "tpl" names a view
 * type that AssistantChatTypes accepts. Fields are read with optString, so missing keys become
 * empty strings instead of causing a failure.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import org.json.JSONObject;

/**
 * The message assistant's entry ("msgAssistant"): icon, name, time text and the scheme it opens,
 * in the keys of the other message-center entries.
 */
public class AssistantItem extends NewsItem {

    public AssistantItem(String viewType, String iconUrl, String title, String date, String jumpScheme) {
        super(viewType, iconUrl, title, date, jumpScheme);
    }

    /**
     * Returns null for a null object or an unaccepted template; icon, name, time and cmd map to
     * the item's icon, title, date and jump scheme, in that order.
     */
    @Nullable
    public static AssistantItem parseAssistant(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        String viewType = jsonObject.optString("tpl");
        if (!AssistantChatTypes.isTypeValid(viewType)) {
            return null;
        }
        return new AssistantItem(viewType, jsonObject.optString("icon"), jsonObject.optString("name"),
                jsonObject.optString("time"), jsonObject.optString("cmd"));
    }
}
