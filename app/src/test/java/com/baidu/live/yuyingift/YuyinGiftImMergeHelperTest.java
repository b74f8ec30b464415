/*
 * Checks the two broadcasts the gift merge helper sends through the shared MessageManager: a merge
 * message when two gifts share a combo key, and a send message with one chat line per receiver.
 * The gift helper fixes the user, the gift and the combo key, so two gifts differ only in serial
 * and count unless a test changes genKey afterwards. The listen helper registers a listener for
 * one command and collects each payload cast to the expected type. Each test registers its
 * listener before calling the merge helper, so the list can hear that call.
 */
package com.baidu.live.yuyingift;

import static org.junit.Assert.assertEquals;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.gift.AlaGiftItem;
import com.baidu.live.im.YuyinGiftImCacheEntityList;
import com.baidu.live.im.YuyinGiftImMergeEntityList;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A voice-room gift merged into one chat line. */
@RunWith(RobolectricTestRunner.class)
public class YuyinGiftImMergeHelperTest {
    /**
     * The three receivers here drive the send test: three entries give three chat lines, and index
     * 1 is Bob.
     */
    private static final String RECEIVERS = "[{uk:'a',name:'Amy'},{uk:'b',name:'Bob'},{uk:'c',name:'Cat'}]";

    /**
     * Every gift built here has the same genKey, so two of them count as one combo; gift_type 2 in
     * the parsed item is the only gift-type data the send test has when it expects isFree true.
     */
    private static AlaShowGiftData gift(String serial, long count) throws Exception {
        AlaShowGiftData data = new AlaShowGiftData();
        data.userId = "u1";
        data.giftId = "g1";
        data.genKey = "u1_g1_combo";
        data.serial = serial;
        data.giftCnt = count;
        data.receiverUksAndNameJson = RECEIVERS;
        data.giftItem = new AlaGiftItem();
        data.giftItem.parseJson(new JSONObject("{gift_id:'g1',gift_name:'rose',gift_type:2}"));
        return data;
    }

    /**
     * Returns a live list that the listener appends to. It stays empty until a message with that
     * command is dispatched, and type.cast throws ClassCastException if a payload of another type
     * arrives.
     */
    private static <T> List<T> listen(int cmd, final Class<T> type) {
        final List<T> heard = new ArrayList<>();
        MessageManager.getInstance().registerListener(new CustomMessageListener(cmd) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                heard.add(type.cast(message.getData()));
            }
        });
        return heard;
    }

    @Test
    public void mergedGiftGivesOneLineForAllReceivers() throws Exception {
        List<YuyinGiftImMergeEntityList> merged = listen(2913183, YuyinGiftImMergeEntityList.class);
        // Main gift s1 with count 2 and gift s2 with count 5 share genKey, so the test expects one
        // message whose single entity keeps both counts and whose mergedSerial is the second
        // gift's serial.
        YuyinGiftImMergeHelper.sendProcessGiftImMergeMessage(gift("s1", 2), gift("s2", 5));
        assertEquals(1, merged.size());
        assertEquals(1, merged.get(0).entityList.size());
        assertEquals(2, merged.get(0).entityList.get(0).mainGiftCount);
        assertEquals(5, merged.get(0).entityList.get(0).mergedGiftCount);
        assertEquals("s2", merged.get(0).mergedSerial);

        // another combo key does not merge
        AlaShowGiftData other = gift("s3", 1);
        other.genKey = "u1_g1_other";
        // Same user and same gift, but a different genKey: the size stays 1, so no second merge
        // message may be dispatched.
        YuyinGiftImMergeHelper.sendProcessGiftImMergeMessage(gift("s1", 2), other);
        assertEquals(1, merged.size());
    }

    @Test
    public void sentGiftGivesOneChatLinePerReceiver() throws Exception {
        List<YuyinGiftImCacheEntityList> sent = listen(2913185, YuyinGiftImCacheEntityList.class);
        // One gift of count 4 sent to the three receivers.
        YuyinGiftImMergeHelper.sendProcessGiftImSendMessage(gift("s1", 4));
        YuyinGiftImCacheEntityList lines = sent.get(0);
        assertEquals(3, lines.messages.size());
        // Index 1 is the second receiver in RECEIVERS, so the test expects lines in the JSON's
        // order, each carrying the gift name and the count.
        assertEquals("Bob", lines.messages.get(1).receiverUserName);
        assertEquals("rose", lines.messages.get(1).giftName);
        assertEquals(4, lines.messages.get(1).count);
        assertEquals(true, lines.messages.get(1).isFree);
        assertEquals(true, lines.historySerialSet.contains("s1"));
    }
}
