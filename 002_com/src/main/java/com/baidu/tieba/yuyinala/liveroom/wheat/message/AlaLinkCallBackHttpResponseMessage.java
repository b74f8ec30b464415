/*
 * Holds the link-report answer. user_msg comes from the top level of the body, and the popup flag
 * and its three counts come from data. The errno and error message getters pass straight through
 * to the base message's error fields.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

/**
 * The server's answer to a mic-link report: its errno (110003: the user may not be on the mic),
 * the message for the user and, for the end of a link, the earnings to show in a popup (how many
 * minutes on the mic, fans and charm won).
 */
public class AlaLinkCallBackHttpResponseMessage extends HttpResponsedMessage {
    private String mUserMsg;
    private boolean mShowEarningsPop;
    private int mMinute;
    private int mFans;
    private int mCharm;

    public AlaLinkCallBackHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaLinkCallBackHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_LINK_CALLBACK);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        // Read from the top level, not from data, so it is set even when data is absent; when
        // missing it is the empty string.
        mUserMsg = json.optString("user_msg");
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Only a value of exactly 1 shows the popup. Without data the flag stays false and the
            // counts stay 0.
            mShowEarningsPop = data.optInt("show_earnings_pop") == 1;
            mMinute = data.optInt("minute");
            mFans = data.optInt("fans");
            mCharm = data.optInt("charm");
        }
    }

    /**
     * Same value as getError, under the server's field name.
     */
    public int getErrno() {
        return getError();
    }

    public String getErrmsg() {
        return getErrorString();
    }

    public String getUserMsg() {
        return mUserMsg;
    }

    public boolean isShowEarningsPop() {
        return mShowEarningsPop;
    }

    public int getMinute() {
        return mMinute;
    }

    public int getFans() {
        return mFans;
    }

    public int getCharm() {
        return mCharm;
    }
}
