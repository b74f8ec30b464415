/*
 * Gives a sent image a sent row of the IMAGE kind, which shows the image view and hides the text
 * view.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * Row holder of a sent image.
 */
public class ImageMessageHolderFactory {

    public static SendableMessageHolder obtain(Context context, LayoutInflater inflater, ChatMsg chatMsg, View convertView) {
        return SendChatHolder.obtain(inflater, convertView, ChatContent.IMAGE);
    }
}
