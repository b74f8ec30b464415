/*
 * Message-list entity that adds per-conversation fields and parsed user details to BaseNewsEntity.
 * Its parseToObject builds an instance from a JSON object whose "tpl" is valid, taking the avatar,
 * name, datetime text and scheme into the base fields.
 */
package com.baidu.yuyinala.privatemessage.session.entity;

import com.baidu.yuyinala.privatemessage.session.NewsViewType;

import org.json.JSONObject;

public class MyMessageEntity extends BaseNewsEntity{
    /**
     * These public fields are separate from the base class's mIconUrl and mTitle. The constructors
     * fill only the base fields, so iconUrl and name stay null unless assigned directly.
     */
    public String          name            = null;
    public String          description     = null;
    public String          iconUrl         = null;
    public int             type            = -1;
    public boolean         hasRead         = false;
    public String          formattedTime   = null;
    public long            time            = -1;
    public boolean isGroup;
    public int           classType;

    public boolean isMarkTop;
    public int           isShow;
    public long          markTopTime;
    public int defaultIconType = -1;

    /**
     * Integer codes for the kind of conversation a message belongs to.
     */
    public interface MsgType {
        int USER =  0;
        int ZHIDAHAO =  1;
        int GROUP =  2;
        int STARGROUP =  11;
        int QUIT_GROUP =  10000;
    }

    public NewsUserInfoEntity mNewsUserInfoEntity;

    public MyMessageEntity() {

    }

    public MyMessageEntity(String viewType, String iconUrl, String title, String date, String jumpScheme) {
        super(viewType, iconUrl, title, date, jumpScheme);
    }


    public MyMessageEntity(String viewType, String iconUrl, String title, String date, String jumpScheme, NewsUserInfoEntity newsUserInfoEntity) {
        super(viewType, iconUrl, title, date, jumpScheme);
        mNewsUserInfoEntity = newsUserInfoEntity;
    }

    public static MyMessageEntity parseToObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        String type;
        MyMessageEntity  result = null;
        try {
            type = obj.getString(JSON_KEY_TYPE);
            if (!NewsViewType.isTypeValid(type)) {
                return null;
            }

            JSONObject userInfoObject;
            NewsUserInfoEntity userInfo;
            // A missing or non-object "userInfo" makes getJSONObject throw, so the whole parse
            // returns null even though the other keys could be read.
            userInfoObject = obj.getJSONObject(JSON_KEY_USERINFO);
            userInfo = NewsUserInfoEntity.parseToObject(userInfoObject);

            String userName, date;
            String iconUrl;
            iconUrl = obj.optString(JSON_KEY_AVATAR);
            userName = obj.optString(JSON_KEY_NAME);
            date = obj.optString(JSON_KEY_DATE);
            String scheme = obj.optString(JSON_KEY_SCHEME);

            // The "name" value becomes the base title.
            result = new MyMessageEntity(type, iconUrl, userName, date, scheme, userInfo);
        } catch (Exception e) {
            return null;
        }

        return result;
    }
}
