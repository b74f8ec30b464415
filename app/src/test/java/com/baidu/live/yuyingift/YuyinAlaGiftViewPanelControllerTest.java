/*
 * Feeds AlaShowGiftData through the MessageManager under message code 2501063 and checks what
 * YuyinAlaGiftViewPanelController puts on its show panel. Small gifts become text lines in the
 * YuyinAlaRoomGiftView, which is the panel's last child. Gifts that YuyinAlaGiftManager knows as
 * dynamic show an AlaBigGiftExtraInfoView once per receiver, one at a time. Graffiti gifts paint
 * into an AlaGiftGraffitiShowView. Every send idles the main looper so the message is handled
 * before the assertions, and timed steps advance the looper's clock instead of sleeping.
 */
package com.baidu.live.yuyingift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.gift.AlaGiftInitConfig;
import com.baidu.live.gift.AlaGiftItem;
import com.baidu.live.gift.AlaGraffitiData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.yuyingift.biggift.AlaBigGiftExtraInfoView;
import com.baidu.live.yuyingift.data.AlaShowGiftData;
import com.baidu.live.yuyingift.giftmanager.YuyinAlaGiftManager;
import com.baidu.live.yuyingift.graffitigift.AlaGiftGraffitiShowView;
import com.baidu.live.yuyingift.yuyinhousegift.YuyinAlaRoomGiftView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.BackendRule;

