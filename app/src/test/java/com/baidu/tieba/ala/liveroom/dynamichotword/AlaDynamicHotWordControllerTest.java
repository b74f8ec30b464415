/*
 * Drives the hot-word panel controller from the audience room. Words are seeded in the backend
 * list, loaded, and shown in a popup. An aspect callback records every show and hide the room is
 * told about. In landscape the room hears "shown" and "hidden" with type 10. In portrait the panel
 * still shows and hides, but the callback list stays empty. Before any word has loaded, showPanel
 * opens no popup.
 */
package com.baidu.tieba.ala.liveroom.dynamichotword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testing.BackendRule;

/** The hot-word panel of a landscape audience room. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaDynamicHotWordControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Events reported through the aspect callback, in order, as "shown <type>" or "hidden <type>".
     * The hot-word assertions read them by index.
     */
    private final List<String> told = new ArrayList<>();

    /**
     * Initialises the SDK delegate before anything else. It then builds an audience context whose
     * live view is the activity's content view, so the panel has a window to attach to.
     */
    private AlaDynamicHotWordController controller(Activity activity) {
        LiveSdkDelegate.getInstance().init(RuntimeEnvironment.getApplication());
        AlaAudienceLiveContext context = new AlaAudienceLiveContext();
        context.pageContext = new TbPageContext<>(activity);
        context.liveView = new AlaLiveView(activity);
        activity.setContentView(context.liveView);
        // onBeforeShow returns true so the room never vetoes showing. Only the after-show and
        // after-hide events are recorded.
        return new AlaDynamicHotWordController(context, new AlaLiveAspectCallBack() {
            @Override
            public boolean onBeforeShow(int type) {
                return true;
            }

            @Override
            public void onAfterShow(int type) {
                told.add("shown " + type);
            }

            @Override
            public void onBeforeHide(int type) {
            }

            @Override
            public void onAfterHide(int type) {
                told.add("hidden " + type);
            }
        });
    }

    /** Shows the panel, tries until the loaded words let it show. */
    private static PopupWindow showWhenLoaded(AlaDynamicHotWordController controller) throws InterruptedException {
        // The load answers asynchronously, and showPanel does nothing until words are present, so
        // it is retried. Each try idles the main looper and calls showPanel again. It stops at the
        // first popup Robolectric records or after 300 tries of 10 ms, about 3 s. If nothing ever
        // shows, it returns null.
        for (int i = 0; i < 300 && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            controller.showPanel(true);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    @Config(qualifiers = "land")
    public void hotWordsShowAndTheLandscapeRoomIsTold() throws Exception {
        // Seeds one word before loading, so the first row of the list is expected to read "666".
        backend.backend().list("hotword.list").add(new JSONObject().put("word", "666"));
        AlaDynamicHotWordController controller = controller(Robolectric.buildActivity(Activity.class).setup().get());
        controller.loadData();
        PopupWindow panel = showWhenLoaded(controller);
        assertTrue(panel.isShowing());
        ViewGroup words = (ViewGroup) panel.getContentView().findViewById(R.id.ala_hot_word_list);
        assertEquals("666", ((TextView) words.getChildAt(0)).getText().toString());
        // The first event is the show, reported with type 10 under the "land" qualifier.
        assertEquals("shown 10", told.get(0));

        // Clicking the panel's close view must both dismiss the popup and report the hide as the
        // second event.
        panel.getContentView().findViewById(R.id.ala_hot_word_close).performClick();
        assertFalse(panel.isShowing());
        assertEquals("hidden 10", told.get(1));
        controller.onDestroy();
    }

    /** Before any word has come nothing shows and the room is not told; in portrait it is never told. */
    @Test
    public void noWordsNoPanelAndPortraitRoomNotTold() throws Exception {
        AlaDynamicHotWordController controller = controller(Robolectric.buildActivity(Activity.class).setup().get());
        // Called before loadData, with no words present, so no popup may exist yet.
        controller.showPanel(false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        backend.backend().list("hotword.list").add(new JSONObject().put("word", "hi"));
        controller.loadData();
        PopupWindow panel = showWhenLoaded(controller);
        assertTrue(panel.isShowing());
        controller.hidePanel();
        assertFalse(panel.isShowing());
        // In portrait, neither the show nor the hide reached the callback.
        assertTrue(told.isEmpty());
    }
}
