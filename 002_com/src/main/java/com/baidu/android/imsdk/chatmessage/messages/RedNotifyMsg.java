/*
 * Wraps a notice message whose readable text is exactly its stored content, with no parsing.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/**
 * The notice that a red packet was opened (notice type 2010); its text is the message content.
 */
public class RedNotifyMsg extends ChatMsg {

    public RedNotifyMsg() {
        setMsgType(2010);
    }

    public String getText() {
        return getMsgContent();
    }
}
