/*
 * Response to the apply-wheat command; the no-argument constructor binds it to
 * CMD_SDK_APPLY_WHEAT. decodeLogicInBackGround copies online and both push urls out of the data
 * object, and the getters return them afterwards.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

/**
 * The server's answer to a mic application: whether the user is put on the mic at once (online 1,
 * for host seats) and the urls to push the user's audio to; isError when the server refused it.
 */
public class AlaApplyWheatHttpResponseMessage extends HttpResponsedMessage {
    private int mOnline;
    private String mPushUrl;
    private String mPushSingleUrl;

    public AlaApplyWheatHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaApplyWheatHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_APPLY_WHEAT);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        // Without a data object the fields stay 0 and null. With one, a missing online gives 0 and
        // a missing url gives an empty string, through optInt and optString.
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            mOnline = data.optInt("online");
            mPushUrl = data.optString("push_url");
            mPushSingleUrl = data.optString("push_single_url");
        }
    }

    public boolean isError() {
        // Any nonzero error code counts as an error, whatever data was decoded.
        return getError() != 0;
    }

    public int getOnline() {
        return mOnline;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public String getPushSingleUrl() {
        return mPushSingleUrl;
    }
}
