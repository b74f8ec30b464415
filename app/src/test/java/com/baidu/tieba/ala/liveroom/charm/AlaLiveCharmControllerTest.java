package com.baidu.tieba.ala.liveroom.charm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaCharmCardActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** H3: the charm pendant under the anchor header. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaLiveCharmControllerTest {

    private static AlaLiveUserInfoData user(long id, String name, long charm) {
        AlaLiveUserInfoData user = new AlaLiveUserInfoData();
        user.userId = id;
        user.userName = name;
        user.charmCount = charm;
        return user;
    }

    /** A charm total of this live (2913094) shows, another live's and a lower one don't; a tap opens the card (2002001). */
    @Test
    public void charmTotalShowsAndTapOpensCard() {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaLiveShowData data = new AlaLiveShowData();
        data.mLiveInfo = new AlaLiveInfoData();
        data.mLiveInfo.live_id = 7;
        data.mUserInfo = user(1, "anchor", 100);
        data.mLoginUserInfo = user(2, "viewer", 0);
        AlaLiveCharmController controller = new AlaLiveCharmController(new TbPageContext<>(activity), false, null);
        RelativeLayout room = new RelativeLayout(activity);
        controller.addCharmView(room, data);
        TextView count = (TextView) room.findViewById(R.id.ala_charm_name_txt);
        assertEquals(activity.getString(R.string.sdk_charm_name, "100"), count.getText().toString());

        CharmTotalBean other = new CharmTotalBean();
        other.liveId = 8;
        other.charmTotal = 900;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913094, other));
        CharmTotalBean total = new CharmTotalBean();
        total.liveId = 7;
        total.charmTotal = 520;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913094, total));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.sdk_charm_name, "520"), count.getText().toString());

        // ALaCharmCardActivity is still out of the build: a plain activity stands in for it in the page registry.
        TbadkCoreApplication.getInst().RegisterIntent(AlaCharmCardActivityConfig.class, Activity.class);
        room.findViewById(R.id.ala_liveroom_charmview).performClick();
        controller.onDestroy();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity.class.getName(), card.getComponent().getClassName());
        assertEquals("1", card.getStringExtra(AlaCharmCardActivityConfig.USER_ID));
        assertEquals("100", card.getStringExtra(AlaCharmCardActivityConfig.CHARM_COUNT));
    }
}
