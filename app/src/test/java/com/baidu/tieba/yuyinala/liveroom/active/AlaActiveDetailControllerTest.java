/*
 * Opens the activity detail popup for a voice room and reads what its web page would receive from
 * the JavaScript bridge. The controller is given a live ID, a host flag and an anchor, and
 * display() builds a popup holding a WebView. The test then finds that WebView, takes the bridge
 * object registered on it and parses its live-info JSON, so the page itself never has to load.
 */
package com.baidu.tieba.yuyinala.liveroom.active;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.baidu.live.view.web.JsInterfaceBuilder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A voice room's activity page is told the room and anchor it was opened from. */
@RunWith(RobolectricTestRunner.class)
public class AlaActiveDetailControllerTest {

    /**
     * Depth-first search of a view tree: it returns the view itself if it is a WebView, otherwise
     * the first WebView found among the children in order, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void activityPageReadsTheRoomItWasOpenedFrom() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaActiveDetailController controller = new AlaActiveDetailController(activity);
        controller.setLiveId(7);
        controller.setHost(false);
        // The anchor name is null here, and it comes back in the JSON as an empty string.
        controller.setAnchorInfo(8, null, "portrait");
        controller.display("http://127.0.0.1:1/page", 0);

        // display() shows a popup window, and the latest one Robolectric recorded is the one just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WebView webView = findWebView(popup.getContentView());
        JsInterfaceBuilder.LiveJsInterface bridge = (JsInterfaceBuilder.LiveJsInterface) shadowOf(webView).getJavascriptInterface("LiveJsBridge");
        JSONObject info = new JSONObject(bridge.getLiveInfo());
        assertEquals(7, info.getLong("live_id"));
        assertEquals(8, info.getLong("user_id"));
        assertEquals("", info.getString("user_name"));
        JSONObject last = info.getJSONObject("last_live");
        // last_anchor_uid carries the anchor ID 8 as a string, while user_id above is a number;
        // is_audio is 1 because this is a voice room.
        assertEquals("8", last.getString("last_anchor_uid"));
        assertEquals(1, last.getInt("is_audio"));
        assertEquals("type_from_half_webview", last.getString("from"));
        controller.release();
    }
}
