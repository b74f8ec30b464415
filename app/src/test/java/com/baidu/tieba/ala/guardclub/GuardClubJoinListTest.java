/*
 * Drives the guard-club member list activity against the backend rule. Two joined clubs are
 * seeded, and the activity loads them into its list. Quitting the first club through its row
 * button and confirm dialog must remove the row, drop the club from the backend store and show the
 * exit toast. A toast shadow is installed for the whole class because the page builds its toast
 * with null text.
 */
package com.baidu.tieba.ala.guardclub;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.live.sdk.R;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** The joined guard clubs page; quitting a club takes its row away. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GuardClubJoinListTest.TextlessToast.class)
public class GuardClubJoinListTest {
    /** The page makes its toast without text and sets it after, as Android allows; Robolectric's toast does not. */
    @Implements(Toast.class)
    public static class TextlessToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Null text becomes an empty string so Robolectric's makeText accepts it; the page's
            // later setText still decides what the toast says.
            return ShadowToast.makeText(context, text == null ? "" : text, duration);
        }
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs up to 3000 rounds of a 10 ms sleep plus draining pending main-looper tasks, about 30 s,
     * and stops once the condition holds. It does not assert, so callers check the result
     * themselves afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void quitRemovesRow() throws Exception {
        // The returned list is the backend's own storage for this route, so what is added here is
        // what the page loads and what quitting removes.
        List<JSONObject> joined = backend.backend().list("guardclub.joined");
        joined.add(new JSONObject().put("id", 1).put("regiment_name", "Club A").put("anchor_name", "a").put("group_id", 11));
        joined.add(new JSONObject().put("id", 2).put("regiment_name", "Club B").put("anchor_name", "b").put("group_id", 12));
        // setup() takes the activity through create, start and resume before the wait for its
        // list.
        GuardClubMemberListActivity activity = Robolectric.buildActivity(GuardClubMemberListActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list_guard_club_join);
        await(() -> list.getAdapter().getCount() == 2);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());

        // The row is built straight from the adapter, so its quit button can be clicked without a
        // layout pass; the click opens a confirm dialog, and its positive button sends the quit.
        adapter.getView(0, null, list).findViewById(R.id.guard_club_join_quit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 1);

        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Club B", ((com.baidu.tieba.ala.guardclub.model.GuardClubJoinInfo) list.getAdapter().getItem(0)).regimentName);
        // The backend dropped Club A from its store, leaving only Club B.
        assertEquals(1, joined.size());
        // The toast text is the exit string formatted with the quit club's name, set after the
        // toast was made with null text.
        assertEquals(activity.getString(R.string.guard_club_exit_success_toast, "Club A"), ShadowToast.getTextOfLatestToast());
    }
}
