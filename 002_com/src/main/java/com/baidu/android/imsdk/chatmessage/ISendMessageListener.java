package com.baidu.android.imsdk.chatmessage;

/**
 * Listener that the IM SDK tells about messages it has sent.
 */
public interface ISendMessageListener {
}
