/*
 * Holds the row for a plain text notice: obtain reuses a recycled row tagged with this holder,
 * otherwise the constructor inflates and tags a new one. init leaves the views untouched, and
 * getTextView and getContentView both return the notice text view.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;

public class TextNoticeHolder extends NoticeHolder{

	private Context mContext;
	public View mConvertView;
	public TextView mNoticeTxt;
	
	@SuppressLint("InflateParams")
	public TextNoticeHolder(Context context, LayoutInflater inflater) {
		
		this.mContext = context;
		mConvertView = inflater.inflate(R.layout.yinbo_im_chating_notice_txt, null);
		mTimeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_time_txt);
		mNoticeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_notice);
		mConvertView.setTag(this);
	}

	public static TextNoticeHolder obtain(Context context, LayoutInflater inflater, View convertView) {
		// A row tagged with any other holder class, the red-packet notice included, is not reused.
		if(convertView!= null && (convertView.getTag() instanceof TextNoticeHolder)) {
			return (TextNoticeHolder)convertView.getTag();
		} else {
			return new TextNoticeHolder(context, inflater);
		}
	}

	@Override
	public TextView getTextView() {
		return mNoticeTxt;
	}
	
	@Override
	public View getConvertView() {
		return mConvertView;
	}

	@Override
	public View getContentView() {
		
		return mNoticeTxt;
	}

	@Override
	public void init(Context context, ChatMsg chatMsg) {
	}
}
