/*
 * Adapts a ChallengeModel to the IAlaLiveChallengeModelController interface. Calls from the
 * live-room side are forwarded to the model, and the model reports back through one inner
 * ChallengeModelCallback, which hands each result to the listener currently set for that kind of
 * request. One-shot requests each have a single replaceable listener slot, while challenge state
 * changes fan out to a list of registered state listeners. The controller owns the quit-room flag:
 * the model reads it through the callback, and it blocks new info polling. It also keeps the last
 * game-over challenge id so that a repeated game-over is delivered only once.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.lib.util.BdLog;
import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.ChallengePageInfo;
import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaPersonChallengeData;
import com.baidu.live.data.ChallengeInfo;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.tieba.ala.liveroom.challenge.message.AlaGetChallengeInfoResponseMessage;
import com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel;

import java.util.ArrayList;
import java.util.List;

public class AlaLiveChallengeModelController implements IAlaLiveChallengeModelController {
    /**
     * Each of these listener fields holds at most one listener, and its setter replaces the
     * previous one. When a field is null, the model result of that kind is dropped without any
     * notice.
     */
    private IAlaLiveChallengeModelController.AcceptChallengeCallback mAcceptChallengeCallback;
    private IAlaLiveChallengeModelController.ChallengeCountCallback mChallengerCountCallback;
    private IAlaLiveChallengeModelController.DirectChallengeCallback mDirectChallengeCallback;
    private IAlaLiveChallengeModelController.GetChallengerListCallback mGetChallengerListCallback;
    private IAlaLiveChallengeModelController.GetTargetInfoCallback mGetTargetInfoCallback;
    private IAlaLiveChallengeModelController.GetTargetListCallback mGetTargetListCallback;
    private IAlaLiveChallengeModelController.QualifyingTimeCallback mQualifyingTimeCallback;
    private IAlaLiveChallengeModelController.RandomChallengeCallback mRandomChallengeCallback;
    private IAlaLiveChallengeModelController.RequestLatestListCallback mRequestLatestListCallback;
    private IAlaLiveChallengeModelController.RequestSwitchCallback mRequestSwitchCallback;
    private IAlaLiveChallengeModelController.SurrenderChallengeCallback mSurrenderCallback;
    /**
     * Page context; the constructor passes it and its unique id to the model it creates.
     */
    private TbPageContext mTbPageContext;
    private IAlaLiveChallengeModelController.CloseChallengeCallback closeChallengeCallback;
    /**
     * Created once in the constructor and not reassigned in this class. Every request method
     * delegates to it, some with a null check and some without.
     */
    private ChallengeModel mModel;
    /**
     * Id of the challenge whose game-over was last delivered, starting at 0.
     * distributeChallengeStatus compares it with the model's current id to drop a repeated status
     * 4.
     */
    private long mLastChallengeId = 0;
    /**
     * Set true by onQuiteCurrentLiveRoom and reset to false by onEnterLive or
     * initChallengeInfoFromEnterLive. While true, startGetChallengeInfo does nothing, and the
     * model can read the value through isQuiteCurrentLiveRoom().
     */
    private boolean isQuiteCurrentLiveRoom = false;
    /**
     * Registered state listeners. register keeps out nulls and duplicates, and the list is cleared
     * on quit and on destroy; the constructor replaces the initial null with an empty list.
     */
    private List<IAlaLiveChallengeModelController.ChallengeStateCallback> mChallengeStatusCallbackList = null;
    /**
     * The single callback installed on the model. Each method checks whether the listener slot of
     * the matching kind is set and forwards the result unchanged or translated, so success and
     * failure of one request reach the same listener.
     */
    private ChallengeModel.ChallengeModelCallback mModelCallback = new ChallengeModel.ChallengeModelCallback() {
        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onRequestSwitchSuc() {
            if (AlaLiveChallengeModelController.this.mRequestSwitchCallback != null) {
                AlaLiveChallengeModelController.this.mRequestSwitchCallback.onRequestSwitchSuc();
            }
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onRequestSwitchFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mRequestSwitchCallback != null) {
                AlaLiveChallengeModelController.this.mRequestSwitchCallback.onRequestSwitchFail(i, str);
            }
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetTargetListSucc(ChallengePageInfo challengePageInfo, List<ChallengeUserInfo> list) {
            // With no target-list listener set, the page info and the list are discarded.
            if (AlaLiveChallengeModelController.this.mGetTargetListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetListCallback.onGetTargetListSucc(challengePageInfo, list);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetTargetListFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mGetTargetListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetListCallback.onGetTargetListFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onRequestLatestSucc(List<ChallengeUserInfo> list) {
            if (AlaLiveChallengeModelController.this.mRequestLatestListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRequestLatestListCallback.onRequestLatestListSucc(list);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onRequestLatestFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mRequestLatestListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRequestLatestListCallback.onRequestLatestListFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onStartDirectChallengeSucc(ChallengeMatchInfo challengeMatchInfo) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            // Passes the match state code and its text to the listener, with the full match info
            // so it can read further fields.
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onDirectChallengeResult(challengeMatchInfo.matchState, challengeMatchInfo != null ? challengeMatchInfo.stateText : null, challengeMatchInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onStartDirectChallengeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onDirectMatchFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onCancelDirectChallengeSucc(boolean z, ChallengeMatchInfo challengeMatchInfo) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            // The boolean from the model becomes a code: 100 when true and 101 when false. For
            // example, z=false with stateText "x" reaches the listener as (101, "x", info).
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onCancelDirectResult(z ? 100 : 101, challengeMatchInfo != null ? challengeMatchInfo.stateText : null, challengeMatchInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onCancelDirectChallengeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            // A failed cancel is always reported as code 102 with the server message as text and
            // no match info. The direct listener therefore tells all three cancel outcomes apart
            // by 100, 101 or 102 alone.
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onCancelDirectResult(102, str, null);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetDirectChallengerListSucc(int i, List<ChallengeUserInfo> list) {
            // The count goes to the count listener only when it is positive, so a count of 0 never
            // reaches it from here. The list is still passed to the list listener, even when it is
            // empty.
            if (AlaLiveChallengeModelController.this.mChallengerCountCallback != null && i > 0) {
                AlaLiveChallengeModelController.this.mChallengerCountCallback.onGetCount(i);
            }
            if (AlaLiveChallengeModelController.this.mGetChallengerListCallback != null) {
                AlaLiveChallengeModelController.this.mGetChallengerListCallback.onGetChallengerListSucc(list);
            }
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetDirectChallengerListFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mGetChallengerListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetChallengerListCallback.onGetChallengerListFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onQualifyingTime(boolean z, long j) {
            // Success passes the flag and the time value straight through.
            if (AlaLiveChallengeModelController.this.mQualifyingTimeCallback != null) {
                AlaLiveChallengeModelController.this.mQualifyingTimeCallback.onQualifyingTime(z, j);
            }
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetQualifyingTimeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mQualifyingTimeCallback == null) {
                return;
            }
            // On failure the error code and message are dropped and the listener receives (false,
            // 0). These are the same arguments a success carrying false and 0 would produce.
            AlaLiveChallengeModelController.this.mQualifyingTimeCallback.onQualifyingTime(false, 0L);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onAcceptDirectChallengeSucc(boolean z, ChallengeMatchInfo challengeMatchInfo) {
            if (AlaLiveChallengeModelController.this.mAcceptChallengeCallback == null) {
                return;
            }
            // The accept listener receives the model's flag and match info unchanged.
            AlaLiveChallengeModelController.this.mAcceptChallengeCallback.onAcceptChallengeSucc(z, challengeMatchInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onAcceptDirectChallengeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mAcceptChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mAcceptChallengeCallback.onAcceptChallengeFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onStartRandomChallengeSucc(ChallengeMatchInfo challengeMatchInfo) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            // The first argument is whatever isMatched() reports for this match info, followed by
            // its state text and the info itself.
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onRandomMatchResult(challengeMatchInfo.isMatched(), challengeMatchInfo != null ? challengeMatchInfo.stateText : null, challengeMatchInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onStartRandomChallengeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onRandomMatchFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onCancelRandomChallengeSucc(boolean z, ChallengeMatchInfo challengeMatchInfo) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            // Cancel results map to codes: true becomes 0 and false becomes 1, both with null
            // text. The failure path below uses 2 with the server message, so 0, 1 and 2 cover
            // every outcome.
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onCancelRandomResult(!z ? 1 : 0, null, challengeMatchInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onCancelRandomChallengeFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onCancelRandomResult(2, str, null);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onSurrenderResult(boolean z, String str) {
            if (AlaLiveChallengeModelController.this.mSurrenderCallback == null) {
                return;
            }
            // Surrender success and failure arrive through this one method, told apart by the
            // flag.
            AlaLiveChallengeModelController.this.mSurrenderCallback.onSurrender(z, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetTargetInfoSucc(ChallengeUserInfo challengeUserInfo) {
            if (AlaLiveChallengeModelController.this.mGetTargetInfoCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetInfoCallback.onGetTargetInfoSucc(challengeUserInfo);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onGetTargetInfoFail(int i, String str) {
            if (AlaLiveChallengeModelController.this.mGetTargetInfoCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetInfoCallback.onGetTargetInfoFail(i, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onChallengeStatus(int i, ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
            // Status changes do not use a single slot. They go through distributeChallengeStatus,
            // which delivers them to every registered state listener.
            AlaLiveChallengeModelController.this.distributeChallengeStatus(i, challengeMetaInfo, challengeWrapData, challengeWrapData2);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public void onCloseChallengeResult(boolean z, String str) {
            if (AlaLiveChallengeModelController.this.closeChallengeCallback == null) {
                return;
            }
            // The close listener gets the outcome flag and message in one call.
            AlaLiveChallengeModelController.this.closeChallengeCallback.onClose(z, str);
        }

        @Override // com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel.ChallengeModelCallback
        public boolean isQuiteCurrentLiveRoom() {
            // Lets the model read the quit flag this controller owns, so both sides agree on
            // whether the current room has been left.
            return AlaLiveChallengeModelController.this.isQuiteCurrentLiveRoom;
        }
    };

    /**
     * Builds the model from the page context and its unique id, then installs mModelCallback
     * before any request can go out. tbPageContext must not be null, because getUniqueId is called
     * on it.
     */
    public AlaLiveChallengeModelController(TbPageContext tbPageContext) {
        this.mTbPageContext = tbPageContext;
        this.mModel = new ChallengeModel(this.mTbPageContext, this.mTbPageContext.getUniqueId());
        this.mModel.setModelCallback(this.mModelCallback);
        this.mChallengeStatusCallbackList = new ArrayList<>();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setLiveIdAndUserId(long j, long j2) {
        // The ids are stored by the model; this controller keeps no copy of them.
        this.mModel.setLiveIdAndUserId(j, j2);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setIsHost(boolean z) {
        if (this.mModel != null) {
            this.mModel.setIsHost(z);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void onEnterLive() {
        // Clears the quit flag so that startGetChallengeInfo may poll again for the room being
        // entered.
        this.isQuiteCurrentLiveRoom = false;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void initChallengeInfoFromEnterLive(ChallengeInfo challengeInfo) {
        // Clears the quit flag first. If entry data carries challenge info, its meta, anchor and
        // rival info are packed into a response message and dispatched through MessageManager to
        // whatever listens for that message type. A null challengeInfo dispatches nothing.
        this.isQuiteCurrentLiveRoom = false;
        if (challengeInfo != null) {
            AlaGetChallengeInfoResponseMessage alaGetChallengeInfoResponseMessage = new AlaGetChallengeInfoResponseMessage();
            alaGetChallengeInfoResponseMessage.setChallengeMetaInfo(challengeInfo.mChallengeMetaInfo);
            alaGetChallengeInfoResponseMessage.setAnchorInfo(challengeInfo.mAnchorInfo);
            alaGetChallengeInfoResponseMessage.setRivalInfo(challengeInfo.mRivalInfo);
            MessageManager.getInstance().dispatchResponsedMessage(alaGetChallengeInfoResponseMessage);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startGetChallengeInfo(AlaLiveShowData alaLiveShowData) {
        // Needs both the show data and its live info. The call is ignored after the room has been
        // left, and otherwise polling starts with the challenge id from the live info.
        if (alaLiveShowData != null && alaLiveShowData.mLiveInfo != null) {
            if (!this.isQuiteCurrentLiveRoom) {
                this.mModel.startGetChallengeInfo(alaLiveShowData.mLiveInfo.challengeId);
            }
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void pauseGetChallengeReq() {
        if (this.mModel != null) {
            this.mModel.pauseGetChallengeInfo();
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void resumeGetChallengeReq() {
        if (this.mModel != null) {
            this.mModel.resumeGetChallengeInfo();
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void reopenChallenge(AlaPersonChallengeData alaPersonChallengeData) {
        // Polling restarts only for a positive challenge id and only when the model is not already
        // polling, so a reopen never starts a second poll.
        if (alaPersonChallengeData.challengeId > 0 && !isPollingChallengeInfo()) {
            this.mModel.startGetChallengeInfo(alaPersonChallengeData.challengeId);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void updateEntryBubbleChallengerCount(int i) {
        // Pushes a count straight to the count listener. Unlike the model path, this skips the
        // positive check, so 0 does reach the listener here.
        if (this.mChallengerCountCallback != null) {
            this.mChallengerCountCallback.onGetCount(i);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void closeChallenge() {
        if (this.mModel != null) {
            // The outcome comes back through onCloseChallengeResult to closeChallengeCallback.
            this.mModel.closeChallenge();
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void sendSetChallengeMvpPunishChooseMessage(long j, long j2, long j3, int i, String str) {
        if (this.mModel != null) {
            // The five arguments are passed through in the same order; this class does not
            // interpret them.
            this.mModel.sendSetChallengeMvpPunishChooseMessage(j, j2, j3, i, str);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void requestChallengeSwitch() {
        // The result returns through onRequestSwitchSuc or onRequestSwitchFail to
        // mRequestSwitchCallback.
        this.mModel.requestChallengeSwitch();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void requestQualifyingTimeSwitch(String str) {
        // The result returns through onQualifyingTime or onGetQualifyingTimeFail to
        // mQualifyingTimeCallback.
        this.mModel.getQualifyingTime(str);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getChallengeTargetList(int i, int i2) {
        // The two ints pass through unchanged, and both results return to mGetTargetListCallback.
        this.mModel.getChallengeTargetList(i, i2);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void searchChallengeTargetList(int i, int i2, String str) {
        // Shares the target-list listener with getChallengeTargetList, so that listener cannot
        // tell which call produced a result.
        this.mModel.searchChallengeTargetList(i, i2, str);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void requestChallengeLatestList(String str) {
        this.mModel.requestChallengeLatestList(str);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getChallengeTargetInfo(long j) {
        this.mModel.getChallengeTargetInfo(j);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startDirectChallenge(long j) {
        // The outcome returns to mDirectChallengeCallback as onDirectChallengeResult or
        // onDirectMatchFail.
        this.mModel.startDirectChallenge(j);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void cancelDirectChallenge(long j) {
        this.mModel.cancelDirectChallenge(j);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void acceptDirectChallenge(long j) {
        // The outcome returns to mAcceptChallengeCallback.
        this.mModel.acceptDirectChallenge(j);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getDirectChallengerList() {
        // The result feeds both the challenger count listener and the challenger list listener.
        this.mModel.getDirectChallengerList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startRandomChallenge() {
        // The outcome returns to mRandomChallengeCallback as onRandomMatchResult or
        // onRandomMatchFail.
        this.mModel.startRandomChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void cancelRandomChallenge() {
        this.mModel.cancelRandomChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void surrenderChallenge() {
        // The outcome returns to mSurrenderCallback with a flag and a message.
        this.mModel.surrenderChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public long getCurChallengeId() {
        // distributeChallengeStatus reads this same value to detect a repeated game-over.
        return this.mModel.getCurChallengeId();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public ChallenfeInfoData.ChallengeStatus getCurrentStatus() {
        return this.mModel.getCurrentStatus();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public boolean isPollingChallengeInfo() {
        // reopenChallenge checks this before it starts polling.
        return this.mModel.isPollingChallengeInfo();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setAvtsConn(boolean z) {
        this.mModel.setAvtsConn(z);
    }

    private void clearStateCallbackList() {
        // Clears only the state listener list; the single-slot listeners stay set.
        if (this.mChallengeStatusCallbackList != null) {
            this.mChallengeStatusCallbackList.clear();
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void onQuiteCurrentLiveRoom() {
        // The flag is set before the model is told, so isQuiteCurrentLiveRoom() already returns
        // true while the model handles the quit. Afterwards all state listeners are dropped and
        // must be registered again for the next room.
        this.isQuiteCurrentLiveRoom = true;
        if (this.mModel != null) {
            this.mModel.onQuitCurrentLive();
        }
        clearStateCallbackList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void onDestroy() {
        // Unlike onQuiteCurrentLiveRoom, this does not set the quit flag. It only shuts down the
        // model and drops the state listeners.
        if (this.mModel != null) {
            this.mModel.onDestroy();
        }
        clearStateCallbackList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRequestSwitchCallback(IAlaLiveChallengeModelController.RequestSwitchCallback requestSwitchCallback) {
        // Passing null here turns off switch results; the model callback then ignores them.
        this.mRequestSwitchCallback = requestSwitchCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetTargetListCallback(IAlaLiveChallengeModelController.GetTargetListCallback getTargetListCallback) {
        this.mGetTargetListCallback = getTargetListCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRequestLatestListCallback(IAlaLiveChallengeModelController.RequestLatestListCallback requestLatestListCallback) {
        this.mRequestLatestListCallback = requestLatestListCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetTargetInfoCallback(IAlaLiveChallengeModelController.GetTargetInfoCallback getTargetInfoCallback) {
        this.mGetTargetInfoCallback = getTargetInfoCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetChallengerListCallback(IAlaLiveChallengeModelController.GetChallengerListCallback getChallengerListCallback) {
        this.mGetChallengerListCallback = getChallengerListCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRandomChallengeCallback(IAlaLiveChallengeModelController.RandomChallengeCallback randomChallengeCallback) {
        this.mRandomChallengeCallback = randomChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setDirectChallengeCallback(IAlaLiveChallengeModelController.DirectChallengeCallback directChallengeCallback) {
        this.mDirectChallengeCallback = directChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setAcceptChallengeCallback(IAlaLiveChallengeModelController.AcceptChallengeCallback acceptChallengeCallback) {
        this.mAcceptChallengeCallback = acceptChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setChallengerCountCallback(IAlaLiveChallengeModelController.ChallengeCountCallback challengeCountCallback) {
        this.mChallengerCountCallback = challengeCountCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setSurrenderCallback(IAlaLiveChallengeModelController.SurrenderChallengeCallback surrenderChallengeCallback) {
        this.mSurrenderCallback = surrenderChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setCloseChallengeCallback(IAlaLiveChallengeModelController.CloseChallengeCallback closeChallengeCallback) {
        this.closeChallengeCallback = closeChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetAvstFailCallback(IAlaLiveChallengeModelController.GetAvtsFailCallback getAvtsFailCallback) {
        // This listener is handed straight to the model and is not stored in this controller.
        this.mModel.setGetAvtsFailCallback(getAvtsFailCallback);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setQualifyingTimeCallback(IAlaLiveChallengeModelController.QualifyingTimeCallback qualifyingTimeCallback) {
        this.mQualifyingTimeCallback = qualifyingTimeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void registerChallengeStateCallback(IAlaLiveChallengeModelController.ChallengeStateCallback challengeStateCallback) {
        // Null and already-registered listeners are ignored, and contains compares by equals, so
        // each listener is notified once per status.
        if (challengeStateCallback != null && !this.mChallengeStatusCallbackList.contains(challengeStateCallback)) {
            this.mChallengeStatusCallbackList.add(challengeStateCallback);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void unRegisterChallengeStateCallback(IAlaLiveChallengeModelController.ChallengeStateCallback challengeStateCallback) {
        // Unknown or null listeners are ignored.
        if (challengeStateCallback != null && this.mChallengeStatusCallbackList.contains(challengeStateCallback)) {
            this.mChallengeStatusCallbackList.remove(challengeStateCallback);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void filterSingleMessage(String str) {
        // Only the "challenge_direct_new" message triggers work: a refresh of the direct
        // challenger list, whose count and list then arrive through onGetDirectChallengerListSucc.
        // Other values, and null, are ignored, because equals is called on the literal.
        if ("challenge_direct_new".equals(str)) {
            this.mModel.getDirectChallengerList();
        }
    }

    private void distributeChallengeStatus(int i, ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
        // With no listeners the method returns before the game-over check, so mLastChallengeId is
        // not updated and a later status 4 for the same id will still be delivered.
        if (ListUtils.isEmpty(this.mChallengeStatusCallbackList)) {
            return;
        }
        // Only status 4 is deduplicated. For example, with the current id at 57, the first status
        // 4 finds last=0, stores 57 and is delivered, while a second status 4 with id 57 is logged
        // and dropped. Statuses 2, 3 and 5 are delivered every time.
        if (i == 4) {
            if (this.mLastChallengeId == this.mModel.getCurChallengeId()) {
                BdLog.e("CHALLENGE_TAG challenge is Over but challenge id same?? ||Net Challenge id=" + this.mModel.getCurChallengeId() + "||Last Challenge id=" + this.mLastChallengeId);
                return;
            }
            this.mLastChallengeId = this.mModel.getCurChallengeId();
        }
        // The list is iterated directly, so a listener must not register or unregister from inside
        // these callbacks, because the ArrayList iterator would throw
        // ConcurrentModificationException.
        for (IAlaLiveChallengeModelController.ChallengeStateCallback challengeStateCallback : this.mChallengeStatusCallbackList) {
            if (challengeStateCallback != null) {
                // Codes 2 to 5 map to start, punishment, game over and stream-connection failure;
                // any other code reaches no listener method.
                switch (i) {
                    case 2:
                        challengeStateCallback.onChallengeStart(challengeMetaInfo, challengeWrapData, challengeWrapData2);
                        break;
                    case 3:
                        challengeStateCallback.onChallengePunishment(challengeMetaInfo, challengeWrapData, challengeWrapData2);
                        break;
                    case 4:
                        challengeStateCallback.onChallengeGameOver(challengeMetaInfo, challengeWrapData, challengeWrapData2);
                        break;
                    case 5:
                        challengeStateCallback.onChallengeAvtsFail(challengeMetaInfo, challengeWrapData, challengeWrapData2);
                        break;
                }
            }
        }
    }
}
