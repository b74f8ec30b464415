/*
 * Declares a room's challenge model. Setters give it the live and user ids, the host role and the
 * RTC link state, and request methods start the challenge calls. Each kind of answer comes back
 * through the single callback stored by its matching set...Callback method. Stage changes instead
 * go to every registered ChallengeStateCallback, so the panel and the live view can both follow a
 * challenge at once.
 */
package com.baidu.live.challenge;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaPersonChallengeData;
import com.baidu.live.data.ChallengeInfo;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;

import java.util.List;

/**
 * The challenge (anchor PK) requests of a room and the answers to them: each kind of answer goes to
 * the one callback set for it; a challenge's stages go to every registered state callback.
 */
public interface IAlaLiveChallengeModelController {
    /**
     * Carries a bare count of challengers, the same int the panel's updateChallengerCount takes.
     */
    interface ChallengeCountCallback {
        void onGetCount(int count);
    }

    interface GetChallengerListCallback {
        void onGetChallengerListSucc(List<ChallengeUserInfo> list);

        void onGetChallengerListFail(int errno, String errmsg);
    }

    interface SurrenderChallengeCallback {
        void onSurrender(boolean isSucc, String errMsg);
    }

    /**
     * The success answer carries the page info with the list, so a caller can ask
     * getChallengeTargetList or searchChallengeTargetList again with the next page number while
     * hasMore is true. For example, pageNo 1 with hasMore true leads to a request for page 2.
     */
    interface GetTargetListCallback {
        void onGetTargetListSucc(ChallengePageInfo pageInfo, List<ChallengeUserInfo> list);

        void onGetTargetListFail(int errno, String errmsg);
    }

    interface GetTargetInfoCallback {
        void onGetTargetInfoSucc(ChallengeUserInfo info);

        void onGetTargetInfoFail(int errno, String errmsg);
    }

    /**
     * onDirectChallengeResult passes matchState and stateText on their own as well as the whole
     * ChallengeMatchInfo. A matchState equal to ChallengeMatchInfo.MATCH_STATE_MATCHED means the
     * rival was found.
     */
    interface DirectChallengeCallback {
        void onDirectChallengeResult(int matchState, String stateText, ChallengeMatchInfo info);

        void onDirectMatchFail(int errno, String errmsg);

        /** code 100: cancelled, 101: not cancelled, 102: the request failed. */
        void onCancelDirectResult(int code, String stateText, ChallengeMatchInfo info);
    }

    /**
     * Unlike the direct flow, a random match reports a boolean. Its cancel codes are 0, 1 and 2
     * instead of 100, 101 and 102, so the two cancel answers cannot share one check on the code.
     */
    interface RandomChallengeCallback {
        void onRandomMatchResult(boolean isMatched, String stateText, ChallengeMatchInfo info);

        void onRandomMatchFail(int errno, String errmsg);

        /** code 0: cancelled, 1: not cancelled, 2: the request failed. */
        void onCancelRandomResult(int code, String stateText, ChallengeMatchInfo info);
    }

    interface AcceptChallengeCallback {
        void onAcceptChallengeSucc(boolean isSucc, ChallengeMatchInfo info);

        void onAcceptChallengeFail(int errno, String errmsg);
    }

    interface RequestSwitchCallback {
        void onRequestSwitchSuc();

        void onRequestSwitchFail(int errno, String errmsg);
    }

    interface QualifyingTimeCallback {
        void onQualifyingTime(boolean isQualifying, long qualifyingTime);
    }

    interface RequestLatestListCallback {
        void onRequestLatestListSucc(List<ChallengeUserInfo> list);

        void onRequestLatestListFail(int errno, String errmsg);
    }

    interface CloseChallengeCallback {
        void onClose(boolean isSucc, String errMsg);
    }

    /**
     * This is the only callback that returns a value to the model instead of just receiving one,
     * so the model reads the recorder's stream status through it.
     */
    interface GetAvtsFailCallback {
        /** The recorder's RTC stream status (0: streaming). */
        int onGetAvtsFail();
    }

