/*
 * Inflates the right-side operation panel of the live room and turns taps on its report and resign
 * button areas into numeric action codes passed to one OnLiveViewOperationBtnClickListener. The
 * constructor inflates the layout, looks up the views and attaches a shared click handler; the
 * listener can be set at any time afterwards. The resign area is shown or hidden through
 * updateAdminStatus.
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
    public LinearLayout alaLiveRoomHorizontalLayout;
    public ImageView alaLiveRoomReportBtn;
    public FrameLayout alaLiveRoomReportBtnLayout;
    public ImageView alaLiveRoomResignBtn;
    public FrameLayout alaLiveRoomResignBtnLayout;
    private Context mContext;
    private OnLiveViewOperationBtnClickListener mListener;
    public ViewGroup rootView;

    public AlaLiveRightOperationView(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        this.rootView = (ViewGroup) View.inflate(this.mContext, R.layout.ala_liveroom_right_operation, null);
        this.alaLiveRoomHorizontalLayout = (LinearLayout) this.rootView.findViewById(R.id.ala_live_room_game_horizontal_layout);
        this.alaLiveRoomReportBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_report);
        this.alaLiveRoomReportBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_report_btn_layout);
        this.alaLiveRoomResignBtn = (ImageView) this.rootView.findViewById(R.id.ala_live_room_resign);
        this.alaLiveRoomResignBtnLayout = (FrameLayout) this.rootView.findViewById(R.id.ala_live_room_resign_btn_layout);
        setListener();
    }

    private void setListener() {
        // Listeners are attached to the surrounding frame layouts, not the image buttons, so the
        // whole area takes the tap.
        this.alaLiveRoomReportBtnLayout.setOnClickListener(this.listener);
        this.alaLiveRoomResignBtnLayout.setOnClickListener(this.listener);
    }

    /**
     * As a field initializer this is assigned before the constructor body runs, so it is already
     * non-null when initView() calls setListener().
     */
    View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Taps made before a listener is set are dropped; the report area sends code 9 and the
            // resign area code 10.
            if (AlaLiveRightOperationView.this.mListener != null) {
                if (v == AlaLiveRightOperationView.this.alaLiveRoomReportBtnLayout) {
                    AlaLiveRightOperationView.this.mListener.onClick(v, 9);
                } else if (v == AlaLiveRightOperationView.this.alaLiveRoomResignBtnLayout) {
                    AlaLiveRightOperationView.this.mListener.onClick(v, 10);
                }
            }
        }
    };

    public void setOnLiveViewOperationBtnClickListener(OnLiveViewOperationBtnClickListener listener) {
        this.mListener = listener;
    }

    public void setHorizontalLayoutVisibility(int visible) {
        if (this.alaLiveRoomHorizontalLayout != null) {
            this.alaLiveRoomHorizontalLayout.setVisibility(visible);
        }
    }

    public void updateAdminStatus(boolean isAdmin) {
        if (isAdmin) {
            this.alaLiveRoomResignBtnLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the area's space in the layout, so the other
            // buttons do not shift for non-admins.
            this.alaLiveRoomResignBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    public ViewGroup getRootView() {
        return this.rootView;
    }
}
