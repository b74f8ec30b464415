package com.baidu.live.gift.smallgift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.gift.data.AlaShowGiftData;
import com.baidu.live.im.YuyinGiftImMergeEntityList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A small gift's combo, merged hits, and its exit. */
@RunWith(RobolectricTestRunner.class)
public class AlaSmallGiftViewHolderTest {

    private static AlaShowGiftData gift(long count) {
        AlaShowGiftData data = new AlaShowGiftData();
        data.userId = "u1";
        data.userName = "Ann";
        data.giftId = "g1";
        data.giftName = "rose";
        data.serial = "s1";
        data.giftCnt = count;
        return data;
    }

    @Test
    public void comboCountsUpMergesHitsAndLeavesWhenIdle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaSmallGiftView view = new AlaSmallGiftView(activity);
        activity.setContentView(view);
        AlaSmallGiftViewHolder holder = new AlaSmallGiftViewHolder(view);
        final List<String> events = new ArrayList<>();
        holder.setSmallGiftShowCallBack(new AlaSmallGiftViewHolder.ISmallGiftShowCallBack() {
            @Override
            public void onCurGiftBackToQueue(AlaShowGiftData data) {
                events.add("back");
            }

            @Override
            public void onCurrentGiftExit(AlaShowGiftData data) {
                events.add("exit:" + data.giftCnt);
            }

            @Override
            public void onShowNextGift() {
                events.add("next");
            }
        });
        final List<String> chatCounts = new ArrayList<>();
        CustomMessageListener chat = new CustomMessageListener(2913184) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                YuyinGiftImMergeEntityList list = (YuyinGiftImMergeEntityList) message.getData();
                chatCounts.add(list.genKey + ":" + list.entityList.get(0).mainGiftCount);
            }
        };
        MessageManager.getInstance().registerListener(chat);

        assertTrue(holder.onStartView(gift(3)));
        assertFalse(holder.isReady());
        // a busy holder takes no second gift
        assertFalse(holder.onStartView(gift(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("x3", ((TextView) view.getChildAt(1)).getText().toString());

        assertTrue(holder.mergeCurrentShowGift(gift(2)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("x5", ((TextView) view.getChildAt(1)).getText().toString());

        // idle for 3 s (wall clock) after the last step: the gift leaves
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals("[exit:5, next]", events.toString());
        // the gift came without a merge key: the chat line is told under sender_gift_serial
        assertEquals("[u1_g1_s1:5]", chatCounts.toString());
        assertTrue(holder.isReady());
        MessageManager.getInstance().unRegisterListener(chat);
    }
}
