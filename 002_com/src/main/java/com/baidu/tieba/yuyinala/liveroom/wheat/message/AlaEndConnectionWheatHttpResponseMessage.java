/*
 * decodeLogicInBackGround fills the earnings fields from the "data" object, and the getters return
 * them afterwards. isError is derived from getError, separately from decoding.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

import org.json.JSONObject;

/**
 * The server's answer to taking a user off the mic: isError when refused, and the earnings of the
 * link to show in a popup (minutes on the mic, fans and charm won).
 */
public class AlaEndConnectionWheatHttpResponseMessage extends HttpResponsedMessage {
    private boolean mShowEarningsPop;
    private int mMinute;
    private int mFans;
    private int mCharm;

    public AlaEndConnectionWheatHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaEndConnectionWheatHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_END_CONNECTION_WHEAT);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // Without a data object, every field keeps its default: false and 0.
        if (data != null) {
            // Only exactly 1 turns the popup on; 0, a missing key or any other number leave it
            // off.
            mShowEarningsPop = data.optInt("show_earnings_pop") == 1;
            // optInt yields 0 for a missing or non-numeric key, so absent earnings read as 0.
            mMinute = data.optInt("minute");
            mFans = data.optInt("fans");
            mCharm = data.optInt("charm");
        }
    }

    public boolean isError() {
        return getError() != 0;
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
