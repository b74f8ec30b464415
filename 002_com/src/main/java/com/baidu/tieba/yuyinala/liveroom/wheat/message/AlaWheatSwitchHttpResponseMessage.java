/*
 * Has no body fields of its own, so callers of the switch request read only the outcome, through
 * the base message's success and error getters.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

/**
 * The server's answer to moving to another mic seat (its errno: 0 when moved).
 */
public class AlaWheatSwitchHttpResponseMessage extends HttpResponsedMessage {
    public AlaWheatSwitchHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaWheatSwitchHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_ALA_SDK_WHEAT_SWITCH);
    }
}
