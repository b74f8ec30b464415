/*
 * Holds one activity notice read from a JSON object; fromJson is the only place that fills the
 * fields, and the getters expose a subset of them.
 */
package com.baidu.minivideo.im.entity;

import org.json.JSONObject;

public class ActivityEntity {

    private long groupId;
    private int showNum;
    private boolean isFans;
    private String authorUk;
    private String firstMsg;
    private String secondMsg;
    private String thirdMsg;
    private String fourthMsg;
    private String fifthMsg;
    private String imgUrl;
    private String activityId;

    public ActivityEntity() {
    }

    public long getGroupId() {
        return groupId;
    }

    public boolean isFans() {
        return isFans;
    }

    public int getShowNum() {
        return showNum;
    }

    public String getAuthorUk() {
        return authorUk;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getFirstMsg() {
        return firstMsg;
    }

    public String getSecondMsg() {
        return secondMsg;
    }

    public String getThirdMsg() {
        return thirdMsg;
    }

    /**
     * Returns null only for a null argument; any other object, even an empty one, yields an
     * entity, since the opt readers fall back to 0 or an empty string for missing keys instead of
     * throwing.
     */
    public static ActivityEntity fromJson(final JSONObject activityJson) {
        if (activityJson == null) {
            return null;
        }
        ActivityEntity entity = new ActivityEntity();
        entity.groupId = activityJson.optLong("groupId");
        entity.showNum = activityJson.optInt("shownum");
        entity.imgUrl = activityJson.optString("img");
        entity.firstMsg = activityJson.optString("msg1");
        entity.secondMsg = activityJson.optString("msg2");
        entity.thirdMsg = activityJson.optString("msg3");
        entity.fourthMsg = activityJson.optString("msg4");
        entity.fifthMsg = activityJson.optString("msg5");
        entity.activityId = activityJson.optString("activityId");
        entity.authorUk = activityJson.optString("authoruk");
        // optString gives an empty string for a missing key, so equals is never called on null;
        // isFans is true only for the exact value fans.
        entity.isFans = activityJson.optString("type").equals("fans");
        return entity;
    }
}
