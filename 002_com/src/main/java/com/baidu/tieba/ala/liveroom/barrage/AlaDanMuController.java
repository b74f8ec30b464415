/*
 * Builds a vertical column of white text lines over the live view and keeps only the newest few.
 * initDanmakuController creates the column once and attaches it whenever it has no parent;
 * addDanmakuText appends lines. The shown and clear-screen flags decide visibility through
 * updateVisibility, which every flag setter calls. Leaving a room empties and detaches the column
 * but keeps it for the next init, while onDestroy drops it.
 */
package com.baidu.tieba.ala.liveroom.barrage;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The landscape room's barrage: the chat texts over the live picture, the newest last, at most
 * MAX_LINES of them. It shows in landscape only, and not while the screen is cleared.
 */
public class AlaDanMuController {
    static final int MAX_LINES = 5;
    private final TbPageContext mPageContext;
    private LinearLayout mDanmakuView;
    private boolean mIsClearOn;
    private boolean mIsShown;

    public AlaDanMuController(TbPageContext pageContext, AlaLiveAspectCallBack callBack) {
        mPageContext = pageContext;
    }

    /**
     * Can be called again: the column is built only once, and is re-added to liveView only while
     * it has no parent, for example after onQuiteCurrentLiveRoom detached it.
     */
    public void initDanmakuController(ViewGroup liveView) {
        if (mDanmakuView == null) {
            mDanmakuView = new LinearLayout(mPageContext.getPageActivity());
            mDanmakuView.setId(R.id.ala_liveroom_danmaku);
            mDanmakuView.setOrientation(LinearLayout.VERTICAL);
        }
        if (mDanmakuView.getParent() == null) {
            // Full width, wrapped height, centred vertically in the RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            liveView.addView(mDanmakuView, params);
        }
        updateVisibility();
    }

    public void addDanmakuText(String text) {
        // Texts that arrive before initDanmakuController, or after onDestroy, are dropped.
        if (mDanmakuView == null) {
            return;
        }
        TextView line = new TextView(mPageContext.getPageActivity());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        mDanmakuView.addView(line);
        // With MAX_LINES 5, the sixth line makes six children, so index 0, the oldest line, goes
        // and five remain.
        if (mDanmakuView.getChildCount() > MAX_LINES) {
            mDanmakuView.removeViewAt(0);
        }
    }

    /** Clear-screen: the barrage hides while it is on. */
    public void setClearOn(boolean isClearOn) {
        mIsClearOn = isClearOn;
        updateVisibility();
    }

    public void showDanmaku() {
        mIsShown = true;
        updateVisibility();
    }

    public void hideDanmaku() {
        mIsShown = false;
        updateVisibility();
    }

    /** Hides the barrage for a while (a card over it) or lets it show again. */
    public void setDanMuVisible(int visibility) {
        if (mDanmakuView != null) {
            // Any value other than VISIBLE hides with GONE. A later show, hide or clear-screen
            // call recomputes visibility from the flags alone, which ends this temporary hide.
            mDanmakuView.setVisibility(visibility == View.VISIBLE && mIsShown && !mIsClearOn ? View.VISIBLE : View.GONE);
        }
    }

    public void onQuiteCurrentLiveRoom() {
        if (mDanmakuView != null) {
            // The column itself is kept, so the next initDanmakuController reuses it without the
            // old lines.
            mDanmakuView.removeAllViews();
            if (mDanmakuView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mDanmakuView.getParent()).removeView(mDanmakuView);
            }
        }
    }

    public void onDestroy() {
        onQuiteCurrentLiveRoom();
        // With the view dropped, the next initDanmakuController builds a new one.
        mDanmakuView = null;
    }

    private void updateVisibility() {
        if (mDanmakuView != null) {
            mDanmakuView.setVisibility(mIsShown && !mIsClearOn ? View.VISIBLE : View.GONE);
        }
    }
}
