/*
 * Runs an ImBarrageTrackListView with two landscape tracks in a Robolectric activity. Two items
 * fill both tracks, after which the list reports no room for a third. The avatar-click and onNext
 * callbacks are recorded, and onNext hands each finished track back to the queue. Once eight
 * seconds of looper time let both items move on, the list accepts items again, and release empties
 * the tracks.
 */
package com.baidu.live.barrage.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.data.ALAUserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Landscape barrage tracks take one item each until the item has moved on. */
@RunWith(RobolectricTestRunner.class)
public class ImBarrageTrackListViewTest {

    @Test
    public void aTrackTakesTheNextItemOnceItsItemMovedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // A one-element array lets the anonymous callback reach the list it is being passed into.
        final ImBarrageTrackListView[] list = new ImBarrageTrackListView[1];
        list[0] = new ImBarrageTrackListView(activity, 2, new LandscapeImBarrageTrackView.Callback() {
            @Override
            public void onClickAvatar(ALAUserData userData) {
                events.add("avatar " + userData.userName);
            }

            @Override
            public void onNext(LandscapeImBarrageTrackView trackView) {
                events.add("next " + list[0].indexOfChild(trackView));
                // Requeues the track whose item has finished so that it can take a new item.
                list[0].addTrackViewToQueue(trackView);
            }
        });
        activity.setContentView(list[0], new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idles once so the list is attached and laid out before enterRoom.
        ShadowLooper.idleMainLooper();
        list[0].enterRoom();
        ALAUserData user = new ALAUserData();
        user.userName = "ann";
        assertTrue(list[0].addItem(null, null, user, null, "hi", 0));
        assertFalse(list[0].addItem(null, null, user, "bob", "yo", 2));
        // Both tracks now hold an item.
        assertFalse(list[0].canAddNext());
        LandscapeImBarrageTrackView first = (LandscapeImBarrageTrackView) list[0].getChildAt(0);
        TextView item = (TextView) first.getChildAt(0);
        assertEquals("ann: hi", item.getText().toString());
        // The second item's text shows the @ mention and renders the count 2 as x2.
        assertEquals("ann: @bob yo x2", ((TextView) ((ViewGroup) list[0].getChildAt(1)).getChildAt(0)).getText().toString());
        // The click on the first item reports its user, ann, through onClickAvatar.
        item.performClick();

        // Eight seconds of looper time let both items run off their tracks; the events show track
        // 0 finishing before track 1.
        ShadowLooper.idleMainLooper(8, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("[avatar ann, next 0, next 1]", events.toString());
        assertTrue(list[0].canAddNext());

        list[0].release();
        assertEquals(0, first.getChildCount());
    }
}
