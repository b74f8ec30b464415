/*
 * Turns gift events into payloads and broadcasts them through MessageManager, with one static
 * method per event: a sent gift, a shown gift, two gifts merged under one gen key, and an updated
 * graffiti count. Each method parses the receiver JSON with YuyinGiftUtils.parseReceiver and fills
 * a YuyinGiftImCacheEntityList or YuyinGiftImMergeEntityList. Unless the merge checks reject it,
 * each method then dispatches the payload under its own fixed message id. No state is kept between
 * calls, and every method runs synchronously and returns nothing.
 */
package com.baidu.live.yuyingift;

import android.text.TextUtils;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.im.YuyinGiftImCacheEntityList;
import com.baidu.live.im.YuyinGiftImMergeEntityList;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.utils.YuyinGiftUtils;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import java.util.ArrayList;
import java.util.List;

public class YuyinGiftImMergeHelper {
    /**
     * Builds one cache entity per parsed receiver. All entities share the gift's count, id and
     * thumbnail and differ only in receiver name; for example, three receivers with giftCnt 5 give
     * three entities, each with count 5. alaShowGiftData must be non-null because its fields are
     * read without a check.
     */
    public static void sendProcessGiftImSendMessage(AlaShowGiftData alaShowGiftData) {
        YuyinGiftImCacheEntityList entityList = new YuyinGiftImCacheEntityList();
        entityList.userId = alaShowGiftData.userId;
        entityList.giftId = alaShowGiftData.giftId;
        entityList.receiverUksAndNameJson = alaShowGiftData.receiverUksAndNameJson;
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(alaShowGiftData.receiverUksAndNameJson);
        entityList.messages = new ArrayList<>();
        // With a null or empty receiver list the loop is skipped, and the payload is still
        // dispatched with an empty messages list.
        if (receivers != null && receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                YuyinGiftImCacheEntityList.GiftImCacheEntity entity = new YuyinGiftImCacheEntityList.GiftImCacheEntity();
                entity.count = alaShowGiftData.giftCnt;
                entity.giftId = alaShowGiftData.giftId;
                if (alaShowGiftData.giftItem != null) {
                    entity.giftUrl = alaShowGiftData.giftItem.getThumbnail_url();
                }
                entity.receiverUserName = receivers.get(i).name;
                // giftItem may be null; the name and free flag are then left at their defaults.
                if (alaShowGiftData.giftItem != null) {
                    // A graffiti gift takes a localized resource string as its name instead of the
                    // item's own gift name.
                    if (alaShowGiftData.giftItem.isGraffiti()) {
                        entity.giftName = TbadkCoreApplication.getInst().getString(R.string.text_gift_graffiti);
                    } else {
                        entity.giftName = alaShowGiftData.giftItem.getGift_name();
                    }
                    entity.isFree = alaShowGiftData.giftItem.isFlowerGiftType();
                }
                entityList.messages.add(entity);
            }
        }
        entityList.serial = alaShowGiftData.serial;
        entityList.historySerialSet.add(entityList.serial);
        CustomResponsedMessage<Object> customResponsedMessage = new CustomResponsedMessage<Object>(2913185, entityList);
        MessageManager.getInstance().dispatchResponsedMessage(customResponsedMessage);
    }

    /**
     * Announces a gift being shown. The payload carries this gift's gen key, message id and
     * serial, plus one entity per receiver that holds only mainGiftCount; the merged fields are
     * never assigned here.
     */
    public static void sendProcessGiftImShowMessage(AlaShowGiftData alaShowGiftData) {
        YuyinGiftImMergeEntityList alaGiftImMergeEntityList = new YuyinGiftImMergeEntityList();
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(alaShowGiftData.receiverUksAndNameJson);
        alaGiftImMergeEntityList.entityList = new ArrayList<>();
        alaGiftImMergeEntityList.genKey = alaShowGiftData.getGenKey();
        alaGiftImMergeEntityList.mainMsgId = alaShowGiftData.msgId;
        alaGiftImMergeEntityList.mainSerial = alaShowGiftData.serial;
        // For example, two receivers and giftCnt 10 give two entities, each with mainGiftCount 10.
        if (receivers != null && receivers.size() > 0) {
            for (int i=0; i<receivers.size();i++) {
                YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
                giftImMergeEntity.mainGiftCount = alaShowGiftData.giftCnt;
                alaGiftImMergeEntityList.entityList.add(giftImMergeEntity);
            }
        }
        CustomResponsedMessage<Object> customResponsedMessage = new CustomResponsedMessage<Object>(2913184, alaGiftImMergeEntityList);
        MessageManager.getInstance().dispatchResponsedMessage(customResponsedMessage);
    }

    /**
     * Reports that mergeGiftData has been folded into mainGiftData. Nothing is dispatched when
     * either argument is null or when their gen keys differ. TextUtils.equals treats two null keys
     * as equal, so two gifts with no key still pass.
     */
    public static void sendProcessGiftImMergeMessage(AlaShowGiftData mainGiftData, AlaShowGiftData mergeGiftData) {
        if (mainGiftData == null || mergeGiftData == null) {
            return;
        }
        if (!TextUtils.equals(mainGiftData.getGenKey(), mergeGiftData.getGenKey())) {
            return;
        }
        YuyinGiftImMergeEntityList alaGiftImMergeEntityList = new YuyinGiftImMergeEntityList();
        // Receivers are read only from the main gift; the merged gift's receiver JSON is never
        // parsed.
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(mainGiftData.receiverUksAndNameJson);
        alaGiftImMergeEntityList.entityList = new ArrayList<>();
        alaGiftImMergeEntityList.genKey = mainGiftData.getGenKey();
        alaGiftImMergeEntityList.mainMsgId = mainGiftData.msgId;
        alaGiftImMergeEntityList.mainSerial = mainGiftData.serial;
        alaGiftImMergeEntityList.mergedMsgId = mergeGiftData.msgId;
        alaGiftImMergeEntityList.mergedSerial = mergeGiftData.serial;
        if (receivers != null && receivers.size() > 0) {
            // This loop runs exactly once, so any non-empty receiver list yields a single entity
            // whatever its size. For example, a main count of 3 and a merged count of 2 give one
            // entity holding 3 and 2.
            for (int j = 0; j < 1; j++) {
                YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
                giftImMergeEntity.mainGiftCount = mainGiftData.giftCnt;
                giftImMergeEntity.mergedGiftCount = mergeGiftData.giftCnt;
                alaGiftImMergeEntityList.entityList.add(giftImMergeEntity);
            }
        }
        CustomResponsedMessage<Object> customResponsedMessage = new CustomResponsedMessage<Object>(2913183, alaGiftImMergeEntityList);
        MessageManager.getInstance().dispatchResponsedMessage(customResponsedMessage);
    }

    /**
     * 发送连击涂鸦礼物数
     *
     * @param msgId                      主通道的展示礼物消息id
     * @param giftId                     礼物id
     * @param senderUserId               发送者id
     * @param receiverUksAndNameJson2Str 接受者列表
     */
    public static void sendProcessGraffitGiftImUpdateMessage(long msgId, String giftId, String senderUserId, String serial, long newGraffitGiftCount, long graffitCharmValue, String receiverUksAndNameJson2Str) {
        // The gen key is assembled here by joining sender, gift and serial with underscores; for
        // example, sender 7, gift 12 and serial ab give 7_12_ab. String concatenation writes any
        // null part as the text null.
        String genKey = senderUserId + "_" + giftId + "_" + serial;

        YuyinGiftImMergeEntityList alaGiftImMergeEntityList = new YuyinGiftImMergeEntityList();
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(receiverUksAndNameJson2Str);
        alaGiftImMergeEntityList.entityList = new ArrayList<>();
        alaGiftImMergeEntityList.genKey = genKey;
        // Only genKey and mainMsgId are set on the list; the serial and merged fields keep their
        // defaults.
        alaGiftImMergeEntityList.mainMsgId = msgId;
        // A non-empty receiver list yields one entity carrying the new graffiti count and charm
        // value, whatever the number of receivers. A null or empty list sends an empty entity
        // list.
        if (receivers != null && receivers.size() > 0) {
            YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
            giftImMergeEntity.newGraffitGiftCount = newGraffitGiftCount;
            giftImMergeEntity.newGraffitCharmValue = graffitCharmValue;
            alaGiftImMergeEntityList.entityList.add(giftImMergeEntity);
        }
        CustomResponsedMessage<Object> customResponsedMessage = new CustomResponsedMessage<Object>(2913195, alaGiftImMergeEntityList);
        MessageManager.getInstance().dispatchResponsedMessage(customResponsedMessage);
    }
}
