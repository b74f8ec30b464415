/*
 * Base for rows of messages the local user sends, showing a failure icon or a progress bar beside
 * the bubble. init stores the context and then applies the send status. setSendStatus themes the
 * failure icon with the context that init stored.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.model.message.SingleGraphicTextMsgExt;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;

public abstract class SendableMessageHolder {
	public TextView mTimeTxt;
	public ImageView mHeadView;
	public ImageView mSendFailView;
	public ProgressBar mSendBar;
	public View mSendStatusLayout;
	private Context mContext;
	public ImageView mVipView;
	
	public SendableMessageHolder() {
		
	}

	/**
	 * Shows the failure icon or the progress bar according to the message's send status.
	 */
	public void setSendStatus(ChatMsg chatMsg) {
		// A sent message hides the status area with INVISIBLE, so the bubble keeps its place.
		// Status values other than 1 and 2 show the area but leave the icon and the bar as they
		// were.
		if(chatMsg.isMsgSendSuccess()) {
			mSendStatusLayout.setVisibility(View.INVISIBLE);
		} else {
			mSendStatusLayout.setVisibility(View.VISIBLE);
			if(chatMsg.getStatus() == 2) {
				mSendFailView.setVisibility(View.VISIBLE);

				try {
					mSendFailView.setImageDrawable(ContextCompat.getDrawable(mContext,
							ThemeManager.getCurrentThemeRes(mContext,
									R.drawable.yinbo_im_failure)));
				}catch (Exception e){
					e.printStackTrace();
				}
				mSendBar.setVisibility(View.GONE);
			} else if(chatMsg.getStatus() == 1){
				mSendFailView.setVisibility(View.GONE);
				SingleGraphicTextMsgExt sgExt = null;
				if (chatMsg instanceof SignleGraphicTextMsg) {
					SignleGraphicTextMsg mChatMsg = (SignleGraphicTextMsg) chatMsg;
					sgExt = new SingleGraphicTextMsgExt(mChatMsg);
				}
				// While sending (status 1), the bar shows except for images (type 1) and
				// video-share single graphics, which show it only on resend; for example, an image
				// being sent for the first time gets no bar.
				if(chatMsg.getMsgType() != 1
						&& (sgExt == null || sgExt.getType() != SingleGraphicTextMsgExt.SingleGraphicTextType.VIDEOSHARE)) {
					mSendBar.setVisibility(View.VISIBLE);
				} else if (chatMsg.isReSend()) {
					mSendBar.setVisibility(View.VISIBLE);
				} else {
					mSendBar.setVisibility(View.GONE);
				}
			}
		}
	}
	public abstract View getConvertView();
	public abstract View getContentView();
	public void init(Context context, ChatMsg chatMsg){
		this.mContext = context;
		setSendStatus(chatMsg);
	}
}
