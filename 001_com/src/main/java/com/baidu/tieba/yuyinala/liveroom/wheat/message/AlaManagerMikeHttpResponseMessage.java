/*
 * Response to the mike-manage command, with no decoded fields. The no-argument constructor binds
 * it to CMD_SDK_MANAGER_MIKE, and isError treats any nonzero error code as a refusal.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.message;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;

/**
 * The server's answer to a mic mute or unmute; isError when the server refused it.
 */
public class AlaManagerMikeHttpResponseMessage extends HttpResponsedMessage {
    public AlaManagerMikeHttpResponseMessage(int cmd) {
        super(cmd);
    }

    public AlaManagerMikeHttpResponseMessage() {
        super(AlaAudioCmdConfigHttp.CMD_SDK_MANAGER_MIKE);
    }

    public boolean isError() {
        return getError() != 0;
    }
}
