/*
 * Parses the response's effect list into FuFaceItem objects, one per array entry, in array order.
 */
package com.baidu.tieba.ala.alaar.messages;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.tieba.ala.alaar.sticker.model.FuFaceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The face effects of the anchor's panel (1021155): "data.list" of effects (id, name, icon, file),
 * headed by the cancel item when there are any.
 */
public class GetArStickerListHttpResponseMessage extends HttpResponsedMessage {
    public List<FuFaceItem> mFuFaceItemList;

    public GetArStickerListHttpResponseMessage(int cmd) {
        super(cmd);
    }

    @Override
    public void decodeLogicInBackGround(int cmd, JSONObject json) throws Exception {
        JSONObject data = json.optJSONObject("data");
        JSONArray list = data == null ? null : data.optJSONArray("list");
        // The list is never null after decoding; a missing or empty array leaves it empty, with no
        // cancel item.
        mFuFaceItemList = new ArrayList<>();
        if (list == null || list.length() == 0) {
            return;
        }
        // The cancel item sits at index 0, so three effects give a list of four with the first
        // effect at index 1.
        mFuFaceItemList.add(FuFaceItem.createCancelItem());
        for (int i = 0; i < list.length(); i++) {
            // getJSONObject throws when an entry is not an object, and the exception ends decoding
            // with the list only partly filled.
            mFuFaceItemList.add(FuFaceItem.parse(list.getJSONObject(i)));
        }
    }
}
