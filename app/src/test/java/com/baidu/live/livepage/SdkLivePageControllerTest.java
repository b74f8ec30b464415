/*
 * Checks that SdkLivePageController passes a page request to whatever LiveDataRequest is set on
 * the shared LiveSDK instance, and that it turns the host's PageData into an AlaLiveFeedListData
 * handed to the callback. Each test installs a request lambda through hostAnswers. That lambda
 * answers synchronously, so the callback has already run when sendGetLivePageReq returns.
 * forgetService clears the request afterwards because the SDK instance outlives each test.
 */
package com.baidu.live.livepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.live.data.AlaLiveFeedListData;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.livesdk.api.service.LiveDataRequest;
import com.baidu.livesdk.sdk.LiveSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/** Room pages come from the host's live-data service into the SDK's callback. */
@RunWith(RobolectricTestRunner.class)
public class SdkLivePageControllerTest {
    private final LiveSDK sdk = LiveSDK.getInstance(TbadkCoreApplication.getInst());
    /**
     * A one-slot array lets the callback lambdas store the last page they received. It starts
     * null, which the no-service test relies on.
     */
    private final AlaLiveFeedListData[] heard = new AlaLiveFeedListData[1];

    @After
    public void forgetService() {
        sdk.setLiveDataRequest(null);
    }

    private void hostAnswers(final LiveDataRequest.PageData answer) {
        // The host ignores the key, page and size it is asked for and replies at once, on the
        // calling thread, with the fixed answer.
        sdk.setLiveDataRequest((pageKey, page, size, receiver) -> receiver.onReceiver(answer));
    }

    @Test
    public void aPageOfRoomsReachesTheCallback() {
        hostAnswers(new LiveDataRequest.PageData(0, "ok", null, Arrays.asList(
                new LiveDataRequest.LiveData("11", "{\"live_id\":5,\"title\":\"a\"}"),
                new LiveDataRequest.LiveData("12", "{}"))));
        SdkLivePageController controller = new SdkLivePageController();
        assertTrue(controller.isBdLivePageValid());
        controller.sendGetLivePageReq("hot", 3, 10, (errno, msg, data) -> heard[0] = data);
        // The answer carries no PageInfo, so the page number echoes the requested 3 while the page
        // size comes out as 20, not the 10 asked for.
        assertEquals(3, heard[0].pn);
        assertEquals(20, heard[0].pageSize);
        // Room ids come from each LiveData entry in order, and the live id 5 is read from the
        // first entry's JSON.
        assertEquals("11", heard[0].mLiveFeedList.get(0).mRoomId);
        assertEquals(5, heard[0].mLiveFeedList.get(0).mLiveId);
        assertEquals("12", heard[0].mLiveFeedList.get(1).mRoomId);

        hostAnswers(new LiveDataRequest.PageData(0, "ok", new LiveDataRequest.PageInfo(4, 2),
                Collections.singletonList(new LiveDataRequest.LiveData("13", "{}"))));
        controller.sendGetLivePageReq("hot", 3, 10, (errno, msg, data) -> heard[0] = data);
        // Once the host supplies PageInfo(4, 2), its values replace the requested page 3 and size
        // 10.
        assertEquals(4, heard[0].pn);
        assertEquals(2, heard[0].pageSize);
    }

    @Test
    public void noServiceGivesNoCallbackNoRoomsAnEmptyPage() {
        SdkLivePageController controller = new SdkLivePageController();
        assertFalse(controller.isBdLivePageValid());
        // Without a service the request only raises a toast and never calls back, so heard stays
        // null.
        controller.sendGetLivePageReq("hot", 1, 10, (errno, msg, data) -> heard[0] = data);
        assertEquals("live Page Service invalid", ShadowToast.getTextOfLatestToast());
        assertNull(heard[0]);

        hostAnswers(new LiveDataRequest.PageData(0, "ok", null, Collections.emptyList()));
        controller.sendGetLivePageReq("hot", 1, 10, (errno, msg, data) -> heard[0] = data);
        // An empty room list still produces a page, with the requested page number and an empty
        // feed list.
        assertEquals(1, heard[0].pn);
        assertTrue(heard[0].mLiveFeedList.isEmpty());
    }
}
