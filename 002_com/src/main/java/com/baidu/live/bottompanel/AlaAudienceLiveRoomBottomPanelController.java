/*
 * Builds and runs the room's bottom panel on an AlaLiveRoomPanelTabHost, which it creates once and
 * hands out through getPanelDeskView. The tabs exist only after build: it clears the host, adds
 * the chat page (an empty view) and the anchor page (a TextView), fills in the anchor's name and
 * selects the saved tab. updateLiveInfo refreshes that name later. quitCurrentLive and onDestroy
 * empty the host again, and the page-selected listener stays set on the host from room to room.
 */
package com.baidu.live.bottompanel;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.AlaSharedPrefHelper;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;

/**
 * The panel below the player in a landscape room held in portrait: the chat tab (0; the room's
 * input bar goes with it) and the anchor tab (1). The tab last chosen (kept under
 * "ala_live_room_tab_id") is selected again in the next room.
 */
public class AlaAudienceLiveRoomBottomPanelController {
    static final String KEY_TAB_ID = "ala_live_room_tab_id";
    private final Activity mActivity;
    private final AlaLiveRoomPanelTabHost mTabHost;
    private TextView mAnchorPage;

    public AlaAudienceLiveRoomBottomPanelController(Activity activity) {
        mActivity = activity;
        mTabHost = new AlaLiveRoomPanelTabHost(activity);
        mTabHost.setId(R.id.ala_liveroom_bottom_panel);
    }

    public void setPageSelectedListener(AlaLiveRoomPanelTabHost.OnPageSelectedListener listener) {
        mTabHost.setOnPageSelectedListener(listener);
    }

    public View getPanelDeskView() {
        return mTabHost;
    }

    /** 0: day skin (light panel), otherwise night (dark panel). */
    public void onChangeSkinType(int skinType) {
        mTabHost.setBackgroundResource(skinType == 0 ? android.R.color.white : R.color.sdk_black_alpha50);
    }

    public void build(AlaLiveShowData liveShowData) {
        // Clearing first lets build run again for the next room without doubling the tabs. The
        // chat tab is added first so it gets index 0, and the anchor tab gets 1.
        mTabHost.removeAllTabs();
        mTabHost.addTab(mActivity.getString(R.string.ala_liveroom_tab_chat), new View(mActivity));
        mAnchorPage = new TextView(mActivity);
        mAnchorPage.setId(R.id.ala_liveroom_tab_anchor_page);
        mTabHost.addTab(mActivity.getString(R.string.ala_liveroom_tab_anchor), mAnchorPage);
        updateLiveInfo(liveShowData);
        // Example: a stored 1 with two tabs selects the anchor tab, and a stored 5 falls back to
        // 0. A negative stored value passes this check, and setCurrentTab then ignores it, so no
        // tab is selected. setCurrentTab also tells the listener, so a listener set before build
        // hears the first selection.
        int index = AlaSharedPrefHelper.getInstance().getInt(KEY_TAB_ID, 0);
        mTabHost.setCurrentTab(index < mTabHost.getTabCount() ? index : 0);
    }

    public void updateLiveInfo(AlaLiveShowData liveShowData) {
        // mAnchorPage is null before build and after quitCurrentLive, so a call made then changes
        // nothing.
        if (mAnchorPage != null && liveShowData != null && liveShowData.mUserInfo != null) {
            mAnchorPage.setText(liveShowData.mUserInfo.userName);
        }
    }

    /** The tabs' pages are plain views: nothing runs behind the page. */
    public void enterBackground() {
    }

    public void enterForeground() {
    }

    /** While the keyboard is up, the tab titles make room for it. */
    public void onKeyboardVisibilityChanged(boolean visible) {
        // GONE rather than INVISIBLE hands the strip's height to the pages, which fill the rest of
        // the host by weight.
        mTabHost.setTabStripVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public boolean onBeforeShow(int cardType) {
        return false;
    }

    public void onAfterShow(int cardType) {
    }

    public void onBeforeHide(int cardType) {
    }

    public void onAfterHide(int cardType) {
    }

    public void quitCurrentLive() {
        mTabHost.removeAllTabs();
        // Dropping the reference turns later updateLiveInfo calls into no-ops until build makes a
        // new anchor page.
        mAnchorPage = null;
    }

    public void onDestroy() {
        quitCurrentLive();
    }
}
