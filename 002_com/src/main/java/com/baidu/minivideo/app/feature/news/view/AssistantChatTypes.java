/*
 * Maps each message template string to the list view type that draws it, and isTypeValid tells
 * whether a template has an entry at all.
 */
package com.baidu.minivideo.app.feature.news.view;

import java.util.HashMap;
import java.util.Map;

/**
 * The message center's row templates: the "tpl" of a message and the list view type that shows
 * it. A template not listed here is not shown.
 */
public class AssistantChatTypes {
    /**
     * Filled once in the static block; the values run from 0 to 16, but no template maps to 11.
     */
    public static final Map<String, Integer> TPL_TYPE_MAP = new HashMap<>();

    static {
        TPL_TYPE_MAP.put("loadmore", 0);
        TPL_TYPE_MAP.put("notification", 1);
        TPL_TYPE_MAP.put("interval", 2);
        TPL_TYPE_MAP.put("banner", 3);
        TPL_TYPE_MAP.put("like", 4);
        TPL_TYPE_MAP.put("follow", 5);
        TPL_TYPE_MAP.put("comment", 6);
        TPL_TYPE_MAP.put("usermessage", 7);
        TPL_TYPE_MAP.put("msgAssistant", 8);
        TPL_TYPE_MAP.put("merge", 9);
        TPL_TYPE_MAP.put("groupmessage", 10);
        TPL_TYPE_MAP.put("msgMain", 12);
        TPL_TYPE_MAP.put("zan_comment", 13);
        TPL_TYPE_MAP.put("zan_comment_reply", 14);
        TPL_TYPE_MAP.put("dynamic_comment", 15);
        TPL_TYPE_MAP.put("dynamic_like", 16);
    }

    public static boolean isTypeValid(String tpl) {
        // A null or unknown template gives false.
        return TPL_TYPE_MAP.containsKey(tpl);
    }
}
