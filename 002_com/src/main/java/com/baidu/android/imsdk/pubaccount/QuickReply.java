/*
 * Turns a server menu into a version number and an ordered button list, each button pairing a name
 * with an optional action made of a type and a value; fromJson is the only code here that adds
 * buttons.
 */
package com.baidu.android.imsdk.pubaccount;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A public account's quick-reply menu: its version and buttons, each a name and the action it
 * takes (type 0: open the address in value).
 */
public class QuickReply {
    private long mVersionId;
    private final List<ReplyContent> mButtonList = new ArrayList<>();

    /** From the IM server's menu ({"version_id", "buttons": [{"name", "act": {"type", "value"}}]}). */
    public static QuickReply fromJson(JSONObject json) {
        QuickReply reply = new QuickReply();
        reply.mVersionId = json.optLong("version_id");
        JSONArray buttons = json.optJSONArray("buttons");
        // A missing "buttons" array leaves the list empty, and the version reads 0 when absent.
        for (int i = 0; buttons != null && i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            JSONObject act = button.optJSONObject("act");
            reply.mButtonList.add(new ReplyContent(button.optString("name"),
                    act == null ? null : new Act(act.optInt("type"), act.optString("value"))));
        }
        return reply;
    }

    public long getVersionId() {
        return mVersionId;
    }

    public List<ReplyContent> getButtonList() {
        // Returns the live list itself, so changes a caller makes to it show up in this menu.
        return mButtonList;
    }

    public static class ReplyContent {
        private final String mName;
        private final Act mAct;

        public ReplyContent(String name, Act act) {
            mName = name;
            mAct = act;
        }

        public String getName() {
            return mName;
        }

        /** The action, or null for a button that does nothing. */
        public Act getAct() {
            return mAct;
        }
    }

    public static class Act {
        private final int mType;
        private final String mValue;

        public Act(int type, String value) {
            mType = type;
            mValue = value;
        }

        public int getType() {
            return mType;
        }

        public String getValue() {
            return mValue;
        }
    }
}
