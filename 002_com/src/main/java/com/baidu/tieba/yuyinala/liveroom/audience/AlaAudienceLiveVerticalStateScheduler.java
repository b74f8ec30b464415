/*
 * Adds two lazily created parts to the base scheduler: an ID-mark controller made on first
 * entering, and a TextView gift page that is added to the footer. showGiftPannel is the public
 * entry. The showGiftPage override keeps the base flag and also attaches or detaches the view, so
 * the base class's own calls to showGiftPage reach the view too.
 */
package com.baidu.tieba.yuyinala.liveroom.audience;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.tieba.yuyinala.liveroom.alaid.AlaLiveIdController;

/**
 * The voice room as its audience sees it: the room's ID mark, and the gift page, which may be
 * opened right on entering.
 */
public class AlaAudienceLiveVerticalStateScheduler extends AlaAudienceLiveStateBaseScheduler {
    private AlaLiveIdController mAlaLiveIdController;
    private AlaLastLiveroomInfo mLastLiveInfo;
    private TextView mGiftPageView;

    public void setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        mLastLiveInfo = lastLiveInfo;
    }

    @Override
    public boolean isVertical() {
        return true;
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
        super.onEnterLiveRoom(liveShowData);
        // The controller is built once, on the first entry, with the page context and false, and
        // is reused for every later live.
        if (mAlaLiveIdController == null) {
            mAlaLiveIdController = new AlaLiveIdController(getLiveContext().pageContext, false);
        }
        mAlaLiveIdController.showIDMark(getLiveContext().liveView, liveShowData);
    }

    @Override
    public void onQuitCurrentLive(boolean isSwitchLive) {
        // The base call runs this class's showGiftPage(false), so the gift view leaves the footer
        // before the footer itself is detached.
        super.onQuitCurrentLive(isSwitchLive);
        if (mAlaLiveIdController != null) {
            mAlaLiveIdController.hideIdView();
        }
    }

    /** Opens (or closes) the gift page over the room's footer. */
    public void showGiftPannel(boolean show) {
        showGiftPage(show);
    }

    @Override
    protected void showGiftPage(boolean show) {
        super.showGiftPage(show);
        // The view is built only on the first show. A hide before any show leaves it null, and the
        // next block then does nothing.
        if (show && mGiftPageView == null) {
            mGiftPageView = new TextView(getLiveContext().pageContext.getPageActivity());
            mGiftPageView.setId(R.id.ala_liveroom_audience_gift_page);
            mGiftPageView.setText(R.string.ala_liveroom_audience_gift_page);
            mGiftPageView.setBackgroundResource(R.color.sdk_black_alpha50);
        }
        if (mGiftPageView != null) {
            // The parent check stops repeated shows from adding the view twice. Hiding removes the
            // view but keeps it for reuse. The footer must already exist from init.
            if (show && mGiftPageView.getParent() == null) {
                mAlaLiveFooterView.addView(mGiftPageView, new RelativeLayout.LayoutParams(-1, -2));
            } else if (!show) {
                removeFromParent(mGiftPageView);
            }
        }
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }
}
