/*
 * Builds a person card from one server JSON object. parserJson looks for five optional sub-objects
 * and creates a holder only for each one present, so a field stays null when its section is
 * absent. User and relation parsing is handed to AlaUserInfoData and AlaRelationData, while
 * location and the manager rights are read here. Callers must null-check each field before use.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * A person card's data from the server: the user, where they are, the viewer's relation to them,
 * the room manager's rights over them (mYuyinBanMangerData) and their top contributor.
 */
public class PersonUserData {
    public AlaUserInfoData user_info;
    public LocationInfo location_info;
    public AlaRelationData relation_info;
    public YuyinBanManagerData mYuyinBanMangerData;
    public AlaUserInfoData topContributionUserInfo;

    public static class LocationInfo {
        public String location;
    }

    /**
     * isShowManagerBtn: the viewer may manage the user; userIndentity is the viewer's identity in
     * the room and userCardIndentity the user's; isShowSinglePrivate: a private chat is offered.
     */
    public static class YuyinBanManagerData {
        public boolean isShowManagerBtn;
        public int userIndentity;
        public int userCardIndentity;
        public boolean isShowSinglePrivate;
    }

    /**
     * A null object returns at once and leaves every field as it was; a second call on one
     * instance replaces only the sections present in the new object.
     */
    public void parserJson(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject user = json.optJSONObject("user_info");
        if (user != null) {
            user_info = new AlaUserInfoData();
            user_info.parserJson(user);
        }
        JSONObject location = json.optJSONObject("location_info");
        if (location != null) {
            location_info = new LocationInfo();
            location_info.location = location.optString("location");
        }
        JSONObject relation = json.optJSONObject("relation_info");
        if (relation != null) {
            relation_info = new AlaRelationData();
            relation_info.parserJson(relation);
        }
        JSONObject manager = json.optJSONObject("ban_manager");
        if (manager != null) {
            mYuyinBanMangerData = new YuyinBanManagerData();
            // Flags arrive as ints and only 1 turns them on, so 0, 2 or a missing key all read as
            // false.
            mYuyinBanMangerData.isShowManagerBtn = manager.optInt("is_show_manager_btn") == 1;
            mYuyinBanMangerData.userIndentity = manager.optInt("user_identity");
            mYuyinBanMangerData.userCardIndentity = manager.optInt("user_card_identity");
            mYuyinBanMangerData.isShowSinglePrivate = manager.optInt("is_show_single_private") == 1;
        }
        // The top contributor uses the same user parser as user_info but is kept in its own field.
        JSONObject top = json.optJSONObject("top_contribution_user_info");
        if (top != null) {
            topContributionUserInfo = new AlaUserInfoData();
            topContributionUserInfo.parserJson(top);
        }
    }
}
