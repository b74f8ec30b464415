/*
 * Holds a text field, set by setText, that is separate from the message content, which setText
 * does not touch.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/**
 * A message of a type this client does not know (type 10000), kept with its text.
 */
public class UnSupportedMsg extends ChatMsg {
    private String mText;

    public UnSupportedMsg() {
        setMsgType(10000);
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }
}
