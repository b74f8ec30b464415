/*
 * Reads the requested room from the launching intent and shows it as centred text, inside a title
 * built from a string resource.
 */
package com.baidu.yinbo.live.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.yinbo.live.R;

/**
 * Stand-in for the live room player page (the player is a device, not rebuilt): shows the room
 * that was asked for.
 */
public class LivePlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String roomId = getIntent().getStringExtra(AlaLiveRoomActivityConfig.ROOM_ID);
        // When there is no ROOM_ID string extra, the numeric LIVE_ID extra is used instead; if
        // that is missing too, getLongExtra's default makes the title show 0.
        if (roomId == null) {
            roomId = String.valueOf(getIntent().getLongExtra(AlaLiveRoomActivityConfig.LIVE_ID, 0));
        }
        TextView text = new TextView(this);
        text.setText(getString(R.string.live_room_title, roomId));
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
