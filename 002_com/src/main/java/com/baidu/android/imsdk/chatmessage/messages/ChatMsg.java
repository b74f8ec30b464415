package com.baidu.android.imsdk.chatmessage.messages;

/**
 * One IM message, as handed to the send and receive listeners.
 */
public class ChatMsg {
}
