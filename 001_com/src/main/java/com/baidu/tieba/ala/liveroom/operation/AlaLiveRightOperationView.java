/*
 * Inflates the right-hand operation layout and exposes its views as public fields. The report and
 * resign button containers share one click listener, which forwards the tapped view with a numeric
 * action code to the listener the controller sets. Admin status toggles the resign button.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.live.sdk.R;

public class AlaLiveRightOperationView {
    private Context mContext;
    public ViewGroup rootView;
    public LinearLayout alaLiveRoomHorizontalLayout;
    public ImageView alaLiveRoomReportBtn;
    public FrameLayout alaLiveRoomReportBtnLayout;
    public ImageView alaLiveRoomResignBtn;
    public FrameLayout alaLiveRoomResignBtnLayout;
    /**
     * Read at click time, so it can be set or replaced after construction; while it is null,
     * clicks are ignored.
     */
    private OnLiveViewOperationBtnClickListener mListener;

    public AlaLiveRightOperationView(Context context) {
        mContext = context;
        initView();
    }

    private void initView() {
        rootView = (ViewGroup) View.inflate(mContext, R.layout.ala_liveroom_right_operation, null);
        alaLiveRoomHorizontalLayout = (LinearLayout) rootView.findViewById(R.id.ala_live_room_game_horizontal_layout);
        alaLiveRoomReportBtn = (ImageView) rootView.findViewById(R.id.ala_live_room_report);
        alaLiveRoomReportBtnLayout = (FrameLayout) rootView.findViewById(R.id.ala_live_room_report_btn_layout);
        alaLiveRoomResignBtn = (ImageView) rootView.findViewById(R.id.ala_live_room_resign);
        alaLiveRoomResignBtnLayout = (FrameLayout) rootView.findViewById(R.id.ala_live_room_resign_btn_layout);
        // Works at this point because the listener field below is assigned by an instance
        // initializer, which runs before the constructor body calls initView, so the buttons never
        // receive a null listener.
        setListener();
    }

    private void setListener() {
        alaLiveRoomReportBtnLayout.setOnClickListener(listener);
        alaLiveRoomResignBtnLayout.setOnClickListener(listener);
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public void setHorizontalLayoutVisibility(int visibility) {
        if (alaLiveRoomHorizontalLayout != null) {
            alaLiveRoomHorizontalLayout.setVisibility(visibility);
        }
    }

    public void setOnLiveViewOperationBtnClickListener(OnLiveViewOperationBtnClickListener listener) {
        this.mListener = listener;
    }

    public void updateAdminStatus(boolean isAdmin) {
        if (isAdmin) {
            alaLiveRoomResignBtnLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so neighbouring items don't
            // shift when admin status changes.
            alaLiveRoomResignBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Matches by identity on the container layouts, not the inner ImageViews; clicks on any other
     * view produce no callback.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            // 9: 举报, 10: 辞职
            if (v == alaLiveRoomReportBtnLayout) {
                mListener.onClick(v, 9);
            } else if (v == alaLiveRoomResignBtnLayout) {
                mListener.onClick(v, 10);
            }
        }
    };
}
