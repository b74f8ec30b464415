/*
 * Reads the invite answer's data object into three fields, which the getters hand out once
 * decodeLogicInBackGround has run.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

/**
 * The server's answer to a mic invite: whether the user had already applied for the mic (then the
 * invite accepts the application) and the urls the user's audio is to be pushed to.
 */
public class AlaInviteConnectionWheatHttpResponseMessage extends HttpResponsedMessage {
    private boolean mApplyConnectionWheat;
    private String mPushUrl;
    private String mPushSingleUrl;

    public AlaInviteConnectionWheatHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaInviteConnectionWheatHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_INVITE_CONNECTION_WHEAT);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Without a data object the fields keep their defaults: false, and null urls rather than
        // empty strings.
        if (data != null) {
            // is_apply counts as true only when it is exactly 1; a missing value reads as 0, so
            // false.
            mApplyConnectionWheat = data.optInt("is_apply") == 1;
            mPushUrl = data.optString("push_url");
            mPushSingleUrl = data.optString("push_single_url");
        }
    }

    public boolean isApplyConnectionWheat() {
        return mApplyConnectionWheat;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public String getPushSingleUrl() {
        return mPushSingleUrl;
    }
}
