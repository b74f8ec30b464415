/*
 * Gets a card holder for a list of articles by passing convertView and the value 9 to
 * CardMessageHolder.obtain.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;

/**
 * Card holder of a list of articles.
 */
public class MultiGraphicHolderFactory {

    public static MessageHolder obtain(Context context, LayoutInflater inflater, MultiGraphicTextMsg chatMsg, View convertView) {
        return CardMessageHolder.obtain(inflater, convertView, 9);
    }
}