    /**
     * Every stage call carries the same three values: the challenge's meta info, the anchor's side
     * and the rival's side.
     */
    interface ChallengeStateCallback {
        void onChallengeStart(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData);

        void onChallengePunishment(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData);

        void onChallengeGameOver(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData);

        void onChallengeAvtsFail(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData);
    }

    /**
     * Takes both ids as longs, while the panel's setUserId takes a String.
     */
    void setLiveIdAndUserId(long liveId, long userId);

    void setAvtsConn(boolean isConn);

    void setIsHost(boolean isHost);

    boolean isPollingChallengeInfo();

    long getCurChallengeId();

    /**
     * Returns one of the stages in ChallenfeInfoData.ChallengeStatus.
     */
    ChallenfeInfoData.ChallengeStatus getCurrentStatus();

    void updateEntryBubbleChallengerCount(int count);

    void setChallengerCountCallback(ChallengeCountCallback callback);

    void setCloseChallengeCallback(CloseChallengeCallback callback);

    void setQualifyingTimeCallback(QualifyingTimeCallback callback);

    void setRequestSwitchCallback(RequestSwitchCallback callback);

    void setGetChallengerListCallback(GetChallengerListCallback callback);

    void setSurrenderCallback(SurrenderChallengeCallback callback);

    void setGetTargetListCallback(GetTargetListCallback callback);

    void setGetTargetInfoCallback(GetTargetInfoCallback callback);

    void setDirectChallengeCallback(DirectChallengeCallback callback);

    void setRandomChallengeCallback(RandomChallengeCallback callback);

    void setAcceptChallengeCallback(AcceptChallengeCallback callback);

    void setRequestLatestListCallback(RequestLatestListCallback callback);

    void setGetAvstFailCallback(GetAvtsFailCallback callback);

    /**
     * Takes the challenge info the room was entered with. reopenChallenge instead takes an
     * AlaPersonChallengeData, whose challengeId of 0 means there is no challenge.
     */
    void initChallengeInfoFromEnterLive(ChallengeInfo challengeInfo);

    void startGetChallengeInfo(AlaLiveShowData liveShowData);

    void pauseGetChallengeReq();

    void resumeGetChallengeReq();

    void requestChallengeSwitch();

    void onQuiteCurrentLiveRoom();

    void onDestroy();

    void surrenderChallenge();

    void reopenChallenge(AlaPersonChallengeData data);

    /**
     * Unlike the set...Callback methods, these add to and remove from a group of state callbacks.
     * The panel and the live view both implement ChallengeStateCallback, so both can be registered
     * at the same time.
     */
    void registerChallengeStateCallback(ChallengeStateCallback callback);

    void unRegisterChallengeStateCallback(ChallengeStateCallback callback);

    void requestQualifyingTimeSwitch(String forumId);

    /**
     * Sends the live, user and challenge ids together with the chosen result and its content.
     */
    void sendSetChallengeMvpPunishChooseMessage(long liveId, long userId, long challengeId, int result, String content);

    void requestChallengeLatestList(String forumId);

    /**
     * acceptDirectChallenge and cancelDirectChallenge take a challenge id, such as
     * ChallengeMatchInfo.challengeId or ChallengeUserInfo.challengeId from the challenger list.
     * startDirectChallenge takes a target id, the same kind of id that getChallengeTargetInfo
     * takes.
     */
    void acceptDirectChallenge(long challengeId);

    void cancelDirectChallenge(long challengeId);

    void startDirectChallenge(long targetId);

    void startRandomChallenge();

    void cancelRandomChallenge();

    void getChallengeTargetInfo(long targetId);

    void getDirectChallengerList();

    /**
     * pageNo and pageSize pick one page; the GetTargetListCallback answer describes that page
     * through ChallengePageInfo.
     */
    void getChallengeTargetList(int pageNo, int pageSize);

    void searchChallengeTargetList(int pageNo, int pageSize, String keyword);

    void filterSingleMessage(String cmd);

    void closeChallenge();
}
