/*
 * Uses the cancel command id by default or any command given. isError is true for any nonzero
 * getError, so 0 means accepted and any other value means refused.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

/**
 * The server's answer to withdrawing a mic application or invite; isError when refused.
 */
public class AlaCancelApplyOrCancelInviteHttpResponseMessage extends HttpResponsedMessage {
    public AlaCancelApplyOrCancelInviteHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaCancelApplyOrCancelInviteHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_CANCEL_APPLY_OR_CANCEL_INVITE);
    }

    public boolean isError() {
        return getError() != 0;
    }
}
