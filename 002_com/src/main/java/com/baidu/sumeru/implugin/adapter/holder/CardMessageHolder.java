package com.baidu.sumeru.implugin.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ui.material.widget.DarkImageView;
import com.baidu.sumeru.implugin.util.ImageLoaderManager;
import com.baidu.sumeru.implugin.util.TimeUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * A card row that is not tied to a sender: a list of articles (type 9), a template notice (12)
 * or a service card with an image (21).
 */
public class CardMessageHolder extends MessageHolder {
    private final int mMsgType;
    private final View mConvertView;
    private final TextView mContentTxt;

    @SuppressLint("InflateParams")
    CardMessageHolder(LayoutInflater inflater, int msgType) {
        mMsgType = msgType;
        mConvertView = inflater.inflate(R.layout.yinbo_im_chating_card, null);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mTitleTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_card_title);
        mCoverImg = (DarkImageView) mConvertView.findViewById(R.id.bd_im_chating_card_image);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_card_content);
        mConvertView.setTag(this);
    }

    static MessageHolder obtain(LayoutInflater inflater, View view, int msgType) {
        if (view != null && view.getTag() instanceof CardMessageHolder
                && ((CardMessageHolder) view.getTag()).mMsgType == msgType) {
            return (CardMessageHolder) view.getTag();
        }
        return new CardMessageHolder(inflater, msgType);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mConvertView;
    }

    @Override
    public void init(Context context, ChatMsg chatMsg) {
        mTimeTxt.setText(TimeUtil.getPushTime(context, chatMsg.getMsgTime()));
        String image = null;
        if (chatMsg instanceof MultiGraphicTextMsg) {
            String[] titles = ((MultiGraphicTextMsg) chatMsg).getTitles();
            StringBuilder rest = new StringBuilder();
            for (int i = 1; i < titles.length; i++) {
                rest.append(i > 1 ? "\n" : "").append(titles[i]);
            }
            mTitleTxt.setText(titles.length > 0 ? titles[0] : "");
            mContentTxt.setText(rest);
        } else if (chatMsg instanceof TempletMsg) {
            mTitleTxt.setText(((TempletMsg) chatMsg).getTitle());
            mContentTxt.setText(((TempletMsg) chatMsg).getContent());
        } else if (chatMsg instanceof SmartMsg) {
            mTitleTxt.setText(((SmartMsg) chatMsg).getTitle());
            mContentTxt.setText(((SmartMsg) chatMsg).getText());
            image = ((SmartMsg) chatMsg).getImage();
        }
        mCoverImg.setVisibility(TextUtils.isEmpty(image) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(image)) {
            ImageLoader.getInstance().displayImage(image, mCoverImg, ImageLoaderManager.getImageOptions4Image());
        }
    }
}
