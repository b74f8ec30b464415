/*
 * Decodes one challenge-info answer into the challenge's meta info and the two sides' data, each
 * left null when its object is missing. The setters let a message be filled without an HTTP
 * answer. ChallengeModel reads the getters and drops any message whose meta info is null.
 */
package com.baidu.tieba.ala.liveroom.challenge.message;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.tieba.ala.liveroom.challenge.model.ChallengeModel;

import org.json.JSONObject;

/**
 * The answer to a challenge-info poll (its "data": challenge_info, anchor_info, rival_info); a room
 * entered during a challenge dispatches one built from the room's data.
 */
public class AlaGetChallengeInfoResponseMessage extends HttpResponsedMessage {
    private ChallengeMetaInfo mChallengeMetaInfo;
    private ChallengeWrapData mAnchorInfo;
    private ChallengeWrapData mRivalInfo;

    /**
     * Defaults to the info command, which is the command ChallengeModel's info listener waits on.
     */
    public AlaGetChallengeInfoResponseMessage() {
        super(ChallengeModel.CMD_GET_CHALLENGE_INFO);
    }

    public AlaGetChallengeInfoResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        // A missing "data" leaves all three fields null.
        if (data == null) {
            return;
        }
        JSONObject meta = data.optJSONObject("challenge_info");
        if (meta != null) {
            mChallengeMetaInfo = new ChallengeMetaInfo();
            mChallengeMetaInfo.parseJson(meta);
        }
        // The anchor and rival can be null even when the meta info is set; the model passes them
        // on unchanged.
        mAnchorInfo = wrapData(data.optJSONObject("anchor_info"));
        mRivalInfo = wrapData(data.optJSONObject("rival_info"));
    }

    /**
     * Returns null for an absent object, so callers can tell it apart from an empty one.
     */
    private static ChallengeWrapData wrapData(JSONObject json) {
        if (json == null) {
            return null;
        }
        ChallengeWrapData data = new ChallengeWrapData();
        data.parseJson(json);
        return data;
    }

    public ChallengeMetaInfo getChallengeMetaInfo() {
        return mChallengeMetaInfo;
    }

    public void setChallengeMetaInfo(ChallengeMetaInfo challengeMetaInfo) {
        mChallengeMetaInfo = challengeMetaInfo;
    }

    public ChallengeWrapData getAnchorInfo() {
        return mAnchorInfo;
    }

    public void setAnchorInfo(ChallengeWrapData anchorInfo) {
        mAnchorInfo = anchorInfo;
    }

    public ChallengeWrapData getRivalInfo() {
        return mRivalInfo;
    }

    public void setRivalInfo(ChallengeWrapData rivalInfo) {
        mRivalInfo = rivalInfo;
    }
}
