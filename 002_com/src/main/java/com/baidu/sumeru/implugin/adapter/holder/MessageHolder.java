/*
 * Base for body-message row holders: subclasses supply the inflated row and its content view, and
 * may override init to bind a message.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;

public abstract class MessageHolder {
	public TextView mTitleTxt;
	public TextView mTimeTxt;
	public DarkImageView mCoverImg;
	
	public MessageHolder() {
		
	}

	public abstract View getConvertView();
	public abstract View getContentView();
	public void init(Context context, ChatMsg chatMsg){}
}
