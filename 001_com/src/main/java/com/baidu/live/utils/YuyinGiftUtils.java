/*
 * Turns a JSON array string into a list of gift receivers, each holding a uk and a name.
 */
package com.baidu.live.utils;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the receivers of a voice-room gift.
 */
public class YuyinGiftUtils {
    public static class Receiver {
        public String uk;
        public String name;
    }

    /**
     * receiverUksAndNameJson is a JSON array of {"uk": ..., "name": ...}; null when it is empty or
     * not such an array.
     */
    public static List<Receiver> parseReceiver(String receiverUksAndNameJson) {
        if (TextUtils.isEmpty(receiverUksAndNameJson)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(receiverUksAndNameJson);
            List<Receiver> receivers = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped, so the list can be shorter than
                // the array.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    Receiver receiver = new Receiver();
                    // optString does not throw for a missing key, so an entry that lacks uk or
                    // name still yields a Receiver.
                    receiver.uk = item.optString("uk");
                    receiver.name = item.optString("name");
                    receivers.add(receiver);
                }
            }
            // A valid but empty array gives an empty list, whereas an empty string gives null.
            return receivers;
        } catch (Exception e) {
            // Malformed JSON, or a top level that is not an array, ends here.
            return null;
        }
    }
}
