package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * Listener that the IM SDK tells about messages it has sent.
 */
public interface ISendMessageListener {
    /** On the main thread: 0 when the message was sent, else the server's errno (-1 unreachable). */
    void onSendMessageResult(int errorCode, ChatMsg msg);
}
