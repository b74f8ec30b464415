/*
 * Builds and dispatches four custom messages describing displayed gifts: 2913185 for a new line,
 * 2913183 for a gift merged into an existing combo, 2913184 for a multi-point graffiti display and
 * 2913195 for updated graffiti count and charm. All methods are static and keep no state. Each one
 * parses the receiver JSON with YuyinGiftUtils.parseReceiver and fills a fresh entity list, which
 * carries the combo's genKey in every message except 2913185.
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
     * 发送开始合并前的消息,开始缓存消息
     */
    public static void sendProcessGiftImSendMessage(AlaShowGiftData data) {
        // Sends message 2913185 with one cache entry per receiver. With no receivers parsed, the
        // message list is empty but still sent. With no giftItem the URL, name and isFree are
        // left at their defaults.
        YuyinGiftImCacheEntityList giftImCacheEntityList = new YuyinGiftImCacheEntityList();
        giftImCacheEntityList.userId = data.userId;
        giftImCacheEntityList.giftId = data.giftId;
        giftImCacheEntityList.receiverUksAndNameJson = data.receiverUksAndNameJson;

        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(data.receiverUksAndNameJson);
        giftImCacheEntityList.messages = new ArrayList<>();
        if (receivers != null && receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                YuyinGiftImCacheEntityList.GiftImCacheEntity giftImCacheEntity = new YuyinGiftImCacheEntityList.GiftImCacheEntity();
                giftImCacheEntity.count = data.giftCnt;
                giftImCacheEntity.giftId = data.giftId;
                if (data.giftItem != null) {
                    giftImCacheEntity.giftUrl = data.giftItem.getThumbnail_url();
                }
                giftImCacheEntity.receiverUserName = receivers.get(i).name;
                if (data.giftItem != null) {
                    // Graffiti gifts are labelled with a fixed localized string instead of their
                    // own gift name.
                    giftImCacheEntity.giftName = data.giftItem.isGraffiti() ?
                            TbadkCoreApplication.getInst().getString(R.string.text_gift_graffiti) : data.giftItem.getGift_name();
                    giftImCacheEntity.isFree = data.giftItem.isFlowerGiftType();
                }
                giftImCacheEntityList.messages.add(giftImCacheEntity);
            }
        }

        // The first serial of the line also seeds historySerialSet.
        giftImCacheEntityList.serial = data.serial;
        giftImCacheEntityList.historySerialSet.add(giftImCacheEntityList.serial);

        CustomResponsedMessage responsedMessage = new CustomResponsedMessage<>(2913185, giftImCacheEntityList);
        MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
    }

    /**
     * 发送开始合并的消息
     */
    public static void sendProcessGiftImMergeMessage(AlaShowGiftData mainData, AlaShowGiftData mergedData) {
        if (mainData != null && mergedData != null) {
            // Gifts with different genKeys are never merged, and no message is sent for them.
            if (!TextUtils.equals(mainData.getGenKey(), mergedData.getGenKey())) {
                //非同一合并key不能进行合并
                return;
            }
            YuyinGiftImMergeEntityList imMergeEntity = new YuyinGiftImMergeEntityList();
            List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(mainData.receiverUksAndNameJson);
            imMergeEntity.entityList = new ArrayList<>();
            imMergeEntity.genKey = mainData.getGenKey();
            imMergeEntity.mainMsgId = mainData.msgId;
            imMergeEntity.mainSerial = mainData.serial;
            imMergeEntity.mergedMsgId = mergedData.msgId;
            imMergeEntity.mergedSerial = mergedData.serial;

            // Only one merge entity is added however many receivers there are, and it holds both
            // counts. With no receivers parsed, the list is empty and the message still goes out.
            if (receivers != null && receivers.size() > 0) {
                YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
                giftImMergeEntity.mainGiftCount = mainData.giftCnt;
                giftImMergeEntity.mergedGiftCount = mergedData.giftCnt;
                imMergeEntity.entityList.add(giftImMergeEntity);
            }
            CustomResponsedMessage responsedMessage = new CustomResponsedMessage<>(2913183, imMergeEntity);
            MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
        }
    }

    /**
     * 发送礼物展示消息
     */
    public static void sendProcessGiftImShowMessage(AlaShowGiftData data) {
        YuyinGiftImMergeEntityList imMergeEntity = new YuyinGiftImMergeEntityList();
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(data.receiverUksAndNameJson);
        imMergeEntity.entityList = new ArrayList<>();
        imMergeEntity.genKey = data.getGenKey();
        imMergeEntity.mainMsgId = data.msgId;
        imMergeEntity.mainSerial = data.serial;

        // One entity per receiver, each carrying the full giftCnt, for example 2 receivers with
        // giftCnt 4 give two entries of 4.
        if (receivers != null && receivers.size() > 0) {
            for (int i = 0; i < receivers.size(); i++) {
                YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
                giftImMergeEntity.mainGiftCount = data.giftCnt;
                imMergeEntity.entityList.add(giftImMergeEntity);
            }
        }

        CustomResponsedMessage responsedMessage = new CustomResponsedMessage<>(2913184, imMergeEntity);
        MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
    }

    public static void sendProcessGraffitGiftImUpdateMessage(long msgId, String giftId, String userId, String orderId,
                                                             long newGraffitGiftCount, long newGraffitCharmValue, String receiverUksAndNameJson) {
        // The key joins the three ids with underscores, for example "u1", "g2" and "o3" give
        // "u1_g2_o3". A null part becomes the text "null" through string concatenation.
        String genKey = userId + "_" + giftId + "_" + orderId;

        YuyinGiftImMergeEntityList imMergeEntity = new YuyinGiftImMergeEntityList();
        List<YuyinGiftUtils.Receiver> receivers = YuyinGiftUtils.parseReceiver(receiverUksAndNameJson);
        imMergeEntity.entityList = new ArrayList<>();
        imMergeEntity.genKey = genKey;
        // Only the main message id is set here; no serial or merged ids are filled in.
        imMergeEntity.mainMsgId = msgId;

        // A single entity carries the new graffiti count and charm value, whatever the number of
        // receivers.
        if (receivers != null && receivers.size() > 0) {
            YuyinGiftImMergeEntityList.GiftImMergeEntity giftImMergeEntity = new YuyinGiftImMergeEntityList.GiftImMergeEntity();
            giftImMergeEntity.newGraffitGiftCount = newGraffitGiftCount;
            giftImMergeEntity.newGraffitCharmValue = newGraffitCharmValue;
            imMergeEntity.entityList.add(giftImMergeEntity);
        }

        CustomResponsedMessage responsedMessage = new CustomResponsedMessage<>(2913195, imMergeEntity);
        MessageManager.getInstance().dispatchResponsedMessage(responsedMessage);
    }
}
