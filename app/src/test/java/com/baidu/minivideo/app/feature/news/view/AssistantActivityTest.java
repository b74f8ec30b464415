/*
 * Starts AssistantActivity against the fake backend, which holds two assistant messages, one of
 * tpl notification and one of an unknown tpl. It waits for the list to fill and lays the
 * RecyclerView out by hand. It then checks that only the known-template message became a row, that
 * the row shows its name and content, and that the empty view is hidden.
 */
package com.baidu.minivideo.app.feature.news.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;

import common.network.mvideo.MVideoClientTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The message assistant's page lists the assistant's messages of known templates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AssistantActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheAssistantsMessages() throws Exception {
        // The client is pointed at this rule's backend before the activity is set up, so the
        // backend is in place when the activity first loads.
        MVideoClientTest.init(backend);
        backend.backend().list("feature.assistant").add(new JSONObject().put("tpl", "notification")
                .put("name", "小助手").put("content", "欢迎").put("datetimeText", "10:00"));
        // A row with an unknown tpl is added so that the count of 1 below shows it is left out.
        backend.backend().list("feature.assistant").add(new JSONObject().put("tpl", "nosuchtype"));

        AssistantActivity activity = Robolectric.setupActivity(AssistantActivity.class);
        RecyclerView list = activity.findViewById(R.id.assistant_list);
        // Polls up to 1200 times with 25 ms real sleeps, about 30 seconds, idling the main looper
        // each time so a result from another thread can be delivered; it stops as soon as any item
        // appears.
        for (int i = 0; i < 1200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The list is measured and laid out by hand at 480 by 800 so that it has child views for
        // getChildAt.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("小助手", ((TextView) row.findViewById(R.id.assistant_message_title)).getText().toString());
        assertEquals("欢迎", ((TextView) row.findViewById(R.id.assistant_message_text)).getText().toString());
        // With one row shown, the empty view is expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.assistant_empty).getVisibility());
    }
}
