/*
 * Builds its whole screen in code as one centred TextView showing the preparing message, with no
 * layout file.
 */
package com.baidu.tieba.ala.liveroom.master;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * Stand-in for the broadcast page (camera and stream pusher are devices, not rebuilt): the live-start
 * flow lands here with its start parameters and shows that broadcasting is being prepared.
 */
public class AlaMasterLiveRoomActivity extends Activity {
    /**
     * Intent extra key under which the start parameters are passed.
     */
    public static final String EXTRA_PARAMS = "params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(R.string.ala_master_live_prepare);
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
