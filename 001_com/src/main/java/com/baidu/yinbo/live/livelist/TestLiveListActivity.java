/*
 * Builds a one-screen form in code, with an edit box for a room id above a button. The activity
 * handles the button's click itself by handing the trimmed id to TbLiveSdk, which opens that room.
 */
package com.baidu.yinbo.live.livelist;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.yinbo.live.R;

/**
 * The live SDK test home's room entry: a room id, and a button that enters that live room.
 */
public class TestLiveListActivity extends Activity implements View.OnClickListener {
    private EditText mRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mRoomId = new EditText(this);
        mRoomId.setHint(R.string.live_list_room_id);
        layout.addView(mRoomId);
        Button enter = new Button(this);
        enter.setText(R.string.live_list_enter);
        enter.setOnClickListener(this);
        layout.addView(enter);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        String roomId = mRoomId.getText().toString().trim();
        // Trimming first means an id made only of spaces counts as empty, so a click with nothing
        // typed asks the SDK for nothing.
        if (!TextUtils.isEmpty(roomId)) {
            TbLiveSdk.getInstance().enterLiveRoomByRoomId(this, roomId, false, "test_live_list", null);
        }
    }
}
