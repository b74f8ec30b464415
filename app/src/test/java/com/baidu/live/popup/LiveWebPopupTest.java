/*
 * Verifies how two web popup controllers size and close their popups under Robolectric. Each test
 * builds a real Activity and shows a page through a controller. It then fetches the PopupWindow
 * that Robolectric last recorded and checks its size against ScreenHelper's real screen metrics.
 * Closing is driven by dispatching a CustomResponsedMessage through the MessageManager singleton,
 * with a different message code for each controller.
 */
package com.baidu.live.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.PopupWindow;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.live.webpop.StandardWebController;
import com.baidu.live.webpop.StandardWebListener;
import com.baidu.live.webpop.StandardWebParamData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Live web popups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveWebPopupTest {

    private PopupWindow latestPopup() {
        // Robolectric's application shadow remembers the most recently shown PopupWindow, which is
        // how the test reaches popups that the controllers create internally.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void livePopupIsA65PercentSheetAndReleaseMessageClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LivePopupController controller = new LivePopupController(activity);
        // The URL carries a background query parameter, but the assertions below check only size
        // and visibility.
        controller.display("https://127.0.0.1/page?background=00000080");
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // The height is 65 percent of the real screen height, truncated to int; a 1920 px screen
        // gives 1248. The width spans the whole screen.
        assertEquals((int) (ScreenHelper.getRealScreenHeight(activity) * 0.65f), popup.getHeight());
        assertEquals(ScreenHelper.getRealScreenWidth(activity), popup.getWidth());

        // Dispatching message code 2913097 with no payload must close the popup immediately, with
        // no looper idling.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913097));
        assertFalse(popup.isShowing());
    }

    @Test
    public void standardPopupClosesOn2913123AndTellsItsListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StandardWebController controller = new StandardWebController(activity);
        final StringBuilder events = new StringBuilder();
        StandardWebParamData data = new StandardWebParamData();
        data.url = "https://127.0.0.1/page";
        // A ratio of 0.05 lies below the lower bound, so the expected height below uses 0.1
        // instead.
        data.aspectRatio = 0.05f;
        data.standardWebListener = new StandardWebListener() {
            @Override
            public void onDismiss() {
                events.append("dismiss;");
            }

            @Override
            public void onShow() {
                events.append("show;");
            }
        };
        controller.display(data);
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        // aspectRatio is clamped to at least 0.1 of the screen height
        assertEquals((int) (ScreenHelper.getRealScreenHeight(activity) * 0.1f), popup.getHeight());

        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913123));
        // Unlike the first popup, this dismissal is checked only after the main looper has
        // advanced 500 ms of its clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(popup.isShowing());
        // The listener must see exactly one show followed by one dismiss, in that order.
        assertEquals("show;dismiss;", events.toString());
        controller.release();
    }
}
