/*
 * decodeLogicInBackGround fills the gift from the response body, and getQuickGiftInfo then returns
 * that gift, or null.
 */
package com.baidu.live.message;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.gift.AlaQuickGiftInfo;

import org.json.JSONObject;

/**
 * The answer to the quick-gift request (1021124): "data" holds the quick gift, absent when the
 * room offers none.
 */
public class GetQuickGiftHttpResponseMessage extends HttpResponsedMessage {
    private AlaQuickGiftInfo mQuickGiftInfo;

    public GetQuickGiftHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        // json is used without a null check.
        JSONObject data = json.optJSONObject("data");
        // An empty data object counts as no gift, so a missing data object and an empty one both
        // leave the getter returning null.
        if (data != null && data.length() > 0) {
            mQuickGiftInfo = new AlaQuickGiftInfo();
            mQuickGiftInfo.parseJson(data);
        }
    }

    public AlaQuickGiftInfo getQuickGiftInfo() {
        return mQuickGiftInfo;
    }
}
