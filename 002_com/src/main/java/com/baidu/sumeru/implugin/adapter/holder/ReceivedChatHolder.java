/*
 * One received message row. The constructor inflates the received layout, finds its views and tags
 * the root with the holder, so that obtain can later get the holder back from a recycled view. The
 * kind is fixed at construction, so a recycled row is reused only for the same kind. init then
 * writes the time and hands the body to ChatContent.bind.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.TimeUtil;

/**
 * A row of a message the user received, of one kind of body (see ChatContent).
 */
public class ReceivedChatHolder extends UserMessageHolder {
    /**
     * Final, so getContentView and bind always use the kind the row was built for.
     */
    final int mKind;
    private final View mConvertView;
    private final TextView mContentTxt;
    private final ImageView mContentImg;

    @SuppressLint("InflateParams")
    ReceivedChatHolder(LayoutInflater inflater, int kind) {
        mKind = kind;
        // With a null parent, the layout root's own layout parameters are not applied until the
        // list attaches the row.
        mConvertView = inflater.inflate(R.layout.yinbo_im_chating_received_item, null);
        // mTimeTxt, mHeadView and mNameView are fields of the parent holder, filled here.
        mTimeTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_time_txt);
        mHeadView = (ImageView) mConvertView.findViewById(R.id.bd_im_headview);
        mNameView = (TextView) mConvertView.findViewById(R.id.bd_im_user_name);
        mContentTxt = (TextView) mConvertView.findViewById(R.id.bd_im_chating_msg_content);
        mContentImg = (ImageView) mConvertView.findViewById(R.id.bd_im_chating_msg_image);
        mConvertView.setTag(this);
    }

    /** The holder kept in view when it is of this kind, else a new one. */
    static UserMessageHolder obtain(LayoutInflater inflater, View view, int kind) {
        if (view != null && view.getTag() instanceof ReceivedChatHolder
                && ((ReceivedChatHolder) view.getTag()).mKind == kind) {
            return (ReceivedChatHolder) view.getTag();
        }
        return new ReceivedChatHolder(inflater, kind);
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
        mTimeTxt.setText(TimeUtil.getPushTime(context, chatMsg.getMsgTime()));
        ChatContent.bind(context, mKind, chatMsg, mContentTxt, mContentImg);
    }
}
