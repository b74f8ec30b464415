/*
 * Holds the row for a red-packet notice, made of a notice text, a secondary text, a tail label and
 * an icon. obtain reuses a recycled row whose tag is this holder; otherwise the constructor
 * inflates a new row and tags it. init expects a RedNotifyMsg and reapplies the theme colours and
 * the icon. getTextView and getContentView both return the notice text view.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.RedNotifyMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public class RedPacketNoticeHolder extends NoticeHolder{

    private Context mContext;
	public View mConvertView;
	public TextView mNoticeTxt;
	private TextView mTail;
	private TextView mSubText;
	private ImageView mImage;
	
	@SuppressLint("InflateParams")
	public RedPacketNoticeHolder(Context context, LayoutInflater inflater) {
		
		this.mContext = context;
		mConvertView = inflater.inflate(R.layout.yinbo_im_chating_notice_red, null);
		mTimeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_time_txt);
		mNoticeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_notice);
		mImage = (DarkImageView) mConvertView.findViewById(R.id.bd_im_rednotify_img);
		mTail = (TextView) mConvertView.findViewById(R.id.bd_im_rednofity_tail);
        mSubText = (TextView)mConvertView.findViewById(R.id.bd_im_chating_notice2);
		mConvertView.setTag(this);
	}

	public static RedPacketNoticeHolder obtain(Context context, LayoutInflater inflater, View convertView) {
		if(convertView!= null && (convertView.getTag() instanceof RedPacketNoticeHolder)) {
			return (RedPacketNoticeHolder)convertView.getTag();
		} else {
			return new RedPacketNoticeHolder(context, inflater);
		}
	}

    /**
     * Uses GONE rather than INVISIBLE, so a hidden secondary text takes no space in the row.
     */
    public void visiblesubtext(boolean shouldvisible){
        if (shouldvisible){
            mSubText.setVisibility(View.VISIBLE);
        }else {
            mSubText.setVisibility(View.GONE);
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
		// The cast throws ClassCastException for any other message class, so this holder can only
		// be bound to red notify messages.
		RedNotifyMsg notifyMsg = (RedNotifyMsg) chatMsg;
		// Setting a click listener also marks the icon and the tail as clickable views.
		mImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                
            }
        });
		mTail.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                
                
            }
        });
		onThemeChanged();
	}
	/**
	 * Both notice texts take the white theme colour and the tail takes the tip colour, and the
	 * icon drawable is reset on every call. Resources resolve against the constructor's context,
	 * and an exception stops the remaining updates and is only printed.
	 */
	private void onThemeChanged(){

		try {
			if(mTimeTxt != null) {
				mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
			}
			if(mNoticeTxt != null){
				mNoticeTxt.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
			}
			if(mSubText != null){
				mSubText.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_white)));
			}
			if(mTail != null){
				mTail.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_notify_tip)));
			}
			if(mImage != null){
				mImage.setImageDrawable(ContextCompat.getDrawable(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.drawable.yinbo_im_red_icon_red)));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
