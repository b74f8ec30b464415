/*
 * Follows a paid barrage option from the synced live settings to a selection in ImBarrageManager.
 * The test installs LiveSyncData into AlaSyncSettings with the pay-barrage switch on and two
 * parsed option infos, then reads them back through getInfosForYuyin. It binds them to an
 * ImBarrageOptionListView laid out at 600 by 100 and taps each option view. The selection is
 * checked in the manager, in the view and through the callback.
 */
package com.baidu.live.barrage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.data.LiveSyncData;
import com.baidu.live.data.SyncLiveActivityData;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.data.SyncLiveActivitySwitchData;
import com.baidu.live.im.barrage.ImBarrageManager;
import com.baidu.live.im.barrage.ImBarrageOptionCallback;
import com.baidu.live.service.AlaSyncSettings;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Barrage options, from the synced settings to a tapped option. */
@RunWith(RobolectricTestRunner.class)
public class ImBarrageOptionListViewTest {

    /**
     * Builds one option through parseJson; the JSON uses unquoted keys and single quotes, which
     * org.json's lenient tokener accepts.
     */
    private static SyncLiveActivityPayBarrageInfo info(String json) throws Exception {
        SyncLiveActivityPayBarrageInfo info = new SyncLiveActivityPayBarrageInfo();
        info.parseJson(new JSONObject(json));
        return info;
    }

    @After
    public void tearDown() {
        AlaSyncSettings.getInstance().mLiveSyncData = null;
        // Runs even when an assert fails, so no sync data or selection is left in the singletons
        // for a later test.
        ImBarrageManager.getInstance().release();
    }

    /**
     * DOWN, then UP 50 ms later at the same point: a quick tap at y=5, inside the 100 px height.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 5, 0));
    }

    @Test
    public void tappingAnOptionSelectsItInTheManager() throws Exception {
        // getInfosForYuyin reads from this sync data, which is why it is installed on the
        // singleton before that call.
        LiveSyncData sync = new LiveSyncData();
        sync.liveActivitySwitchData = new SyncLiveActivitySwitchData();
        sync.liveActivitySwitchData.payBarrage = true;
        sync.liveActivityData = new SyncLiveActivityData();
        // Two options: a has a price and two button colours, and t is named throne with a single
        // colour.
        sync.liveActivityData.payBarrageInfos = new SyncLiveActivityPayBarrageInfo[]{
                info("{id:'a',type:1,price:10,btn_bg_colors:['#FF0000','#00FF00']}"),
                info("{id:'t',type:16,name:'throne',btn_bg_colors:['#0000FF']}")};
        AlaSyncSettings.getInstance().mLiveSyncData = sync;
        SyncLiveActivityPayBarrageInfo[] infos = ImBarrageManager.getInstance().getInfosForYuyin();
        assertEquals(2, infos.length);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImBarrageOptionListView view = new ImBarrageOptionListView(activity);
        // The fixed 600 by 100 size, together with the measure and layout below, gives each option
        // child a position that a tap can be aimed at.
        activity.setContentView(view, new ViewGroup.LayoutParams(600, 100));
        final List<Integer> selected = new ArrayList<>();
        view.setCallback(new ImBarrageOptionCallback() {
            @Override
            public int onGetNobleLevel() {
                return 0;
            }

            @Override
            public void onSelectChanged(int position) {
                selected.add(position);
            }

            @Override
            public boolean onThroneEnabled() {
                return false;
            }
        });
        view.setData(infos, null, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 100);
        // Binding the data alone selects nothing.
        assertNull(view.getSelectInfo());

        // The tap lands 5 px inside the first child's left edge.
        tap(view, view.getChildAt(0).getLeft() + 5);
        assertEquals("a", ImBarrageManager.getInstance().getSelectId());
        assertEquals("a", view.getSelectInfo().id);

        // a throne option the room does not allow is still selected, with a toast
        tap(view, view.getChildAt(1).getLeft() + 5);
        assertEquals("t", ImBarrageManager.getInstance().getSelectId());
        // The callback heard position 0 and then position 1, one per tap.
        assertEquals("[0, 1]", selected.toString());
        // The expected text is read from the SDK's string resource rather than written out, so a
        // change of wording does not break the check.
        assertEquals(activity.getString(com.baidu.live.sdk.R.string.sdk_throne_disabled_alert), ShadowToast.getTextOfLatestToast());

        // switching off clears the selection
        view.setSwitchStatus(false);
        assertNull(view.getSelectInfo());
    }
}
