/*
 * Decodes the answer to the picture sticker list request into PicStickerItem objects, one per list
 * entry and in the server's order, for the sheet's listener to read from mPicStickerList.
 */
package com.baidu.tieba.ala.alaar.messages;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.tieba.ala.alaar.sticker.model.PicStickerItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The picture and text stickers of the anchor's panel (1021156): "data.list" (id, name, type, url). */
public class GetPicTxtStickerListHttpResponseMessage extends HttpResponsedMessage {
    public List<PicStickerItem> mPicStickerList;

    public GetPicTxtStickerListHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // The list is created before the loop, so a missing data object or list leaves it empty
        // rather than null, and the sheet's addAll never gets null.
        mPicStickerList = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws on an entry that is not an object, which fails the whole
            // decode.
            mPicStickerList.add(PicStickerItem.parsePic(list.getJSONObject(i)));
        }
    }
}
