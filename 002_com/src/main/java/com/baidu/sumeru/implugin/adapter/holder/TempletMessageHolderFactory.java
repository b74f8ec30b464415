/*
 * Gets a card holder for a template message by passing convertView and the value 12 to
 * CardMessageHolder.obtain.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;

/**
 * Card holder of a template notice.
 */
public class TempletMessageHolderFactory {

    public static MessageHolder obtain(Context context, LayoutInflater inflater, TempletMsg chatMsg, View convertView) {
        return CardMessageHolder.obtain(inflater, convertView, 12);
    }
}
