/*
 * Base for notice rows: subclasses inflate the row, expose it, its content view and its text view,
 * and must implement init.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

public abstract class NoticeHolder {
	public TextView mTimeTxt;
	
	public NoticeHolder() {
		
	}

	public abstract View getConvertView();
	public abstract View getContentView();
	public abstract TextView getTextView();
	public abstract void init(Context context, ChatMsg chatMsg);
}
