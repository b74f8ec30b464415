/*
 * Gives any other sent article card a sent row of the GRAPHIC kind, reusing convertView when it
 * already holds one of that kind.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * Row holder of any other sent article card.
 */
public class DefaultSendHolderFactory {

    public static SendableMessageHolder obtain(Context context, LayoutInflater inflater, ChatMsg chatMsg, View convertView) {
        return SendChatHolder.obtain(inflater, convertView, ChatContent.GRAPHIC);
    }
}
