/*
 * Reads title, text and image from its JSON content on each call rather than caching them.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/**
 * A service card (type 21): a title, a text and an image, given as JSON {"title", "text", "image"}.
 */
public class SmartMsg extends ChatMsg {

    public SmartMsg() {
        setMsgType(21);
    }

    private String field(String name) {
        try {
            // An absent key gives an empty string and unparsable content gives "" too, so the
            // getters never return null.
            return new JSONObject(getMsgContent()).optString(name);
        } catch (Exception e) {
            return "";
        }
    }

    public String getTitle() {
        return field("title");
    }

    public String getText() {
        return field("text");
    }

    public String getImage() {
        return field("image");
    }
}
