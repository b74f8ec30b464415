/*
 * Checks that the GetQuickGiftPoster singleton skips the network while the global switch data
 * marks quick gift as disabled, and otherwise fetches and parses the quick-gift config from the
 * backend that BackendRule serves. The switch data is a static on TbadkCoreApplication, so
 * tearDown resets it for later tests.
 */
package com.baidu.live.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.live.data.AlaLiveSwitchData;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import testing.BackendRule;

/** The quick-gift config, fetched from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetQuickGiftPosterTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void tearDown() {
        TbadkCoreApplication.sAlaLiveSwitchData = null;
    }

    @Test
    public void quickGiftIsFetchedUnlessTheHostSwitchedItOff() throws Exception {
        // Seeds the backend's store with the quick_gift entry that the fetch will return.
        backend.backend().store().put("quick_gift", new JSONObject("{gift_id:'g9',gift_name:'heart',price:10}"));
        GetQuickGiftPoster poster = GetQuickGiftPoster.getInstance();

        TbadkCoreApplication.sAlaLiveSwitchData = new AlaLiveSwitchData();
        TbadkCoreApplication.sAlaLiveSwitchData.quickGiftUnabled = true;
        poster.requestGetQuickGiftFromNet();
        // A fixed wait gives any unwanted request time to reach the backend before the test
        // asserts that none did.
        Thread.sleep(300);
        assertEquals(0, backend.backend().calls().size());

        TbadkCoreApplication.sAlaLiveSwitchData = null;
        poster.requestGetQuickGiftFromNet();
        // Polls up to 1500 times at 20 ms each, about 30 s in all. Each pass idles the main looper
        // so a response delivered there can update quickGiftInfo.
        for (int i = 0; i < 1500 && !"g9".equals(poster.quickGiftInfo.giftId); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("g9", poster.quickGiftInfo.giftId);
        assertEquals(10, poster.quickGiftInfo.price);
        // Only the first recorded call is checked, since the disabled attempt made none. It must
        // hit the getQuickGift path with fixed from and scene_from parameters.
        Backend.Call call = backend.backend().calls().get(0);
        assertTrue(call.path.endsWith("ala/sdk/v1/open/getQuickGift"));
        assertEquals("6", call.params.get("from"));
        assertEquals("yinbo", call.params.get("scene_from"));
    }
}
