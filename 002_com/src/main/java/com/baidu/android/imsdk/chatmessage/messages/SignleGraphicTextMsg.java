package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/**
 * A single article card (type 8). Its content is a JSON object with title, digest, cover, url
 * and the card's type.
 */
public class SignleGraphicTextMsg extends ChatMsg {

    public SignleGraphicTextMsg() {
        setMsgType(8);
    }

    private String field(String name) {
        try {
            return new JSONObject(getMsgContent()).optString(name, null);
        } catch (Exception e) {
            return null;
        }
    }

    public String getTitle() {
        return field("title");
    }

    public String getDigest() {
        return field("digest");
    }

    public String getCover() {
        return field("cover");
    }

    public String getArticleUrl() {
        return field("url");
    }

    public String getType() {
        return field("type");
    }
}
