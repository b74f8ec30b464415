/*
 * Builds the HTTP request that sends a red packet. The constructor binds it to CMD_RED_PKT_SEND.
 * Each setter adds one request parameter, so amount, count and condition are set on the message
 * before it is sent.
 */
package com.baidu.tieba.yuyinala.data;

import com.baidu.live.AlaAudioCmdConfigHttp;
import com.baidu.live.adp.framework.message.HttpMessage;

/**
 * Sends a red packet in the current live: its total amount (T-beans), its count and the
 * conditions for grabbing it (values joined with commas, empty for none).
 */
public class RedPktSendRequestMessage extends HttpMessage {
    public RedPktSendRequestMessage() {
        super(AlaAudioCmdConfigHttp.CMD_RED_PKT_SEND);
    }

    public void setRedTNum(long tNum) {
        addParam("amount", tNum);
    }

    public void setRedPktNum(long pktNum) {
        addParam("num", pktNum);
    }

    public void setCondition(String condition) {
        addParam("condition", condition);
    }
}
