/*
 * Keeps one like count per live id and shows it in a label on the right edge of a RelativeLayout,
 * with a "+1" label above it. onClickConfirm resets the count when the live id changes, then adds
 * one. release only detaches the labels, so a later initAndAddZanView adds the same labels again
 * with the current count; onDestroy drops them, so they are rebuilt.
 */
package com.baidu.tieba.ala.liveroom.zan;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The room's likes: a viewer's like (zan) of the live is counted and shown beside the room's
 * right edge; where the animation may show, each like pops a "+1".
 */
public class AlaLiveZanViewController {
    private final TbPageContext mPageContext;
    private TextView mZanView;
    private TextView mZanAnimView;
    /**
     * The "+1" label may show until setCanShowZanAnim(false) is called.
     */
    private boolean mCanShowZanAnim = true;
    /**
     * Counts likes for mLiveId only and is not reset by release or onDestroy.
     */
    private long mZanCount;
    private String mLiveId;

    public AlaLiveZanViewController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void initAndAddZanView(ViewGroup parent, boolean isHost) {
        // The labels are created only once; the "+1" label starts GONE.
        if (mZanView == null) {
            mZanView = label(R.id.ala_liveroom_zan_count);
            mZanAnimView = label(R.id.ala_liveroom_zan_anim);
            mZanAnimView.setText("+1");
            mZanAnimView.setVisibility(View.GONE);
        }
        // The count is written on every call, so views re-added after release show the current
        // number.
        mZanView.setText(String.valueOf(mZanCount));
        // With a null parent, or labels already attached, nothing is added; the "+1" label is
        // added together with the count label.
        if (parent != null && mZanView.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            parent.addView(mZanView, params);
            RelativeLayout.LayoutParams animParams = new RelativeLayout.LayoutParams(-2, -2);
            // Placing the "+1" label relative to the count label's id requires both labels to be
            // in the same parent.
            animParams.addRule(RelativeLayout.ABOVE, R.id.ala_liveroom_zan_count);
            animParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            parent.addView(mZanAnimView, animParams);
        }
    }

    private TextView label(int id) {
        TextView view = new TextView(mPageContext.getPageActivity());
        view.setId(id);
        view.setTextColor(Color.WHITE);
        return view;
    }

    public void setCanShowZanAnim(boolean canShowZanAnim) {
        mCanShowZanAnim = canShowZanAnim;
    }

    /** The viewer likes the live (its room and IM cast): one more like; a new live starts from 0. */
    public void onClickConfirm(String liveId, String roomId, String castId) {
        // Example: likes on "a", "a", then "b" give counts 1, 2, then 1. A null live id keeps
        // counting under the previous live.
        if (liveId != null && !liveId.equals(mLiveId)) {
            mLiveId = liveId;
            mZanCount = 0;
        }
        // Counted even before the views exist; initAndAddZanView shows the number later.
        mZanCount++;
        if (mZanView != null) {
            mZanView.setText(String.valueOf(mZanCount));
            // Once shown, the "+1" label stays visible until a like with the animation off hides
            // it.
            mZanAnimView.setVisibility(mCanShowZanAnim ? View.VISIBLE : View.GONE);
        }
    }

    /** Leaves the room: the like views go. */
    public void release() {
        // Each label is detached from whatever parent holds it; the labels themselves are kept.
        for (View view : new View[]{mZanView, mZanAnimView}) {
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    public void onDestroy() {
        release();
        mZanView = null;
        mZanAnimView = null;
    }
}
