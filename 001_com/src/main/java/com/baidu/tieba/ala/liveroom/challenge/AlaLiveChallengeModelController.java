/*
 * Wraps a ChallengeModel for the live-room challenge feature. Requests from the room go straight
 * to the model, and results come back through one ChallengeModelCallback that forwards each result
 * to the listener of the matching kind. Most result kinds have a single replaceable listener slot
 * set by a setter, while challenge state changes go to a list of registered listeners, with
 * game-over delivered once per challenge id. A quit flag is set when the room is left and cleared
 * on entering a new one; it blocks new info polling and is also read by the model through the
 * callback. Leaving the room or destroying clears the state listener list but keeps the
 * single-slot listeners.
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
    private ChallengeModel mModel;
    private TbPageContext mTbPageContext;
    private IAlaLiveChallengeModelController.ChallengeCountCallback mChallengerCountCallback;
    private IAlaLiveChallengeModelController.GetChallengerListCallback mGetChallengerListCallback;
    private IAlaLiveChallengeModelController.SurrenderChallengeCallback mSurrenderCallback;
    private IAlaLiveChallengeModelController.GetTargetListCallback mGetTargetListCallback;
    private IAlaLiveChallengeModelController.GetTargetInfoCallback mGetTargetInfoCallback;
    private IAlaLiveChallengeModelController.DirectChallengeCallback mDirectChallengeCallback;
    private IAlaLiveChallengeModelController.RandomChallengeCallback mRandomChallengeCallback;
    private IAlaLiveChallengeModelController.AcceptChallengeCallback mAcceptChallengeCallback;
    private IAlaLiveChallengeModelController.RequestSwitchCallback mRequestSwitchCallback;
    private IAlaLiveChallengeModelController.QualifyingTimeCallback mQualifyingTimeCallback;
    private IAlaLiveChallengeModelController.RequestLatestListCallback mRequestLatestListCallback;
    private IAlaLiveChallengeModelController.CloseChallengeCallback closeChallengeCallback;
    /**
     * Listeners for challenge state changes. registerChallengeStateCallback keeps nulls and equal
     * duplicates out of it, and it is emptied on quit or destroy.
     */
    private List<IAlaLiveChallengeModelController.ChallengeStateCallback> mChallengeStatusCallbackList;
    /**
     * Challenge id of the last game-over that was delivered. It starts at 0, so a game-over while
     * the model reports id 0 is dropped as a repeat.
     */
    private long mLastChallengeId = 0;
    /**
     * True from onQuiteCurrentLiveRoom until the next initChallengeInfoFromEnterLive; while it is
     * true, startGetChallengeInfo does nothing.
     */
    private boolean isQuiteCurrentLiveRoom = false;
    /**
     * The only callback handed to the model. Each method forwards to the listener field of the
     * same kind and silently drops the result when that field is null, so results that arrive
     * before the matching setter call are lost.
     */
    private ChallengeModel.ChallengeModelCallback mModelCallback = new ChallengeModel.ChallengeModelCallback() {
        @Override
        public boolean isQuiteCurrentLiveRoom() {
            // Lets the model ask whether the room has been left, reading the outer flag afresh at
            // each call.
            return AlaLiveChallengeModelController.this.isQuiteCurrentLiveRoom;
        }

        @Override
        public void onChallengeStatus(int state, ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
            // State changes go to every registered listener, not to a single slot.
            AlaLiveChallengeModelController.this.distributeChallengeStatus(state, metaInfo, anchorData, rivalData);
        }

        @Override
        public void onRequestSwitchFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mRequestSwitchCallback != null) {
                AlaLiveChallengeModelController.this.mRequestSwitchCallback.onRequestSwitchFail(errno, errmsg);
            }
        }

        @Override
        public void onRequestSwitchSuc() {
            if (AlaLiveChallengeModelController.this.mRequestSwitchCallback != null) {
                AlaLiveChallengeModelController.this.mRequestSwitchCallback.onRequestSwitchSuc();
            }
        }

        @Override
        public void onQualifyingTime(boolean succ, long qualifyingTime) {
            if (AlaLiveChallengeModelController.this.mQualifyingTimeCallback != null) {
                AlaLiveChallengeModelController.this.mQualifyingTimeCallback.onQualifyingTime(succ, qualifyingTime);
            }
        }

        @Override
        public void onSurrenderResult(boolean isSucc, String errMsg) {
            if (AlaLiveChallengeModelController.this.mSurrenderCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mSurrenderCallback.onSurrender(isSucc, errMsg);
        }

        @Override
        public void onGetDirectChallengerListSucc(int count, List<ChallengeUserInfo> challengeUserInfoList) {
            // A count below 1 is not sent to the count listener, so this path never reports zero;
            // updateEntryBubbleChallengerCount can.
            if (AlaLiveChallengeModelController.this.mChallengerCountCallback != null && count > 0) {
                AlaLiveChallengeModelController.this.mChallengerCountCallback.onGetCount(count);
            }
            // The list itself is forwarded even when the count was not.
            if (AlaLiveChallengeModelController.this.mGetChallengerListCallback != null) {
                AlaLiveChallengeModelController.this.mGetChallengerListCallback.onGetChallengerListSucc(challengeUserInfoList);
            }
        }

        @Override
        public void onGetDirectChallengerListFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mGetChallengerListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetChallengerListCallback.onGetChallengerListFail(errno, errmsg);
        }

        @Override
        public void onGetTargetInfoSucc(ChallengeUserInfo info) {
            if (AlaLiveChallengeModelController.this.mGetTargetInfoCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetInfoCallback.onGetTargetInfoSucc(info);
        }

        @Override
        public void onGetTargetInfoFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mGetTargetInfoCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetInfoCallback.onGetTargetInfoFail(errno, errmsg);
        }

        @Override
        public void onGetTargetListSucc(ChallengePageInfo pageInfo, List<ChallengeUserInfo> list) {
            if (AlaLiveChallengeModelController.this.mGetTargetListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetListCallback.onGetTargetListSucc(pageInfo, list);
        }

        @Override
        public void onGetTargetListFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mGetTargetListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mGetTargetListCallback.onGetTargetListFail(errno, errmsg);
        }

        // A null info is passed on with match state 0 and a null state text.
        @Override
        public void onStartDirectChallengeSucc(ChallengeMatchInfo info) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onDirectChallengeResult(info != null ? info.matchState : 0, info != null ? info.stateText : null, info);
        }

        @Override
        public void onStartDirectChallengeFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onDirectMatchFail(errno, errmsg);
        }

        // A null info is reported as not matched, with a null state text.
        @Override
        public void onStartRandomChallengeSucc(ChallengeMatchInfo info) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onRandomMatchResult(info != null && info.isMatched(), info != null ? info.stateText : null, info);
        }

        @Override
        public void onStartRandomChallengeFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onRandomMatchFail(errno, errmsg);
        }

        @Override
        public void onAcceptDirectChallengeSucc(boolean isSucc, ChallengeMatchInfo info) {
            if (AlaLiveChallengeModelController.this.mAcceptChallengeCallback == null) {
                return;
            }
            // Both a true and a false isSucc arrive here; only failed requests go to
            // onAcceptChallengeFail.
            AlaLiveChallengeModelController.this.mAcceptChallengeCallback.onAcceptChallengeSucc(isSucc, info);
        }

        @Override
        public void onAcceptDirectChallengeFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mAcceptChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mAcceptChallengeCallback.onAcceptChallengeFail(errno, errmsg);
        }

        @Override
        public void onCancelDirectChallengeSucc(boolean isSucc, ChallengeMatchInfo info) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            // Success maps to code 100 and an unsuccessful reply to 101, with the state text taken
            // from info when present; for example, isSucc false with a null info gives 101 and a
            // null text.
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onCancelDirectResult(isSucc ? 100 : 101, info != null ? info.stateText : null, info);
        }

        @Override
        public void onCancelDirectChallengeFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mDirectChallengeCallback == null) {
                return;
            }
            // A failed request reuses the cancel result with code 102, passing the error message
            // as the text and no info.
            AlaLiveChallengeModelController.this.mDirectChallengeCallback.onCancelDirectResult(102, errmsg, null);
        }

        @Override
        public void onCancelRandomChallengeSucc(boolean isSucc, ChallengeMatchInfo info) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            // Random cancel uses its own codes, 0 for success and 1 otherwise, and never passes a
            // state text on this path, unlike the direct cancel.
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onCancelRandomResult(isSucc ? 0 : 1, null, info);
        }

        @Override
        public void onCancelRandomChallengeFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mRandomChallengeCallback == null) {
                return;
            }
            // Failure is code 2, with the error message as the text.
            AlaLiveChallengeModelController.this.mRandomChallengeCallback.onCancelRandomResult(2, errmsg, null);
        }

        @Override
        public void onRequestLatestSucc(List<ChallengeUserInfo> list) {
            if (AlaLiveChallengeModelController.this.mRequestLatestListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRequestLatestListCallback.onRequestLatestListSucc(list);
        }

        @Override
        public void onRequestLatestFail(int errno, String errmsg) {
            if (AlaLiveChallengeModelController.this.mRequestLatestListCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.mRequestLatestListCallback.onRequestLatestListFail(errno, errmsg);
        }

        @Override
        public void onCloseChallengeResult(boolean isSuc, String errMsg) {
            if (AlaLiveChallengeModelController.this.closeChallengeCallback == null) {
                return;
            }
            AlaLiveChallengeModelController.this.closeChallengeCallback.onClose(isSuc, errMsg);
        }
    };

    /**
     * The model is built with the page's unique id and gets the callback before any request can be
     * made; mModel is not reassigned afterwards.
     */
    public AlaLiveChallengeModelController(TbPageContext context) {
        this.mTbPageContext = context;
        this.mModel = new ChallengeModel(this.mTbPageContext, this.mTbPageContext.getUniqueId());
        this.mModel.setModelCallback(this.mModelCallback);
        this.mChallengeStatusCallbackList = new ArrayList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setLiveIdAndUserId(long liveId, long userId) {
        this.mModel.setLiveIdAndUserId(liveId, userId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setAvtsConn(boolean isConn) {
        this.mModel.setAvtsConn(isConn);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setIsHost(boolean isHost) {
        if (this.mModel != null) {
            this.mModel.setIsHost(isHost);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public boolean isPollingChallengeInfo() {
        return this.mModel.isPollingChallengeInfo();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public long getCurChallengeId() {
        return this.mModel.getCurChallengeId();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public ChallenfeInfoData.ChallengeStatus getCurrentStatus() {
        return this.mModel.getCurrentStatus();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void updateEntryBubbleChallengerCount(int count) {
        if (this.mChallengerCountCallback != null) {
            this.mChallengerCountCallback.onGetCount(count);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setChallengerCountCallback(IAlaLiveChallengeModelController.ChallengeCountCallback callback) {
        this.mChallengerCountCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setCloseChallengeCallback(IAlaLiveChallengeModelController.CloseChallengeCallback closeChallengeCallback) {
        this.closeChallengeCallback = closeChallengeCallback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setQualifyingTimeCallback(IAlaLiveChallengeModelController.QualifyingTimeCallback callback) {
        this.mQualifyingTimeCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRequestSwitchCallback(IAlaLiveChallengeModelController.RequestSwitchCallback callback) {
        this.mRequestSwitchCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetChallengerListCallback(IAlaLiveChallengeModelController.GetChallengerListCallback callback) {
        this.mGetChallengerListCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setSurrenderCallback(IAlaLiveChallengeModelController.SurrenderChallengeCallback callback) {
        this.mSurrenderCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetTargetListCallback(IAlaLiveChallengeModelController.GetTargetListCallback callback) {
        this.mGetTargetListCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetTargetInfoCallback(IAlaLiveChallengeModelController.GetTargetInfoCallback callback) {
        this.mGetTargetInfoCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setDirectChallengeCallback(IAlaLiveChallengeModelController.DirectChallengeCallback callback) {
        this.mDirectChallengeCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRandomChallengeCallback(IAlaLiveChallengeModelController.RandomChallengeCallback callback) {
        this.mRandomChallengeCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setAcceptChallengeCallback(IAlaLiveChallengeModelController.AcceptChallengeCallback callback) {
        this.mAcceptChallengeCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setRequestLatestListCallback(IAlaLiveChallengeModelController.RequestLatestListCallback callback) {
        this.mRequestLatestListCallback = callback;
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void setGetAvstFailCallback(IAlaLiveChallengeModelController.GetAvtsFailCallback callback) {
        // The avts failure listener is stored in the model, not here, so it does not pass through
        // the relay callback above.
        this.mModel.setGetAvtsFailCallback(callback);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void initChallengeInfoFromEnterLive(ChallengeInfo challengeInfo) {
        // Entering a room clears the quit flag first, so polling can start again for the new room
        // even when challengeInfo is null.
        this.isQuiteCurrentLiveRoom = false;
        if (challengeInfo != null) {
            // Wraps the enter-live challenge data in a get-challenge-info response and dispatches
            // it through MessageManager, so listeners for that response handle it as if a server
            // reply had arrived, without a request being sent.
            AlaGetChallengeInfoResponseMessage message = new AlaGetChallengeInfoResponseMessage();
            message.setChallengeMetaInfo(challengeInfo.mChallengeMetaInfo);
            message.setAnchorInfo(challengeInfo.mAnchorInfo);
            message.setRivalInfo(challengeInfo.mRivalInfo);
            MessageManager.getInstance().dispatchResponsedMessage(message);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startGetChallengeInfo(AlaLiveShowData liveShowData) {
        // Needs both the show data and its live info, and nothing is polled after the room has
        // been left.
        if (liveShowData != null && liveShowData.mLiveInfo != null && !this.isQuiteCurrentLiveRoom) {
            this.mModel.startGetChallengeInfo(liveShowData.mLiveInfo.challengeId);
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
    public void requestChallengeSwitch() {
        // The outcome is reported to the request switch listener through onRequestSwitchSuc or
        // onRequestSwitchFail.
        this.mModel.requestChallengeSwitch();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void onQuiteCurrentLiveRoom() {
        // The flag is set before the model is told, so a model read of isQuiteCurrentLiveRoom
        // during onQuitCurrentLive already sees true.
        this.isQuiteCurrentLiveRoom = true;
        if (this.mModel != null) {
            this.mModel.onQuitCurrentLive();
        }
        // Only the state listeners are dropped; the single-slot listeners stay set.
        clearStateCallbackList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void onDestroy() {
        // Unlike leaving the room, destroy leaves the quit flag as it was.
        if (this.mModel != null) {
            this.mModel.onDestroy();
        }
        clearStateCallbackList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void surrenderChallenge() {
        // The result reaches the surrender listener through onSurrenderResult.
        this.mModel.surrenderChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void reopenChallenge(AlaPersonChallengeData data) {
        // data must not be null. Polling restarts only for a positive challenge id and only when
        // no poll is running, and unlike startGetChallengeInfo this does not check the quit flag.
        if (data.challengeId > 0 && !isPollingChallengeInfo()) {
            this.mModel.startGetChallengeInfo(data.challengeId);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void registerChallengeStateCallback(IAlaLiveChallengeModelController.ChallengeStateCallback callback) {
        // A null listener or one equal to a listener already held is ignored, so each listener is
        // called once per state change.
        if (callback != null && !this.mChallengeStatusCallbackList.contains(callback)) {
            this.mChallengeStatusCallbackList.add(callback);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void unRegisterChallengeStateCallback(IAlaLiveChallengeModelController.ChallengeStateCallback callback) {
        // Removing a null or unknown listener does nothing.
        if (callback != null && this.mChallengeStatusCallbackList.contains(callback)) {
            this.mChallengeStatusCallbackList.remove(callback);
        }
    }

    private void clearStateCallbackList() {
        if (this.mChallengeStatusCallbackList != null) {
            this.mChallengeStatusCallbackList.clear();
        }
    }

    private void distributeChallengeStatus(int state, ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
        // With no listeners the whole dispatch is skipped, including the id bookkeeping, so a
        // game-over seen while nobody listens does not block a later one for the same id.
        if (!ListUtils.isEmpty(this.mChallengeStatusCallbackList)) {
            // State 4 is delivered once per challenge id. For example, with last id 7 and a
            // current id of 8, id 8 is recorded and listeners are called; a second state 4 while
            // the id is still 8 is logged and dropped.
            if (state == 4) {
                if (this.mLastChallengeId == this.mModel.getCurChallengeId()) {
                    BdLog.e("CHALLENGE_TAG challenge is Over but challenge id same?? ||Net Challenge id=" + this.mModel.getCurChallengeId() + "||Last Challenge id=" + this.mLastChallengeId);
                    return;
                }
                this.mLastChallengeId = this.mModel.getCurChallengeId();
            }
            // Listeners must not register or unregister from inside these calls, because changing
            // the ArrayList during this for-each throws ConcurrentModificationException.
            for (IAlaLiveChallengeModelController.ChallengeStateCallback callback : this.mChallengeStatusCallbackList) {
                if (callback != null) {
                    // Only states 2 to 5 reach listeners; any other state value is ignored.
                    switch (state) {
                        case 2:
                            callback.onChallengeStart(metaInfo, anchorData, rivalData);
                            break;
                        case 3:
                            callback.onChallengePunishment(metaInfo, anchorData, rivalData);
                            break;
                        case 4:
                            callback.onChallengeGameOver(metaInfo, anchorData, rivalData);
                            break;
                        case 5:
                            callback.onChallengeAvtsFail(metaInfo, anchorData, rivalData);
                            break;
                    }
                }
            }
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void requestQualifyingTimeSwitch(String forumId) {
        // The result arrives through onQualifyingTime at the qualifying time listener.
        this.mModel.getQualifyingTime(forumId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void sendSetChallengeMvpPunishChooseMessage(long liveId, long userId, long challengeId, int result, String content) {
        if (this.mModel != null) {
            // Goes straight to the model; no listener here receives a result for this call.
            this.mModel.sendSetChallengeMvpPunishChooseMessage(liveId, userId, challengeId, result, content);
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void requestChallengeLatestList(String forumId) {
        this.mModel.requestChallengeLatestList(forumId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void acceptDirectChallenge(long challengeId) {
        // The accept result returns through onAcceptDirectChallengeSucc or
        // onAcceptDirectChallengeFail to the accept listener.
        this.mModel.acceptDirectChallenge(challengeId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void cancelDirectChallenge(long challengeId) {
        // Cancel results come back on the direct challenge listener as code 100, 101 or 102.
        this.mModel.cancelDirectChallenge(challengeId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startDirectChallenge(long targetId) {
        // The match result comes back on the direct challenge listener through
        // onStartDirectChallengeSucc or onStartDirectChallengeFail.
        this.mModel.startDirectChallenge(targetId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void startRandomChallenge() {
        // The match result comes back on the random challenge listener, with a null info reported
        // as not matched.
        this.mModel.startRandomChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void cancelRandomChallenge() {
        // Cancel results come back on the random challenge listener as code 0, 1 or 2.
        this.mModel.cancelRandomChallenge();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getChallengeTargetInfo(long targetId) {
        // The result reaches the target info listener.
        this.mModel.getChallengeTargetInfo(targetId);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getDirectChallengerList() {
        // A successful reply feeds both the count listener, for a count of 1 or more, and the
        // challenger list listener.
        this.mModel.getDirectChallengerList();
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void getChallengeTargetList(int pageNo, int pageSize) {
        // Pages come back with their page info on the target list listener.
        this.mModel.getChallengeTargetList(pageNo, pageSize);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void searchChallengeTargetList(int pageNo, int pageSize, String keyword) {
        // Search results share the target list listener with getChallengeTargetList, so a listener
        // cannot tell the two kinds of reply apart.
        this.mModel.searchChallengeTargetList(pageNo, pageSize, keyword);
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void filterSingleMessage(String cmd) {
        // Only the new direct challenge command triggers a refresh of the direct challenger list;
        // any other command, or null, is ignored.
        if ("challenge_direct_new".equals(cmd)) {
            this.mModel.getDirectChallengerList();
        }
    }

    @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController
    public void closeChallenge() {
        if (this.mModel != null) {
            // The result reaches the close listener through onCloseChallengeResult.
            this.mModel.closeChallenge();
        }
    }
}
