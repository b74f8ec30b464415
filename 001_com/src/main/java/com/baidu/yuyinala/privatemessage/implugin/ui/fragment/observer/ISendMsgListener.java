/*
 * Extends the IM SDK's send-message listener with callbacks for chat-screen message events:
 * deleting by id list or all at once, the first fetch, received batches, several send variants,
 * status updates and stopping audio. SendMsgManager stores these by key.
 */
package com.baidu.yuyinala.privatemessage.implugin.ui.fragment.observer;

import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.List;

/**
 * 收发消息监听<br/>
 *
 */
public interface ISendMsgListener extends ISendMessageListener {

    void onDeleteMsg(List<Long> list);

    void onDeleteMsgs();

    void onFirstFetchMsg();

    void onReceiveMsg(List<ChatMsg> list);

    void onSelectEndMsg();

    void onSendBosMsg(ChatMsg chatMsg);

    void onSendMsg(ChatMsg chatMsg);

    void onSendShareMsg(ChatMsg chatMsg);

    void onSendUpdateMsg(ChatMsg chatMsg);

    void onStopAudio();

    void onUpdateStatus(ChatMsg chatMsg);
}
