/*
 * Copies a single article card's type once, at construction, so later changes to the message are
 * not seen; a null message throws.
 */
package com.baidu.sumeru.implugin.entity;

import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;

/**
 * The plug-in's view of a single article card: which kind of card it is ("hi" for a greeting
 * card), read from the message.
 */
public class SingleGraphicTextEntity {
    private final String mType;

    public SingleGraphicTextEntity(SignleGraphicTextMsg msg) {
        mType = msg.getType();
    }

    public String getType() {
        return mType;
    }
}