/** Gifts sent to the voice room's show panel (2501063): lines, big gifts, graffiti. */
@RunWith(RobolectricTestRunner.class)
public class YuyinAlaGiftViewPanelControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a gift from one user to the two receivers in the JSON list, with a parsed AlaGiftItem
     * whose id and name both equal giftId. A line therefore reads as the user, the donate string,
     * the gift id and x with the count.
     */
    private static AlaShowGiftData gift(String user, String giftId, long count) throws Exception {
        AlaShowGiftData data = new AlaShowGiftData();
        data.userId = user;
        data.userName = user;
        data.giftId = giftId;
        data.giftCnt = count;
        data.receiverUksAndNameJson = "[{uk:'a',name:'Amy'},{uk:'b',name:'Bob'}]";
        data.giftItem = new AlaGiftItem();
        data.giftItem.parseJson(new JSONObject("{gift_id:'" + giftId + "',gift_name:'" + giftId + "'}"));
        return data;
    }

    /**
     * Counts only visible children of the given type, so big-gift views that are hidden but still
     * in the panel are not counted.
     */
    private static <T> int count(ViewGroup panel, Class<T> type) {
        int n = 0;
        for (int i = 0; i < panel.getChildCount(); i++) {
            n += type.isInstance(panel.getChildAt(i)) && panel.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private static void send(AlaShowGiftData data) {
        // The gift travels as the message payload. Idling right after the dispatch makes handling
        // finish before the caller asserts.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2501063, data));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void smallGiftsListBigGiftsShowOnePerReceiverGraffitiPaints() throws Exception {
        // rocket becomes a dynamic gift only after the manager has fetched this backend list. The
        // final assertion checks that the fetch went to getDynamicGiftList.
        backend.backend().list("ala.dynamic_gifts").add(new JSONObject("{gift_id:'rocket'}"));
        // Polls up to 1500 times at 20 ms each, idling the main looper so the fetched list can be
        // applied.
        for (int i = 0; i < 1500 && !YuyinAlaGiftManager.getInstance().isDynamicGift("rocket"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // The current account equals the graffiti sender's user id below, which is what makes that
        // gift count as the user's own.
        TbadkCoreApplication.setCurrentAccount("me");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaGiftInitConfig config = new AlaGiftInitConfig();
        config.context = activity;
        YuyinAlaGiftViewPanelController controller = new YuyinAlaGiftViewPanelController(config);
        ViewGroup panel = (ViewGroup) controller.getGiftShowPanelView();
        // The panel is laid out at 720 by 1280, the same screen size the graffiti data is given
        // for.
        activity.setContentView(panel, new ViewGroup.LayoutParams(720, 1280));

        send(gift("ann", "rose", 3));
        // The lines view is the panel's last child right after the first send, and the later steps
        // keep this reference.
        YuyinAlaRoomGiftView lines = (YuyinAlaRoomGiftView) panel.getChildAt(panel.getChildCount() - 1);
        assertEquals("ann " + activity.getString(R.string.donate) + " rose x3", ((TextView) lines.getChildAt(0)).getText().toString());

        // a dynamic gift to two receivers: listed once, shown twice, one after the other
        send(gift("bob", "rocket", 1));
        // The rocket adds one line next to ann's, even though it goes to two receivers.
        assertEquals(2, lines.getChildCount());
        assertEquals(1, count(panel, AlaBigGiftExtraInfoView.class));
        // Each big-gift display lasts about 3 s of looper time. After the first 3 s the second
        // receiver's view is the one showing. After the next 3 s none is showing, and the lines
        // have expired as well.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, count(panel, AlaBigGiftExtraInfoView.class));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(0, count(panel, AlaBigGiftExtraInfoView.class));
        assertEquals(0, lines.getChildCount());

        // my own graffiti of three points, painted one by one, then cleared
        AlaShowGiftData graffiti = gift("me", "star", 3);
        AlaGraffitiData drawing = new AlaGraffitiData();
        drawing.mPointSize = 32;
        // The points and draw rectangle are given for a 720 by 1280 screen, which matches the
        // panel size set above.
        drawing.mScreenW = 720;
        drawing.mScreenH = 1280;
        drawing.mDrawRect = new Rect(0, 200, 300, 300);
        drawing.mPoints.add(new PointF(10, 10));
        drawing.mPoints.add(new PointF(60, 10));
        drawing.mPoints.add(new PointF(110, 40));
        graffiti.giftItem.mGraffitiData = drawing;
        send(graffiti);
        // If several graffiti layers are present, the loop keeps the last one.
        AlaGiftGraffitiShowView layer = null;
        for (int i = 0; i < panel.getChildCount(); i++) {
            if (panel.getChildAt(i) instanceof AlaGiftGraffitiShowView) {
                layer = (AlaGiftGraffitiShowView) panel.getChildAt(i);
            }
        }
        // Half a second of looper time is enough for all three points to be painted and the info
        // view to appear.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(4, layer.getChildCount()); // the sender's line and three copies
        assertEquals(View.VISIBLE, layer.getInfoView().getVisibility());
        // Three more seconds clear the painted copies, leaving only one child.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, layer.getChildCount());

        controller.onDestroy();
        // After onDestroy the panel is empty, and a later rose adds nothing to it.
        assertEquals(0, panel.getChildCount());
        send(gift("ann", "rose", 1));
        assertEquals(0, panel.getChildCount());
        assertTrue(backend.backend().calls().get(0).path.endsWith("ala/sdk/v1/open/getDynamicGiftList"));
        // Clears the static account so later tests start without one.
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /** Rose x3 then rose x2 from one sender with one serial are one line of x5. */
    @Test
    public void comboOfOneSenderAndSerialMergesIntoOneLine() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaGiftInitConfig config = new AlaGiftInitConfig();
        config.context = activity;
        YuyinAlaGiftViewPanelController controller = new YuyinAlaGiftViewPanelController(config);
        ViewGroup panel = (ViewGroup) controller.getGiftShowPanelView();
        AlaShowGiftData first = gift("ann", "rose", 3);
        // The same sender, gift and serial make the second send add its count to the first line, 3
        // + 2 = 5, instead of adding a new line.
        first.serial = "s1";
        AlaShowGiftData second = gift("ann", "rose", 2);
        second.serial = "s1";

        send(first);
        send(second);

        YuyinAlaRoomGiftView lines = (YuyinAlaRoomGiftView) panel.getChildAt(panel.getChildCount() - 1);
        assertEquals(1, lines.getChildCount());
        assertEquals("ann " + activity.getString(R.string.donate) + " rose x5", ((TextView) lines.getChildAt(0)).getText().toString());
        controller.onDestroy();
    }

    @Test
    public void giftWithNoGiftItemIsListedAsASmallGift() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaGiftInitConfig config = new AlaGiftInitConfig();
        config.context = activity;
        YuyinAlaGiftViewPanelController controller = new YuyinAlaGiftViewPanelController(config);
        ViewGroup panel = (ViewGroup) controller.getGiftShowPanelView();
        AlaShowGiftData data = gift("ann", "rose", 2);
        // With no gift item, the expected line still names rose, which can only come from the
        // data's own giftId.
        data.giftItem = null;

        send(data);

        YuyinAlaRoomGiftView lines = (YuyinAlaRoomGiftView) panel.getChildAt(panel.getChildCount() - 1);
        assertEquals("ann " + activity.getString(R.string.donate) + " rose x2", ((TextView) lines.getChildAt(0)).getText().toString());
        controller.onDestroy();
    }
}
