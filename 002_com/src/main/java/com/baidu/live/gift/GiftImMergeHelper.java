package com.baidu.live.gift;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.gift.data.AlaShowGiftData;
import com.baidu.live.im.YuyinGiftImMergeEntityList;

import java.util.ArrayList;

/**
 * Tells the chat (message 2913184) that a gift has been shown, with its final count, so the chat
 * line of that gift shows the same count.
 */
public class GiftImMergeHelper {
    public static void sendProcessGiftImShowMessage(AlaShowGiftData data) {
        YuyinGiftImMergeEntityList list = new YuyinGiftImMergeEntityList();
        list.entityList = new ArrayList<>();
        list.genKey = data.getGenKey();
        list.mainMsgId = data.msgId;
        list.mainSerial = data.serial;
        YuyinGiftImMergeEntityList.GiftImMergeEntity entity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
        entity.mainGiftCount = data.giftCnt;
        list.entityList.add(entity);
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<Object>(2913184, list));
    }
}
