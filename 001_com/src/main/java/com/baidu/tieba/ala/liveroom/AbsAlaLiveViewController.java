/*
 * A base class that holds the page context for its whole life and the room's container only
 * between entering and leaving a room. Subclasses that override the enter and quit methods must
 * call these versions, or getRootContainer gets out of step with the room.
 */
package com.baidu.tieba.ala.liveroom;

import android.view.ViewGroup;

import com.baidu.live.tbadk.TbPageContext;

/**
 * A live room's view controller: it works on the room's page and follows the room's life (entering
 * the current live room with its container, leaving it, the page's end).
 */
public abstract class AbsAlaLiveViewController {
    private final TbPageContext mPageContext;
    private ViewGroup mRootContainer;

    public AbsAlaLiveViewController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public TbPageContext getPageContext() {
        return mPageContext;
    }

    /** The container the room last handed in on entering, null after leaving. */
    public ViewGroup getRootContainer() {
        return mRootContainer;
    }

    public void onEnterCurrentLiveRoom(ViewGroup rootContainer) {
        mRootContainer = rootContainer;
    }

    public void onQuiteCurrentLiveRoom() {
        mRootContainer = null;
    }

    public void onDestroy() {
    }
}
