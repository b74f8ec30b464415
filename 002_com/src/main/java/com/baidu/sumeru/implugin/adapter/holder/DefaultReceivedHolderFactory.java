/*
 * Gives any other received article card a received row of the GRAPHIC kind, reusing convertView
 * when it already holds one of that kind.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

/**
 * Row holder of any other received article card.
 */
public class DefaultReceivedHolderFactory {

    public static UserMessageHolder obtain(Context context, LayoutInflater inflater, ChatMsg chatMsg, View convertView) {
        return ReceivedChatHolder.obtain(inflater, convertView, ChatContent.GRAPHIC);
    }
}
