/*
 * One sent message row, built like the received one but from the send layout. Besides the time,
 * head and body, it has a send status area, a failure icon and a progress bar. obtain returns the
 * holder tagged on a recycled view only when that holder is a SendChatHolder of the same kind;
 * otherwise it inflates a new row. init lets the parent holder run first, then writes the time and
 * the body.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.TimeUtil;

/**
 * A row of a message the user sent, of one kind of body (see ChatContent), with its send status.
 */
public class SendChatHolder extends SendableMessageHolder {
    final int mKind;
    private final View mConvertView;
    private final TextView mContentTxt;
    private final ImageView mContentImg;

    @SuppressLint("InflateParams")
    SendChatHolder(LayoutInflater inflater, int kind) {
        mKind = kind;
        mConvertView = inflater.inflate(R.layout.yinbo_im_chating_send_item, null);
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_image);
        // The status views are fields of SendableMessageHolder. This constructor sets no name
        // view.
        mSendStatusLayout = mConvertView.findViewById(R.id.bd_im_send_status_layout);
        mSendFailView = (ImageView) mConvertView.findViewById(R.id.bd_im_send_fail);
        mSendBar = (ProgressBar) mConvertView.findViewById(R.id.bd_im_send_progress);
        // The tag is what obtain reads back; without it, every row would be inflated anew.
        mConvertView.setTag(this);
    }

    /** The holder kept in convertView when it is of this kind, else a new one. */
    static SendableMessageHolder obtain(LayoutInflater inflater, View convertView, int kind) {
        if (convertView != null && convertView.getTag() instanceof SendChatHolder
                && ((SendChatHolder) convertView.getTag()).mKind == kind) {
            return (SendChatHolder) convertView.getTag();
        }
        return new SendChatHolder(inflater, kind);
    }

    @Override
    public View getConvertView() {
        return mConvertView;
    }

    @Override
    public View getContentView() {
        return mKind == ChatContent.IMAGE ? mContentImg : mContentTxt;
    }

    @Override
    public void init(Context context, ChatMsg chatMsg) {
        // The parent's init runs before this row's own time and body are written.
        super.init(context, chatMsg);
        mTimeTxt.setText(TimeUtil.getPushTime(context, chatMsg.getMsgTime()));
        ChatContent.bind(context, mKind, chatMsg, mContentTxt, mContentImg);
    }
}
