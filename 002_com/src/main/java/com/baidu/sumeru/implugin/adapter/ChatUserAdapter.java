package com.baidu.sumeru.implugin.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Lists the IM plug-in's contacts or groups (type 0 users, 1 groups), one row each with the
 * item's text.
 */
public class ChatUserAdapter<T> extends ArrayAdapter<T> {
    private final int mType;

    public ChatUserAdapter(Context context, int type, List<T> items) {
        super(context, android.R.layout.simple_list_item_1, items);
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
