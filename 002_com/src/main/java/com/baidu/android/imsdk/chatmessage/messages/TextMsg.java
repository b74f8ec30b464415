/*
 * Keeps the text in its own field and copies it into the content on setText; calling setMsgContent
 * directly leaves getText unchanged.
 */
package com.baidu.android.imsdk.chatmessage.messages;

/**
 * A plain text message (type 0).
 */
public class TextMsg extends ChatMsg {
    private String mText;

    public TextMsg() {
        setMsgType(0);
    }

    public String getText() {
        return mText;
    }

    /** The text is also what is sent as the message's content. */
    public void setText(String text) {
        mText = text;
        setMsgContent(text);
    }
}
