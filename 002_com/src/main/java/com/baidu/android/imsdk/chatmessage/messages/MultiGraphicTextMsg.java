/*
 * Reads card titles from the JSON array content on demand, parsing the content anew on each call.
 */
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Several article cards in one message (type 9). Its content is a JSON array of cards, each with a
 * "title", "cover" and "url".
 */
public class MultiGraphicTextMsg extends ChatMsg {

    public MultiGraphicTextMsg() {
        setMsgType(9);
    }

    /** The cards' titles, in order (empty when the content is not a card list). */
    public String[] getTitles() {
        try {
            // Any parse failure, including content that is not an array or a card that is not an
            // object, makes the whole result empty. A card without "title" gives "", so
            // [{"title":"A"},{}] yields ["A",""].
            JSONArray cards = new JSONArray(getMsgContent());
            String[] titles = new String[cards.length()];
            for (int i = 0; i < titles.length; i++) {
                JSONObject card = cards.getJSONObject(i);
                titles[i] = card.optString("title");
            }
            return titles;
        } catch (Exception e) {
            return new String[0];
        }
    }
}
