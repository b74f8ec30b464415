/*
 * Fills the body views of one chat row from a message, by a kind code that the holder factories
 * pick. bind shows exactly one of the two views, the image for IMAGE and the text for every other
 * kind, then fills it. Image and voice bodies each read one field of the message's JSON content
 * through field.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.sumeru.implugin.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * The body of a chat row, shared by the sent and the received rows: a text, an image (content
 * {"url"}), a voice length (content {"duration"} in seconds) or an article card (title and digest).
 */
final class ChatContent {
    /**
     * Kind codes kept in a holder's mKind; TEXT and any value not listed here fall to the text
     * case of bind.
     */
    static final int TEXT = 0;
    static final int IMAGE = 1;
    static final int VOICE = 2;
    static final int GRAPHIC_HI = 3;
    static final int GRAPHIC = 4;

    private ChatContent() {
    }

    static void bind(Context context, int kind, ChatMsg msg, TextView text, ImageView image) {
        image.setVisibility(kind == IMAGE ? View.VISIBLE : View.GONE);
        text.setVisibility(kind == IMAGE ? View.GONE : View.VISIBLE);
        switch (kind) {
            case IMAGE:
                ImageLoader.getInstance().displayImage(field(msg, "url"), image,
                        ImageLoaderManager.getImageOptions4Image());
                break;
            case VOICE:
                // Example: content {"duration":5} shows 5''; a missing field or unparsable content
                // shows only the two marks, since field answers "" then.
                text.setText(field(msg, "duration") + "''");
                break;
            case GRAPHIC_HI:
            case GRAPHIC:
                SignleGraphicTextMsg card = (SignleGraphicTextMsg) msg;
                // A null digest shows the title alone; otherwise the title and the digest go on
                // two lines.
                text.setText(card.getDigest() == null ? card.getTitle()
                        : card.getTitle() + "\n" + card.getDigest());
                break;
            default:
                text.setText(msg instanceof TextMsg ? ((TextMsg) msg).getText() : msg.getMsgContent());
                break;
        }
    }

    private static String field(ChatMsg msg, String name) {
        try {
            return new JSONObject(msg.getMsgContent()).optString(name);
        } catch (Exception e) {
            return "";
        }
    }
}
