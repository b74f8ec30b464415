/*
 * Base for received-message rows: subclasses supply the row and its content view, and
 * createUserHolder fills mVipView from the row after calling init.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

public abstract class UserMessageHolder {
	public TextView mTimeTxt;
    public ImageView mHeadView;
	public TextView mNameView = null;
	public TextView mAgeView = null;
	public TextView mConsView = null;
	public ImageView mVipView;
	
	public UserMessageHolder() {
		
	}

	public abstract View getConvertView();
	public abstract View getContentView();
	public void init(Context context, ChatMsg chatMsg){}
}
