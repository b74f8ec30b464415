/*
 * Gets a card holder for a service card and tells the listener when the row was reused.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;

/**
 * Card holder of a service card. A reused row is told to its list through the listener, as its
 * height may change with the new card.
 */
public class SmartMessageHolderFactory {

    public static MessageHolder obtain(Context context, LayoutInflater inflater, SmartMsg chatMsg, View convertView,
                                       int position, MessageViewFactory.OnItemUiUpdateListener listener) {
        MessageHolder holder = CardMessageHolder.obtain(inflater, convertView, 21);
        // This holds only when CardMessageHolder returned the very view passed in; a newly built
        // row or a null listener skips the call.
        if (listener != null && holder.getConvertView() == convertView) {
            listener.itemUiShouldUpdate(convertView, position, chatMsg);
        }
        return holder;
    }
}
