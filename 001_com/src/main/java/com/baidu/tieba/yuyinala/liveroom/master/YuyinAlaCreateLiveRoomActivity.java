/*
 * Opens a page whose whole content is one centered line of text, taken from the room-preparation
 * string resource. It reads no intent extras and starts nothing else.
 */
package com.baidu.tieba.yuyinala.liveroom.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * Stand-in for the voice-room creation page (microphone and audio pusher are devices, not
 * rebuilt): the voice live-start flow lands here and shows that the room is being prepared.
 */
public class YuyinAlaCreateLiveRoomActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view, built in code, becomes the entire content view, so no layout resource is
        // involved.
        TextView text = new TextView(this);
        text.setText(R.string.yuyin_master_live_prepare);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
