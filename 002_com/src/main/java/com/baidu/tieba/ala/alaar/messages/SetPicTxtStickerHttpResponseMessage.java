/*
 * Decodes the answer to a sticker add, change or delete into the live's current stickers, each
 * parsed with AlaLiveStickerInfo.parse.
 */
package com.baidu.tieba.ala.alaar.messages;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaLiveStickerInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a sticker change (1021206): "data.sticker_list", the live's stickers after it, the
 * one just added last; null when the answer has none.
 */
public class SetPicTxtStickerHttpResponseMessage extends HttpResponsedMessage {
    private List<AlaLiveStickerInfo> mData;

    public SetPicTxtStickerHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("sticker_list");
        // An absent or empty list returns early and leaves mData null, so an empty list is never
        // stored and getData callers must check for null before iterating.
        if (list == null || list.length() == 0) {
            return;
        }
        mData = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            mData.add(AlaLiveStickerInfo.parse(list.getJSONObject(i)));
        }
    }

    /**
     * Returns the decoded list itself, not a copy, so callers see and can change the same object.
     */
    public List<AlaLiveStickerInfo> getData() {
        return mData;
    }
}
