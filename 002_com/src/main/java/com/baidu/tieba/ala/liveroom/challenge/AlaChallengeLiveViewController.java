/*
 * Shows and updates a bar for a running anchor-to-anchor challenge inside a target view the room
 * supplies. The start and punishment callbacks add the bar once through show, then rebind its
 * texts on every call. Game over and RTC failure remove it through hide. mIsActive is shared by
 * all of these: bind, the stage refresh and the container bottom act only while it is true. The
 * host's action button sends a surrender or close request to the model controller, and the answers
 * come back through onSurrender and onClose.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewController;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The view of a running challenge in a room: a bar over the room with both anchors' names and
 * scores and the stage, shown when the challenge starts and taken away when it is over (or its
 * RTC link failed). While the rival's stream has shown no picture yet, the bar says so. The anchor
 * of the room (host) can give up while the two compete and end the challenge in the punishment.
 */
public class AlaChallengeLiveViewController implements IAlaLiveChallengeLiveViewController {
    private final Context mContext;
    private IAlaLiveChallengeModelController mChallengeController;
    private IAlaLiveChallengeLiveViewCallBack mCallBack;
    private ViewGroup mTargetView;
    private LinearLayout mContainer;
    private TextView mScoreView;
    private TextView mStageView;
    private TextView mActionView;
    private boolean mIsHost;
    private boolean mIsActive;
    private boolean mIsPunishment;
    private boolean mHasRivalFrame;
    private String mAnchorName;

    public AlaChallengeLiveViewController(TbPageContext pageContext) {
        mContext = pageContext.getPageActivity();
    }

    @Override
    public void initData(boolean isAudience, boolean isHost, boolean isResume) {
        // An audience member is never treated as host, even when isHost is true, so the action
        // button stays hidden for them.
        mIsHost = isHost && !isAudience;
    }

    @Override
    public void setChallengeController(IAlaLiveChallengeModelController controller) {
        mChallengeController = controller;
    }

