/*
 * Routes slot indexes to one LiveBCVideoChatPlayerView: INDEX_MASTER, INDEX_LEFT and INDEX_RIGHT
 * select a slot, and any other index is ignored. setParentView must come before switchRtcLive,
 * which attaches the overlay to the stored parent and does nothing while it is null.
 * switchNormalLive detaches the overlay and clears every slot.
 */
package com.baidu.live.talentshow.components.pendant;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

/*
* add or reset the player
* */
public class LiveBCVideoViewController {

    public static final int INDEX_MASTER = 0;
    public static final int INDEX_LEFT = 1;
    public static final int INDEX_RIGHT = 2;

    private LiveBCVideoChatPlayerView chatPlayerView;
    private FrameLayout mRecorderParent;

    public LiveBCVideoViewController(Activity activity, LiveBCVideoChatPlayerView.ClickListener clickListener) {
        chatPlayerView = new LiveBCVideoChatPlayerView(activity, clickListener);
    }

    /**
     * Arguments are remapped: hasMute sets the hangup button's visibility, isMute the mute
     * button's, and group becomes the slot's uk. The master slot uses only view.
     */
    public void addPlayer(View view, int index, long group, boolean hasMute, boolean isMute) {
        if (index == INDEX_MASTER) {
            chatPlayerView.masterAddPlayer(view);
        } else if (index == INDEX_LEFT) {
            chatPlayerView.leftAddPlayer(view, hasMute, group, isMute);
        } else if (index == INDEX_RIGHT) {
            chatPlayerView.rightAddPlayer(view, hasMute, group, isMute);
        }
    }

    public void resetPlayer(int index) {
        if (index == INDEX_MASTER) {
            chatPlayerView.resetMaster();
        } else if (index == INDEX_LEFT) {
            chatPlayerView.resetLeft();
        } else if (index == INDEX_RIGHT) {
            chatPlayerView.resetRight();
        }
    }

    public void switchNormalLive() {
        chatPlayerView.release();
    }

    public void switchRtcLive() {
        chatPlayerView.addToTarget(mRecorderParent);
    }

    public void setHangupAndHint(int index, long group, boolean hasMute, boolean isConnecting) {
        chatPlayerView.setHangupAndHint(index, group, hasMute, isConnecting);
    }

    /**
     * Only stores the parent; it takes effect on the next switchRtcLive.
     */
    public void setParentView(FrameLayout recorderParent) {
        mRecorderParent = recorderParent;
    }


}
