/*
 * A panel tab whose setters each return this, so they can be chained after construction. The first
 * getPanelView builds AlaCharmMainView from the stored uid, charm value and live id, with no user
 * name, as not the host, and with the game-live source type. It returns that same view afterwards.
 * The setters must therefore be called before the tab is first shown; later changes do not reach
 * the built view. onDestroy releases the view's model if it was ever built.
 */
package com.baidu.tieba.ala.charm.gamelive;

import android.view.View;

import com.baidu.live.liveroom.panel.IAlaLiveRoomPanelItemController;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.charm.ALaCharmConfig;
import com.baidu.tieba.ala.charm.view.AlaCharmMainView;

/**
 * The charm tab of a game live's panel (added by ALaCharmInitialize): the anchor's charm panel for
 * the live, made when the panel first shows the tab.
 */
public class AlaCharmGameLiveController implements IAlaLiveRoomPanelItemController {
    private final TbPageContext mPageContext;
    private String mGroupId;
    private String mLiveId;
    private String mCharmValue;
    private String mUid;
    private AlaCharmMainView mMainView;

    public AlaCharmGameLiveController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public AlaCharmGameLiveController setGroupId(String groupId) {
        mGroupId = groupId;
        return this;
    }

    public AlaCharmGameLiveController setLiveId(String liveId) {
        mLiveId = liveId;
        return this;
    }

    public AlaCharmGameLiveController setCharmValue(String charmValue) {
        mCharmValue = charmValue;
        return this;
    }

    public AlaCharmGameLiveController setUid(String uid) {
        mUid = uid;
        return this;
    }

    @Override
    public String getTitle() {
        return mPageContext.getString(R.string.ala_charm_tab_title);
    }

    @Override
    public View getPanelView() {
        if (mMainView == null) {
            // Built lazily; building it also starts the load of this live's charm list.
            mMainView = new AlaCharmMainView(mPageContext.getPageActivity(), mUid, null, mCharmValue, mLiveId,
                    false, ALaCharmConfig.FROM_TYPE_CHARM_GAME_LIVE);
        }
        return mMainView.getView();
    }

    @Override
    public void onDestroy() {
        // Stays null if the tab was never shown, in which case there is nothing to release.
        if (mMainView != null) {
            mMainView.onDestory();
        }
    }
}
