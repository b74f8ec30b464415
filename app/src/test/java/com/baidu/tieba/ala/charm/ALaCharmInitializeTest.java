/*
 * Checks that answering the panel-collection message adds a charm tab only when the live data
 * carries live info. The same collection object is dispatched twice: first with an empty
 * AlaLiveShowData, then with live id, user id and charm count filled. The test then inspects the
 * panel view of the single tab controller.
 */
package com.baidu.tieba.ala.charm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.liveroom.panel.AlaLiveRoomPanelCollectionData;
import com.baidu.live.liveroom.panel.AlaLiveRoomPanelPageConfigData;
import com.baidu.live.sdk.R;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The charm tab that ALaCharmInitialize adds when a room collects its panel's tabs (2913040). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ALaCharmInitializeTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** No tab without a live; with one, the tab shows the anchor's charm, without the card's guests and gift button. */
    @Test
    public void panelGetsACharmTabOnlyForALive() {
        // The live SDK is initialised with the test application before any message is dispatched.
        LiveSdkDelegate.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaLiveRoomPanelCollectionData collection = new AlaLiveRoomPanelCollectionData();
        collection.configData = new AlaLiveRoomPanelPageConfigData();
        // The tab's views are built with this activity as their context.
        collection.configData.context = activity;
        collection.configData.liveData = new AlaLiveShowData();
        // The assertion right after the dispatch relies on the listener running before
        // dispatchResponsedMessage returns.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913040, collection));
        // With mLiveInfo still null, no tab is added.
        assertTrue(collection.getTabControllers().isEmpty());

        collection.configData.liveData.mLiveInfo = new AlaLiveInfoData();
        collection.configData.liveData.mLiveInfo.live_id = 7;
        collection.configData.liveData.mUserInfo = new AlaLiveUserInfoData();
        collection.configData.liveData.mUserInfo.userId = 1;
        collection.configData.liveData.mUserInfo.charmCount = 300;
        // The second dispatch reuses the same collection, so the one tab found below comes only
        // from this call.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913040, collection));
        assertEquals(1, collection.getTabControllers().size());
        View tab = collection.getTabControllers().get(0).getPanelView();
        // The count 300 is passed to sdk_charm_name as the text "300".
        assertEquals(activity.getString(R.string.sdk_charm_name, "300"), ((TextView) tab.findViewById(R.id.ala_charm_total)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.ala_charm_guest_count).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.ala_charm_send_gift).getVisibility());
        // The tab controller is destroyed so it does not outlive the test.
        collection.getTabControllers().get(0).onDestroy();
    }
}
