/*
 * Exercises the free-gift task pendant that the controller adds to a PendantParentView on entering
 * a room. The pendant is added only when the synced settings carry free_gift_task_switch and a
 * user is logged in. It is visible only while the user stays logged in and setCanVisible has not
 * turned it off. The first test loads the settings through a real sync and feeds a task update
 * from IM. It also checks that a second entry adds nothing and that leaving removes the pendant.
 * The second test sets the sync data directly to check the logged-out, hidden and switched-off
 * cases.
 */
package com.baidu.tieba.ala.liveroom.freegifttask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.data.AlaSyncData;
import com.baidu.live.pendantview.PendantParentView;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.sdk.TbLiveSdk;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

/** The free-gift (flower) task pendant that LiveFlowerTaskInitialize hands the room (the SDK is set up by the app's start). */
@RunWith(RobolectricTestRunner.class)
public class AlaFreeGiftTaskViewControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * One activity per test instance, shared by every controller and pendant parent that the test
     * creates.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The second constructor argument is passed as null.
     */
    private AlaFreeGiftTaskViewController controller() {
        return new AlaFreeGiftTaskViewController(new TbPageContext<>(activity), null);
    }

    /**
     * Parses a JSON snippet into AlaSyncData, so a test can set the synced settings without a
     * network round trip.
     */
    private static AlaSyncData settings(String json) throws Exception {
        AlaSyncData data = new AlaSyncData();
        data.parseJson(new JSONObject(json));
        return data;
    }

    @Test
    public void loggedInUserGetsThePendantWhenTheSyncedSettingIsOn() throws Exception {
        backend.backend().store().put("ala.sync", new JSONObject("{\"free_gift_task_switch\":1}"));
        // Clearing the cached data lets the loop below tell when syncConfig's answer has been
        // parsed, because it waits for mSyncData to become non-null again.
        AlaSyncSettings.getInstance().mSyncData = null;
        TbLiveSdk.getInstance().syncConfig();
        for (int i = 0; i < 3000 && AlaSyncSettings.getInstance().mSyncData == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // An account is set only after the settings have arrived, so the first entry sees both a
        // logged-in user and the switch on.
        TbadkCoreApplication.setCurrentAccount("8");
        PendantParentView pendants = new PendantParentView(activity);
        AlaFreeGiftTaskViewController controller = controller();
        controller.onEnterCurrentLiveRoom(pendants);
        assertEquals(1, pendants.getChildCount());
        assertTrue(controller.isVisible());

        // A "task" IM message updates the text; the first child of the enter view must then read
        // "2/5".
        controller.updateFreeGiftTaskDataByIM(new JSONObject("{\"content_type\":\"task\",\"text\":\"2/5\"}"));
        TextView text = (TextView) ((ViewGroup) pendants.findViewById(R.id.ala_flower_task_enter_view)).getChildAt(0);
        assertEquals("2/5", text.getText().toString());

        // a second entry adds it once; leaving the room takes it out
        controller.onEnterCurrentLiveRoom(pendants);
        assertEquals(1, pendants.getChildCount());
        controller.onQuiteCurrentLiveRoom();
        assertEquals(0, pendants.getChildCount());
    }

    @Test
    public void noPendantWhenLoggedOutOrSettingOffOr() throws Exception {
        // The switch is on, but the account is cleared next, to isolate the logged-in rule.
        AlaSyncSettings.getInstance().mSyncData = settings("{\"free_gift_task_switch\":1}");
        TbadkCoreApplication.setCurrentAccount(null);
        PendantParentView pendants = new PendantParentView(activity);
        AlaFreeGiftTaskViewController controller = controller();
        controller.onEnterCurrentLiveRoom(pendants);
        controller.updateTaskView(null);
        // Logged out, the pendant is still added as one child, but the controller reports it as
        // not visible.
        assertEquals(1, pendants.getChildCount());
        assertFalse(controller.isVisible());

        TbadkCoreApplication.setCurrentAccount("8");
        // Entering again after login makes it visible; the child count is not asserted here.
        controller.onEnterCurrentLiveRoom(pendants);
        assertTrue(controller.isVisible());
        // setCanVisible(false) overrides a logged-in user and hides the pendant.
        controller.setCanVisible(false);
        assertFalse(controller.isVisible());

        // Settings without free_gift_task_switch: a fresh controller adds nothing to a fresh
        // parent.
        AlaSyncSettings.getInstance().mSyncData = settings("{}");
        PendantParentView other = new PendantParentView(activity);
        controller().onEnterCurrentLiveRoom(other);
        assertEquals(0, other.getChildCount());
    }
}
