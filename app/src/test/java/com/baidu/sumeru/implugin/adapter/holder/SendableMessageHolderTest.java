/*
 * Checks how SendableMessageHolder.init sets its send-status views from a message's status. The
 * holder is built by hand, with a bare FrameLayout as its row and fresh status, failure and
 * progress views, so no layout is inflated. Status 2 shows the failure icon, 1 shows the spinner
 * except for a shared video card, and 0 hides the status layout.
 */
package com.baidu.sumeru.implugin.adapter.holder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendableMessageHolderTest {

    private Context context;
    private SendableMessageHolder holder;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        final View row = new FrameLayout(context);
        // Both the convert view and the content view return the same plain FrameLayout, so init
        // can run without an inflated layout.
        holder = new SendableMessageHolder() {
            @Override
            public View getConvertView() {
                return row;
            }

            @Override
            public View getContentView() {
                return row;
            }
        };
        // The status views are assigned directly, because init reads these fields.
        holder.mSendStatusLayout = new FrameLayout(context);
        holder.mSendFailView = new ImageView(context);
        holder.mSendBar = new ProgressBar(context);
    }

    /**
     * Sets the status and returns the same message so a call can be built inline.
     */
    private static ChatMsg msg(ChatMsg m, int status) {
        m.setStatus(status);
        return m;
    }

    @Test
    public void sendStatusShowsFailureSpinnerOrNothing() {
        // Status 2 shows the failure icon and hides the spinner.
        holder.init(context, msg(new ChatMsg(), 2));
        assertEquals(View.VISIBLE, holder.mSendFailView.getVisibility());
        assertEquals(View.GONE, holder.mSendBar.getVisibility());

        // Status 1 shows the spinner and hides the failure icon.
        holder.init(context, msg(new ChatMsg(), 1));
        assertEquals(View.GONE, holder.mSendFailView.getVisibility());
        assertEquals(View.VISIBLE, holder.mSendBar.getVisibility());

        // a shared video card shows no spinner while it is first sent
        ChatMsg video = msg(new SignleGraphicTextMsg(), 1);
        // A content type of "videoshare" makes the message a shared video card.
        video.setMsgContent("{\"type\":\"videoshare\"}");
        holder.init(context, video);
        assertEquals(View.GONE, holder.mSendBar.getVisibility());

        // Status 0 makes the whole status layout INVISIBLE, not GONE, so it still keeps its space.
        holder.init(context, msg(new ChatMsg(), 0));
        assertEquals(View.INVISIBLE, holder.mSendStatusLayout.getVisibility());
    }
}
