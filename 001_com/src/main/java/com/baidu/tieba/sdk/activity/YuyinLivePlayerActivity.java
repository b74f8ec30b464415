/*
 * Shows a single centered text that names the requested voice room.
 */
package com.baidu.tieba.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;

/**
 * Stand-in for the voice room page (audio player and mic are devices, not rebuilt): shows the
 * room (or live id) that was asked for.
 */
public class YuyinLivePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String roomId = getIntent().getStringExtra(AlaLiveRoomActivityConfig.ROOM_ID);
        // Without a room id string the live id is used instead; with neither extra the text shows
        // "0".
        if (roomId == null) {
            roomId = String.valueOf(getIntent().getLongExtra(AlaLiveRoomActivityConfig.LIVE_ID, 0));
        }
        TextView text = new TextView(this);
        text.setText(getString(R.string.yuyin_live_room_title, roomId));
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
