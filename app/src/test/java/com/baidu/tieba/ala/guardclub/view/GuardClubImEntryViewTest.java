/*
 * Checks that the guard-club entry in the IM panel shows the join guide text from the synced
 * settings when it is present, and its own string resource when there is no synced data.
 */
package com.baidu.tieba.ala.guardclub.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.live.data.AlaSyncData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The IM panel's guard club entry takes its line from the synced settings, else its own. */
@RunWith(RobolectricTestRunner.class)
public class GuardClubImEntryViewTest {

    @Test
    public void entryLineComesFromTheSyncOrFallsBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no synced data, the view must fall back to its resource string.
        AlaSyncSettings.getInstance().mSyncData = null;
        TextView text = new GuardClubImEntryView(activity, null).getView().findViewById(R.id.textView);
        assertEquals(activity.getString(R.string.guardclub_im_entry_join), text.getText().toString());

        AlaSyncData data = new AlaSyncData();
        // Only guard_club.join_club_guide_text is given in the JSON.
        data.parseJson(new JSONObject("{\"guard_club\":{\"join_club_guide_text\":\"join us\"}}"));
        AlaSyncSettings.getInstance().mSyncData = data;
        // A fresh view is built so that it picks up the new settings.
        text = new GuardClubImEntryView(activity, null).getView().findViewById(R.id.textView);
        assertEquals("join us", text.getText().toString());
        // Resets the shared singleton so other tests see no sync data.
        AlaSyncSettings.getInstance().mSyncData = null;
    }
}
