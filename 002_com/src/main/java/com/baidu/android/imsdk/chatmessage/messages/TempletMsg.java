/*
 * Reads title and body from its JSON content anew on every getter call.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/**
 * A template notice (type 12): a title and a body text, given as JSON {"title", "content"}.
 */
public class TempletMsg extends ChatMsg {

    public TempletMsg() {
        setMsgType(12);
    }

    private String field(String name) {
        try {
            // Both a missing key and content that does not parse yield an empty string.
            return new JSONObject(getMsgContent()).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    public String getTitle() {
        return field("title");
    }

    public String getContent() {
        return field("content");
    }
}
