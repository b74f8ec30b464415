/*
 * Builds its content as a two-field JSON object from an id and an amount.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A red packet (type 2): its id and the amount's text, as content {"id", "amount"}.
 */
public class RedPackMsg extends ChatMsg {
    public RedPackMsg() {
        setMsgType(2);
    }

    public void setJsonContent(String id, String amount) {
        try {
            // Both values are kept as strings, so an amount of "1.50" is stored as text, not as a
            // number.
            setMsgContent(new JSONObject().put("id", id).put("amount", amount).toString());
        } catch (JSONException e) {
            // the values are plain strings
        }
    }
}
