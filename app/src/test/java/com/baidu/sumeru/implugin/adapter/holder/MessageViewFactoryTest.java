/*
 * Builds message rows through MessageViewFactory and reads the TextView each holder exposes as its
 * content view. The checks cover sent and received text rows, reuse of a received row for the next
 * message, and the default texts for message type 16 and an unknown type. The context, inflater
 * and factory are shared by both tests.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.sumeru.implugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageViewFactoryTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LayoutInflater inflater = LayoutInflater.from(context);
    /**
     * The factory is obtained from getInstance with the application context.
     */
    private final MessageViewFactory factory = MessageViewFactory.getInstance(context);

    /**
     * Assumes the content view is a TextView, which holds for the text, type 16 and unknown rows
     * checked here.
     */
    private static String shown(Object holderContent) {
        return ((TextView) holderContent).getText().toString();
    }

    @Test
    public void textMessageShowsItsText() {
        TextMsg msg = new TextMsg();
        msg.setText("hello");
        // createMessageHolder yields the sent-side holder; passing null as the old row makes it
        // build a new one.
        SendableMessageHolder sent = factory.createMessageHolder(context, inflater, msg, null);
        assertEquals("hello", shown(sent.getContentView()));

        // createUserHolder yields the received-side holder for the same message.
        UserMessageHolder received = factory.createUserHolder(context, inflater, msg, null);
        assertEquals("hello", shown(received.getContentView()));
        // the row is reused for the next text message
        TextMsg next = new TextMsg();
        next.setText("again");
        // Passing the previous row back returns the same holder, which now shows the new message's
        // text.
        assertEquals(received, factory.createUserHolder(context, inflater, next, received.getConvertView()));
        assertEquals("again", shown(received.getContentView()));
    }

    @Test
    public void redPacketAndUnknownTypesShowTheirDefaultTexts() {
        ChatMsg red = new ChatMsg();
        // Type 16 should show the red-packet default string instead of message text.
        red.setMsgType(16);
        assertEquals(context.getString(R.string.bd_im_red_packet_default_text),
                shown(factory.createUserHolder(context, inflater, red, null).getContentView()));

        ChatMsg unknown = new ChatMsg();
        // Type 99 falls through to the unknown-message string.
        unknown.setMsgType(99);
        assertEquals(context.getString(R.string.bd_im_text_unknow),
                shown(factory.createMessageHolder(context, inflater, unknown, null).getContentView()));
    }
}
