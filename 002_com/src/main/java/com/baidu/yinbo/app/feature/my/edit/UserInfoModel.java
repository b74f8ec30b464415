/*
 * Parses the user JSON into a display name and an optional Nickname holding the editable flag and
 * the reason it is locked.
 */
package com.baidu.yinbo.app.feature.my.edit;

import org.json.JSONObject;

/**
 * A user's editable profile as ucenter/user returns it: the name, and whether the nickname may be
 * changed ("nickname": {"editable": 0|1, "noneditable": the reason it may not}; none: it may).
 */
public class UserInfoModel {
    private String name;
    private Nickname nickname;

    public static UserInfoModel parse(JSONObject data) {
        UserInfoModel model = new UserInfoModel();
        // A missing name becomes "" rather than null.
        model.name = data.optString("name");
        JSONObject nickname = data.optJSONObject("nickname");
        // Without a "nickname" object the field stays null. For example {"nickname":{}} gives
        // editable 1 and a reason of "".
        if (nickname != null) {
            model.nickname = new Nickname(nickname.optInt("editable", 1), nickname.optString("noneditable"));
        }
        return model;
    }

    public String getName() {
        return name;
    }

    public Nickname getNickname() {
        return nickname;
    }

    public static class Nickname {
        private final int mEditable;
        private final String mNoneditable;

        Nickname(int editable, String noneditable) {
            mEditable = editable;
            mNoneditable = noneditable;
        }

        /**
         * 0 means locked; any other value, including the default 1, lets UserInfoEditActivity open
         * the dialog.
         */
        public int getmEditable() {
            return mEditable;
        }

        public String getmNoneditable() {
            return mNoneditable;
        }
    }
}
