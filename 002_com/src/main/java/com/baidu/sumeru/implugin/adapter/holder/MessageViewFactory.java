/*
 * Picks and prepares a row holder for a chat message by its numeric type, passing convertView on
 * so the obtaining factory may reuse a recycled row. Separate creators cover sent messages,
 * received messages, body messages and notices. Types with no dedicated view are rewritten as text
 * messages before binding. Each message creator obtains the holder, then calls its init with the
 * message, and only after that do the sent and received paths look up the VIP badge in the
 * holder's row.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.SmartMsg;
import com.baidu.android.imsdk.chatmessage.messages.TempletMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.chatmessage.messages.UnSupportedMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.entity.SingleGraphicTextEntity;

public class MessageViewFactory {

    private static volatile MessageViewFactory sInstance;

    /**
     * Lazily creates the one shared factory; synchronization keeps concurrent first calls from
     * creating two.
     */
    public static synchronized MessageViewFactory getInstance(Context context) {
        if (null == sInstance) {
            sInstance = new MessageViewFactory();
        }
        return sInstance;
    }

    /**
     * Builds the holder for a message the local user sent. After the switch, chatMsg may have been
     * replaced by a substitute text message, and init gets that substitute, passed again through
     * createTextMsgDefault so type 16 binds as its default text.
     */
    public SendableMessageHolder createMessageHolder(Context context,
                                                     LayoutInflater inflater,
                                                     ChatMsg chatMsg, View convertView) {
        SendableMessageHolder msgHolder = null;
        switch (chatMsg.getMsgType()) {
            case 0:
                msgHolder = TextMessageHolderFactory.obtain(context, inflater, chatMsg, convertView);
                break;
            case 1:
                msgHolder = ImageMessageHolderFactory.obtain(context, inflater, chatMsg, convertView);
                break;
            case 2:
                msgHolder = VoiceMessageHolderFactory.obtain(context, inflater, chatMsg, convertView);
                break;
            case 8:
                msgHolder = createSingleGraphicSendHolder(context, inflater, chatMsg, convertView);
                break;
            // The copy keeps text, time, id and status, and chatMsg is replaced so that init binds
            // the copy, not the original.
            case 10000:
                // unsupported messages are shown as plain text
                UnSupportedMsg msg = (UnSupportedMsg) chatMsg;
                TextMsg txtMsg = new TextMsg();
                txtMsg.setText(msg.getText());
                txtMsg.setMsgTime(msg.getMsgTime());
                txtMsg.setMsgId(msg.getMsgId());
                txtMsg.setStatus(msg.getStatus());
                msgHolder = TextMessageHolderFactory.obtain(context, inflater, txtMsg, convertView);
                chatMsg = txtMsg;
                break;
            // chatMsg stays unchanged here, so the createTextMsgDefault call after the switch
            // builds a second default-text substitute for init.
            case 16:
                msgHolder = TextMessageHolderFactory.obtain(context, inflater,
                        createTextMsgDefault(context, chatMsg), convertView);

                break;
            // The unknown-message string keeps the original time, id and status, so the send
            // status shown still matches the real message.
            default:
                TextMsg text = new TextMsg();
                text.setText(context.getString(R.string.bd_im_text_unknow));
                text.setMsgTime(chatMsg.getMsgTime());
                text.setMsgId(chatMsg.getMsgId());
                text.setStatus(chatMsg.getStatus());
                msgHolder = TextMessageHolderFactory.obtain(context, inflater, text, convertView);
                chatMsg = text;
                break;
        }

        // Every branch assigns from a factory, so null here only means that factory returned null;
        // then nothing is bound and null is returned.
        if (msgHolder != null) {
            msgHolder.init(context, createTextMsgDefault(context, chatMsg));
            msgHolder.mVipView = (ImageView) msgHolder.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }
        return msgHolder;
    }

    /**
     * Only type 16 is replaced, by a new TextMsg of type 0 carrying the original time, id and
     * status; any other message comes back as is, and null yields null.
     */
    private ChatMsg createTextMsgDefault(Context context, ChatMsg chatMsg) {
        if (chatMsg == null) {
            return null;
        }
        switch (chatMsg.getMsgType()) {
            case 16:
                // red packet messages are shown as a default text
                TextMsg text = new TextMsg();
                text.setText(context.getString(R.string.bd_im_red_packet_default_text));
                text.setMsgTime(chatMsg.getMsgTime());
                text.setMsgId(chatMsg.getMsgId());
                text.setStatus(chatMsg.getStatus());
                text.setMsgType(0);
                return text;
        }
        return chatMsg;
    }

    /**
     * Builds the holder for a message received from another user, with the same type mapping as
     * createMessageHolder plus type 18, which goes to the received text holder unchanged.
     */
    public UserMessageHolder createUserHolder(Context context, LayoutInflater inflater,
                                              ChatMsg chatMsg, View view) {
        UserMessageHolder msgHolder = null;
        switch (chatMsg.getMsgType()) {
            case 0:
                msgHolder = ReceivedTextHolderFactory.obtain(context, inflater, chatMsg, view);
                break;
            case 1:
                msgHolder = ReceivedImageHolderFactory.obtain(context, inflater, chatMsg, view);
                break;
            case 2:
                msgHolder = ReceivedVoiceHolderFactory.obtain(context, inflater, chatMsg, view);
                break;
            case 8:
                msgHolder = createSingleGraphicHolder(context, inflater, chatMsg, view);
                break;
            case 10000:
                // unsupported messages are shown as plain text
                UnSupportedMsg msg = (UnSupportedMsg) chatMsg;
                TextMsg txtMsg = new TextMsg();
                txtMsg.setText(msg.getText());
                txtMsg.setMsgTime(msg.getMsgTime());
                txtMsg.setMsgId(msg.getMsgId());
                msgHolder = ReceivedTextHolderFactory.obtain(context, inflater, txtMsg, view);
                chatMsg = txtMsg;
                break;
            case 16:
                msgHolder = ReceivedTextHolderFactory.obtain(context, inflater,
                        createTextMsgDefault(context, chatMsg), view);
                break;
            case 18:
                msgHolder = ReceivedTextHolderFactory.obtain(context, inflater, chatMsg, view);
                break;
            default:
                TextMsg text = new TextMsg();
                text.setText(context.getString(R.string.bd_im_text_unknow));
                text.setMsgTime(chatMsg.getMsgTime());
                text.setMsgId(chatMsg.getMsgId());
                text.setStatus(chatMsg.getStatus());
                msgHolder = ReceivedTextHolderFactory.obtain(context, inflater, text, view);
                chatMsg = text;
                break;
        }

        // As on the sent path, init gets the substitute message, or the type 16 default text,
        // before the VIP badge view is looked up.
        if (msgHolder != null) {
            msgHolder.init(context, createTextMsgDefault(context, chatMsg));
            msgHolder.mVipView = (ImageView) msgHolder.getConvertView().findViewById(R.id.bd_im_headview_vip);
        }

        return msgHolder;
    }

    /**
     * Builds holders for content shown as a message body: type 8 push graphic text, 9 multi
     * graphic, 12 template and 21 smart messages. Each branch casts chatMsg to the class its type
     * implies, so a mismatched pair throws ClassCastException. Any other type leaves the holder
     * null, skips init and returns null. Position and listener reach only the smart message
     * holder.
     */
    public MessageHolder createBodyHolder(Context context, LayoutInflater inflater, int position,
                                          ChatMsg chatMsg, View view, OnItemUiUpdateListener listener) {
        MessageHolder msgHolder = null;
        switch (chatMsg.getMsgType()) {
            case 8:
                SignleGraphicTextMsg msg = (SignleGraphicTextMsg) chatMsg;
                msgHolder = PushGraphicTextHolder.obtain(context, inflater, chatMsg, view);
                break;
            case 9:
                MultiGraphicTextMsg msgMulti = (MultiGraphicTextMsg) chatMsg;
                msgHolder = MultiGraphicHolderFactory.obtain(context, inflater, msgMulti, view);
                break;
            case 12:
                msgHolder = TempletMessageHolderFactory.obtain(context, inflater, (TempletMsg) chatMsg, view);
                break;
            case 21:
                msgHolder = SmartMessageHolderFactory.obtain(context, inflater, (SmartMsg) chatMsg, view, position, listener);
                break;
        }

        if (msgHolder != null) {
            msgHolder.init(context, chatMsg);
        }
        return msgHolder;
    }

    /**
     * Chooses the notice row by noticeType alone, and every value other than 2010 gets the plain
     * text notice; init is not called here.
     */
    public NoticeHolder createNoticeHolder(Context context, LayoutInflater inflater, View convertView, int noticeType) {
        switch (noticeType) {
            case 2010:
                // 红包
                return RedPacketNoticeHolder.obtain(context, inflater, convertView);

            default:
                return TextNoticeHolder.obtain(context, inflater, convertView);
        }
    }

    /**
     * Chooses a received single-graphic layout from the type parsed out of the message: "hi" gets
     * its own holder, anything else the default one. Any exception while parsing or switching also
     * falls back to the default holder, including the NullPointerException a string switch raises
     * on a null type.
     */
    private UserMessageHolder createSingleGraphicHolder(Context context, LayoutInflater inflater, ChatMsg chatMsg,
                                                        View view) {
        SignleGraphicTextMsg mChatMsg = (SignleGraphicTextMsg) chatMsg;
        try {
            SingleGraphicTextEntity sgTextEntity = new SingleGraphicTextEntity(mChatMsg);
            String type = sgTextEntity.getType();
            switch (type) {
                case "hi":
                    return SingleGraphicReceivedHolderFactory.obtain(context, inflater, chatMsg, view);
                default:
                    return DefaultReceivedHolderFactory.obtain(context, inflater, chatMsg, view);
            }
        } catch (Exception e) {
            return DefaultReceivedHolderFactory.obtain(context, inflater, chatMsg, view);
        }
    }

    /**
     * Sending counterpart of createSingleGraphicHolder: only "hi" gets the dedicated holder, while
     * other types reach the default send holder through the return after the try and exceptions
     * reach it through the catch.
     */
    private SendableMessageHolder createSingleGraphicSendHolder(Context context, LayoutInflater inflater, ChatMsg chatMsg,
                                                                View view) {
        SignleGraphicTextMsg mChatMsg = (SignleGraphicTextMsg) chatMsg;
        try {
            SingleGraphicTextEntity sgTextEntity = new SingleGraphicTextEntity(mChatMsg);
            String type = sgTextEntity.getType();
            switch (type) {
                case "hi":
                    return SingleGraphicSendHolderFactory.obtain(context, inflater, chatMsg, view);
            }
        } catch (Exception e) {
            return DefaultSendHolderFactory.obtain(context, inflater, chatMsg, view);
        }
        return DefaultSendHolderFactory.obtain(context, inflater, chatMsg, view);
    }

    /**
     * Handed only to the smart message holder factory, together with the row position.
     */
    public interface OnItemUiUpdateListener {
        public void itemUiShouldUpdate(View item, int position, ChatMsg msg);
    }
}
