/*
 * Inflates the top operation bar of the live room, showing the title, audience count, stream level
 * and close and share buttons, and turns taps on its close, share and level-switch areas into
 * numeric action codes for one OnLiveViewOperationBtnClickListener. The constructor inflates the
 * layout, looks up every view and attaches a shared click handler; the listener and the texts are
 * set afterwards by the caller. The public view fields let callers reach individual views
 * directly.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.sdk.R;

public class AlaLiveTopOperationView {
    public TextView alaLiveAudienceCount;
    public FrameLayout alaLiveAudienceCountLayout;
    public ImageView alaLiveRoomClose;
    public FrameLayout alaLiveRoomCloseBtnLayout;
    public TextView alaLiveRoomLevelSwitchBtn;
    public FrameLayout alaLiveRoomLevelSwitchBtnLayout;
    public ImageView alaLiveRoomShareBtn;
    public FrameLayout alaLiveRoomShareBtnLayout;
    private Context mContext;
    private OnLiveViewOperationBtnClickListener mListener;
    /**
     * Background part of the top bar; it is only looked up here, and callers change it through
     * this public field.
     */
    public View rlTopBgLayout;
    public View rootView;
    public TextView tvLiveTitle;

    public AlaLiveTopOperationView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        this.rootView = View.inflate(this.mContext, R.layout.ala_liveroom_top_operation, null);
        this.alaLiveRoomClose = (ImageView) this.rootView.findViewById(R.id.ala_live_room_close);
        this.alaLiveRoomCloseBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_close_btn_layout);
        this.tvLiveTitle = (TextView) this.rootView.findViewById(R.id.tvLiveTitle);
        this.alaLiveRoomLevelSwitchBtn = (TextView) this.rootView.findViewById(R.id.ala_live_room_level_switch_btn);
        this.alaLiveRoomLevelSwitchBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_level_switch_btn_layout);
        this.alaLiveRoomShareBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_share_btn);
        this.alaLiveRoomShareBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_share_btn_layout);
        this.alaLiveAudienceCount = (TextView) this.rootView.findViewById(R.id.ala_live_audience_count_txt);
        this.alaLiveAudienceCountLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_audience_count_layout);
        this.rlTopBgLayout = this.rootView.findViewById(R.id.rlTopBgLayout);
        setListener();
    }

    private void setListener() {
        // The frame layouts around each button take the clicks, so the tap target is the whole
        // area, not just the icon or text.
        this.alaLiveRoomCloseBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomLevelSwitchBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomShareBtnLayout.setOnClickListener(this.listener);
    }

    /**
     * A field initializer, so it already exists when the constructor's initView() calls
     * setListener().
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Nothing is sent until a listener is set; close sends code 8, share code 3 and level
            // switch code 7. Other views such as the audience count area have no handler here.
            if (AlaLiveTopOperationView.this.mListener != null) {
                if (v == AlaLiveTopOperationView.this.alaLiveRoomCloseBtnLayout) {
                    AlaLiveTopOperationView.this.mListener.onClick(v, 8);
                } else if (v == AlaLiveTopOperationView.this.alaLiveRoomShareBtnLayout) {
                    AlaLiveTopOperationView.this.mListener.onClick(v, 3);
                } else if (v == AlaLiveTopOperationView.this.alaLiveRoomLevelSwitchBtnLayout) {
                    AlaLiveTopOperationView.this.mListener.onClick(v, 7);
                }
            }
        }
    };

    public void setOnLiveViewOperationBtnClickListener(OnLiveViewOperationBtnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Hides or shows the whole bar at once, unlike the right panel, which only toggles its inner
     * horizontal layout.
     */
    public void setVisibility(int visible) {
        if (this.rootView != null) {
            this.rootView.setVisibility(visible);
        }
    }

    public void setLiveTitle(String title) {
        this.tvLiveTitle.setText(title);
    }

    /**
     * Only changes the text on the level-switch button; choosing a new level is left to whoever
     * handles code 7.
     */
    public void setStreamLevel(String level) {
        this.alaLiveRoomLevelSwitchBtn.setText(level);
    }

    public View getRootView() {
        return this.rootView;
    }
}
