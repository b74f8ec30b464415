/*
 * Turns the apply-list answer into AlaInviteConnectionWheatInfo objects. The framework passes the
 * parsed body to decodeLogicInBackGround, and each element of data.list becomes one info, kept in
 * the array's order. getList then hands out that same list. A missing data object or a missing
 * list leaves the list empty instead of failing.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaInviteConnectionWheatInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's list of the users applying for a voice room's mic, oldest first (each may be let on
 * through an invite).
 */
public class AlaGetApplyWheatListHttpResponseMessage extends HttpResponsedMessage {
    /**
     * Filled only by decodeLogicInBackGround and returned as is by getList, so callers see this
     * very list; it is never null.
     */
    private final List<AlaInviteConnectionWheatInfo> mList = new ArrayList<>();

    public AlaGetApplyWheatListHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaGetApplyWheatListHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_GET_APPLY_WHEAT_LIST);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // The null check sits in the loop condition, so a missing list runs no iterations.
        // getJSONObject throws if an element is not an object, which ends the decode with that
        // exception. Missing string fields come back from optString as empty strings, not null.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            AlaInviteConnectionWheatInfo info = new AlaInviteConnectionWheatInfo();
            info.uk = item.optString("uk");
            info.user_name = item.optString("user_name");
            info.cuid = item.optString("cuid");
            info.client_version = item.optString("client_version");
            info.app_id = item.optString("app_id");
            mList.add(info);
        }
    }

    public List<AlaInviteConnectionWheatInfo> getList() {
        return mList;
    }
}