    @Override
    public void setAlaChallengeLiveChangedCallBack(IAlaLiveChallengeLiveViewCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public void setTargetView(ViewGroup targetView) {
        mTargetView = targetView;
    }

    @Override
    public void onChallengeStart(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        mIsPunishment = false;
        // A repeated start, or a start after punishment, only rebinds the texts, because the bar
        // is added just once per active period.
        if (!mIsActive) {
            show(metaInfo, anchorData, rivalData);
        }
        bind(anchorData, rivalData);
    }

    @Override
    public void onChallengePunishment(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        mIsPunishment = true;
        if (!mIsActive) {
            show(metaInfo, anchorData, rivalData);
        }
        bind(anchorData, rivalData);
    }

    @Override
    public void onChallengeGameOver(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        // hide does nothing while the bar is inactive, so game over followed by an AVTS failure
        // removes the bar only once.
        hide();
    }

    @Override
    public void onChallengeAvtsFail(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        hide();
    }

    @Override
    public void onSurrender(boolean isSucc, String errMsg) {
        // Only failures are shown, as a toast; a success shows nothing here.
        if (!isSucc) {
            BdUtilHelper.showToast(mContext, errMsg);
        }
    }

    @Override
    public void onClose(boolean isSucc, String errMsg) {
        if (!isSucc) {
            BdUtilHelper.showToast(mContext, errMsg);
        }
    }

    @Override
    public boolean isActive() {
        return mIsActive;
    }

    /** The entry bubble lies in the room's bottom bar, so it does not move the bar's bottom. */
    @Override
    public int getChallengeContainerBottom(boolean hasEntryBubble) {
        // Zero while no bar is shown. It is also zero before the bar has been laid out, since
        // getBottom reports the laid-out edge.
        return mIsActive ? mContainer.getBottom() : 0;
    }

    @Override
    public void onMasterPlayerFirstFrame() {
        // The flag is set even while inactive, but show resets it. A first frame reported before
        // the bar appears therefore does not count for that challenge.
        mHasRivalFrame = true;
        if (mIsActive) {
            mStageView.setText(stageText());
        }
    }

    @Override
    public void updateLiveInfo(AlaLiveShowData liveShowData) {
        if (liveShowData != null && liveShowData.mUserInfo != null) {
            // Kept as the fallback name that bind uses when the challenge data has no user name.
            mAnchorName = liveShowData.mUserInfo.userName;
        }
    }

    @Override
    public void onDestroy() {
        if (mContainer != null && mContainer.getParent() != null) {
            mTargetView.removeView(mContainer);
        }
        mIsActive = false;
        // With the callback cleared, a hide after destroy no longer notifies the room.
        mCallBack = null;
    }

    private void show(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        // Without a target view the bar is not shown and mIsActive stays false, so the bind that
        // follows does nothing.
        if (mTargetView == null) {
            return;
        }
        mIsActive = true;
        // Each challenge starts out waiting for the rival's first frame again.
        mHasRivalFrame = false;
        if (mCallBack != null) {
            // The room is told before the bar is added and again afterwards, so it can move its
            // own views around the bar.
            mCallBack.prepareChallengeLiveShowed();
            mCallBack.beforeChallengeLiveShowAnim(metaInfo, anchorData, rivalData);
        }
        if (mContainer == null) {
            // The container and its texts are built once and reused for later challenges.
            createContainer();
        }
        mTargetView.addView(mContainer, new ViewGroup.LayoutParams(-1, -2));
        if (mCallBack != null) {
            mCallBack.afterChallengeLiveShowAnim();
        }
    }

    private void hide() {
        // A second end event, such as an AVTS failure after game over, is a no-op.
        if (!mIsActive) {
            return;
        }
        if (mCallBack != null) {
            mCallBack.prepareChallengeLiveHided();
        }
        mTargetView.removeView(mContainer);
        mIsActive = false;
        if (mCallBack != null) {
            mCallBack.afterChallengeLiveHided(false);
        }
    }

    private void createContainer() {
        mContainer = new LinearLayout(mContext);
        mContainer.setId(R.id.ala_challenge_live_view);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        mScoreView = new TextView(mContext);
        mStageView = new TextView(mContext);
        mStageView.setId(R.id.ala_challenge_live_stage);
        mActionView = new TextView(mContext);
        mActionView.setId(R.id.ala_challenge_live_action);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setChallengeController do nothing.
                if (mChallengeController == null) {
                    return;
                }
                // During punishment the button ends the challenge; before punishment the same
                // button gives up.
                if (mIsPunishment) {
                    mChallengeController.closeChallenge();
                } else {
                    mChallengeController.surrenderChallenge();
                }
            }
        });
        mContainer.addView(mScoreView);
        mContainer.addView(mStageView);
        mContainer.addView(mActionView);
    }

    private void bind(ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        if (!mIsActive) {
            return;
        }
        // A null or empty name in the anchor data falls back to the room's anchor name taken from
        // updateLiveInfo.
        String anchorName = anchorData.userName == null || anchorData.userName.isEmpty() ? mAnchorName : anchorData.userName;
        // Format arguments in order: anchor name, anchor score, rival score, rival name.
        mScoreView.setText(mContext.getString(R.string.ala_challenge_live_score, anchorName, anchorData.score,
                rivalData.score, rivalData.userName));
        mStageView.setText(stageText());
        mActionView.setVisibility(mIsHost ? View.VISIBLE : View.GONE);
        mActionView.setText(mIsPunishment ? R.string.ala_challenge_live_close : R.string.ala_challenge_live_surrender);
    }

    private String stageText() {
        // Until the rival's first frame arrives, the waiting text wins over both stage texts.
        if (!mHasRivalFrame) {
            return mContext.getString(R.string.ala_challenge_live_wait_rival);
        }
        return mContext.getString(mIsPunishment ? R.string.ala_challenge_live_punishment : R.string.ala_challenge_live_challenging);
    }
}
