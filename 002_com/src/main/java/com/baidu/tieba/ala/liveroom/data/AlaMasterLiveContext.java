/*
 * Shared holder for the anchor room's parts, with helpers that place the camera preview and the
 * rival's player inside liveView. addPreView puts the preview in at full size.
 * resizePreviewForMultiPlay and addPlayer lay the two side by side at half the screen width each.
 * removePlayer and removePreView take them out again. Every add first checks for an existing
 * parent, so repeated calls never attach a view twice.
 */
package com.baidu.tieba.ala.liveroom.data;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.models.AlaMasterLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

/**
 * What the parts of an anchor's room share: the page, the room model, the recorder (camera and
 * stream pusher), the live view the camera preview and a rival's stream are laid out in, the
 * room's root view and the view that panels and the challenge view go to. Alone the anchor's
 * preview fills the live view; in a challenge it takes the left half and the rival's player
 * (livePlayer, null while none is given) the right half.
 */
public class AlaMasterLiveContext {
    public TbPageContext pageContext;
    public AlaMasterLiveRoomModel liveModel;
    public AlaLiveRecorder liveRecorder;
    public ISdkLivePlayer livePlayer;
    public AlaLiveView liveView;
    public View rootView;
    public ViewGroup funcView;

    public int getLiveType() {
        // Chains through the model with no null checks, so liveModel, its show data and its live
        // info must all be set.
        return liveModel.getLiveShowData().mLiveInfo.live_type;
    }

    public void addPreView() {
        View preview = liveRecorder.getPreview();
        // The parent check makes repeated calls do nothing. Index 0 puts the preview beneath views
        // added later, such as the rival's player, and -1 in both directions is MATCH_PARENT.
        if (preview.getParent() == null) {
            liveView.addView(preview, 0, new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    public void removePreView() {
        // detach ignores a preview that has no parent.
        detach(liveRecorder.getPreview());
    }

    /** The anchor's preview to the left half, three to four, as in a challenge. */
    public void resizePreviewForMultiPlay() {
        View preview = liveRecorder.getPreview();
        // Only an attached preview is resized, so addPreView must come first; addPreView sets
        // full-size params again if the preview is re-added.
        if (preview.getParent() != null) {
            preview.setLayoutParams(halfParams(RelativeLayout.ALIGN_PARENT_LEFT));
        }
    }

    /** The rival's player to the right half, beside the anchor's preview. */
    public void addPlayer() {
        // Each link is checked for null, and a player already in a parent is left where it is.
        if (livePlayer != null && livePlayer.getLivePlayer() != null && livePlayer.getLivePlayer().getParent() == null) {
            liveView.addView(livePlayer.getLivePlayer(), halfParams(RelativeLayout.ALIGN_PARENT_RIGHT));
        }
    }

    public void removePlayer() {
        if (livePlayer != null && livePlayer.getLivePlayer() != null) {
            // Playback is stopped before the player view is detached.
            livePlayer.stopLivePlayer(false);
            detach(livePlayer.getLivePlayer());
        }
    }

    private RelativeLayout.LayoutParams halfParams(int side) {
        DisplayMetrics metrics = pageContext.getResources().getDisplayMetrics();
        // With a 1080 px wide screen, each half is 540 px wide and 540 * 4 / 3 = 720 px high,
        // using integer arithmetic.
        int width = metrics.widthPixels / 2;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width * 4 / 3);
        params.addRule(side);
        return params;
    }

    private static void detach(View view) {
        // instanceof is false for a null parent, so a view that is not attached is left alone.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
