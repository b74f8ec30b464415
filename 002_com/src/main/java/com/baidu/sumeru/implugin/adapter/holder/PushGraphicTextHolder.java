/*
 * Holds and binds the row for a single graphic-text push message, made of a title, a digest, an
 * optional cover image and a themed background. The constructor inflates the layout once and tags
 * the row with the holder, and obtain relies on that tag to reuse a recycled row. init sizes the
 * cover to the visible window width, fills the texts, and loads or hides the cover. It then
 * reapplies the theme colours and calls the base init.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.ImageLoaderManager;
import com.baidu.sumeru.implugin.util.TimeUtil;
import com.baidu.sumeru.implugin.util.config.PushImageConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PushGraphicTextHolder extends MessageHolder{
	
	public TextView mDigestTxt = null;
	public View mSeperatorView;
	public TextView mReadFullTxtView;
    public Context mContext;
	
	public View mConvertView;
	public View mContentView;
	
	/**
	 * The row is inflated without a parent, and the context kept here is the one onThemeChanged
	 * later resolves theme resources with.
	 */
	public PushGraphicTextHolder(Context context, LayoutInflater inflater) {
        this.mContext = context;
		mConvertView = inflater.inflate(R.layout.yinbo_im_chating_push_graphic_txt, null);
		mContentView = mConvertView.findViewById(R.id.bd_im_chating_push_content_view);
		mTimeTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_time_txt);
		mTitleTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_push_title);
		mDigestTxt = (TextView)mConvertView.findViewById(R.id.bd_im_chating_push_content);
	    mCoverImg= (DarkImageView)mConvertView.findViewById(R.id.bd_im_chating_push_image);
	    mSeperatorView = mConvertView.findViewById(R.id.bd_im_seperator);
	    mReadFullTxtView = (TextView) mConvertView.findViewById(R.id.bd_im_readfulltxt);
		mConvertView.setTag(this);
	}
	@Override
	public View getConvertView() {
		return mConvertView;
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	/**
	 * A convertView whose tag is another holder type is not reused; a new row is inflated instead.
	 */
	public static MessageHolder obtain(Context context, LayoutInflater inflater, ChatMsg chatMsg, View convertView) {
		if(convertView!= null && (convertView.getTag() instanceof PushGraphicTextHolder)) {
			return (PushGraphicTextHolder)convertView.getTag();
		} else {
			return new PushGraphicTextHolder(context, inflater);
		}
	}
	@Override
	public void init(Context context, ChatMsg chatMsg) {
		// Messages of any other class skip all binding but still get the theme colours.
		if(chatMsg instanceof SignleGraphicTextMsg) {
			SignleGraphicTextMsg sChatMsg = (SignleGraphicTextMsg) chatMsg;

	        final Rect r = new Rect();
	        mCoverImg.getWindowVisibleDisplayFrame(r);
	        
	        int sthOffset = 4;
	        
	        // cover fills the visible width minus the side paddings
	        float imgLeftPadding = context.getResources().getDimension(R.dimen.bd_im_push_lf);
	        // A 1080-pixel frame with 30-pixel side padding gives 1080 − 4 × 30 = 960; the height
	        // divides that width by PushImageConfig.PUSH_IMAGE, and both values are truncated to
	        // int.
	        int imageWidth = (int) (r.width() - imgLeftPadding * sthOffset);
	        int imageHeight = (int) (imageWidth / PushImageConfig.PUSH_IMAGE);
	        ViewGroup.LayoutParams lp= mCoverImg.getLayoutParams();
	        lp.width = imageWidth;
	        lp.height = imageHeight; 
	        mCoverImg.setLayoutParams(lp);
	        mTitleTxt.setText(sChatMsg.getTitle());
	        mDigestTxt.setText(sChatMsg.getDigest());
	        TimeUtil.getPushTime(context,sChatMsg.getMsgTime());
	        
	        String url = sChatMsg.getCover();
	        // A URL shorter than six characters is treated like an empty one and hides the cover.
	        if (!TextUtils.isEmpty(url) && url.length() >= 6 ) {
				mCoverImg.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, mCoverImg, ImageLoaderManager.getImageOptions4Image());
	        }
	        else {
	            // The cover is hidden when there is no usable URL.
	            mCoverImg.setVisibility(View.GONE);
	            int digestLeft = mDigestTxt.getPaddingLeft();
	            int digestRight = mDigestTxt.getPaddingRight();

	            int digestTop = mDigestTxt.getPaddingTop();
	            int digestBottom =  mDigestTxt.getPaddingBottom();
	            // Only the top padding is cleared, with left, right and bottom kept, so the digest
	            // moves up into the space the hidden cover leaves.
	            mDigestTxt.setPadding(digestLeft, 0, digestRight, digestBottom);
	        }
		}
		onThemeChanged();
		super.init(context, chatMsg);
	}

	/**
	 * Uses the context captured in the constructor, not the one passed to init. Each view is
	 * null-checked, and a failure resolving any theme resource is printed and stops the remaining
	 * updates in the block.
	 */
	private void onThemeChanged(){
		try {
			if(mContentView != null) {
				mContentView.setBackground(ContextCompat.getDrawable(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.drawable.yinbo_im_push_ground)));
			}
			if (mTitleTxt != null) {
				mTitleTxt.setTextColor(ContextCompat.getColor(mContext,
		                ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
			}
	        if (mDigestTxt != null) {
	        	mDigestTxt.setTextColor(ContextCompat.getColor(mContext,
		                ThemeManager.getCurrentThemeRes(mContext, R.color.content_text_color)));
	        }
	        if (mSeperatorView != null) {
	        	mSeperatorView.setBackgroundColor(ContextCompat.getColor(mContext,
		                ThemeManager.getCurrentThemeRes(mContext, R.color.bd_im_seperator_line)));
	        }
	        if (mReadFullTxtView != null) {
	        	mReadFullTxtView.setTextColor(ContextCompat.getColor(mContext,
		                ThemeManager.getCurrentThemeRes(mContext, R.color.send_text_item_color)));
	        }
			if(mTimeTxt != null) {
				mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext, R.color.color_999999)));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
