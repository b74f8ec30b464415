/*
 * Builds the HTTP request for one sticker operation as three form parameters, with the sticker
 * serialised through AlaLiveStickerInfo.createJson.
 */
package com.baidu.tieba.ala.alaar.messages;

import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.data.AlaLiveStickerInfo;

/**
 * Adds (1), changes (2) or deletes (3) a picture sticker of a live (1021206): live_id, type and the
 * sticker's JSON. The request keeps the sticker it carries, so the answer finds its view again.
 */
public class SetPicTxtStickerHttpRequestMessage extends HttpMessage {
    public final int mRequestType;
    public final AlaLiveStickerInfo mAlaLiveStickerInfo;

    public SetPicTxtStickerHttpRequestMessage(int cmd, long liveId, int requestType, AlaLiveStickerInfo info) {
        super(cmd);
        mRequestType = requestType;
        mAlaLiveStickerInfo = info;
        addParam("live_id", liveId);
        addParam("type", requestType);
        // String.valueOf sends its string form; should createJson give null, the text "null" is
        // sent instead of throwing.
        addParam("sticker", String.valueOf(AlaLiveStickerInfo.createJson(info)));
    }
}
