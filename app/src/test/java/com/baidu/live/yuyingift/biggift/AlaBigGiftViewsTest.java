/*
 * Builds the big-gift sender card and name line in a Robolectric activity and checks what each
 * shows for one AlaShowGiftData. The card shows the gift name, and a click opens the person card
 * with the sender's user id and live id. The click goes through the app's page registry, so the
 * application instance and the registration must both be in place before performClick. The name
 * line then gets the same data to check truncation and the donate tip.
 */
package com.baidu.live.yuyingift.biggift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.live.gift.AlaGiftItem;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaPersonCardActivityConfig;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The big gift's sender card and name line. */
@RunWith(RobolectricTestRunner.class)
public class AlaBigGiftViewsTest {

    @Test
    public void senderCardShowsTheGiftAndOpensTheSendersCard() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaShowGiftData data = new AlaShowGiftData();
        data.userId = "42";
        // One emoji followed by twenty CJK characters, 21 characters in all; the name-line
        // assertion below expects the emoji plus nine characters, then "...".
        data.userName = "😀一二三四五六七八九十一二三四五六七八九十";
        data.giftItem = new AlaGiftItem();
        data.giftItem.parseJson(new JSONObject("{gift_id:'g1',gift_name:'rocket'}"));
        data.liveId = "7";

        AlaBigGiftUserInfoView card = new AlaBigGiftUserInfoView(activity);
        card.setData(data);
        assertEquals("rocket", ((TextView) card.findViewById(R.id.gift_name)).getText().toString());
        // This has to come before getInst below, whose instance holds the page registration the
        // click needs.
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // The person card (PersonCardActivity) is not in the build: a plain activity stands in for it in the page registry.
        TbadkCoreApplication.getInst().RegisterIntent(YuyinAlaPersonCardActivityConfig.class, Activity.class);
        // The card starts the page from the activity's context, so shadowOf(activity) records the
        // intent; its extras carry userId "42" and liveId "7" from the data.
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("42", opened.getStringExtra(YuyinAlaPersonCardActivityConfig.USER_ID));
        assertEquals("7", opened.getStringExtra(YuyinAlaPersonCardActivityConfig.LIVE_ID));

        // the name line cuts names past 20 characters, an emoji counted as one
        AlaBigGiftExtraInfoRevisionView line = new AlaBigGiftExtraInfoRevisionView(activity, null);
        line.setData(data);
        assertEquals("😀一二三四五六七八九十一二三四五六七八九...", ((TextView) line.findViewById(R.id.tv_sender)).getText().toString());
        // The tip is the donate string followed directly by the gift name, with no separator
        // between them.
        assertEquals(activity.getString(R.string.donate) + "rocket", ((TextView) line.findViewById(R.id.tv_tip)).getText().toString());
    }
}
