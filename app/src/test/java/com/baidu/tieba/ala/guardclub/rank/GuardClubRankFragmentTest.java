/*
 * Exercises the guard-club rank fragment without a fragment manager. Each test seeds a backend
 * rank route, calls onCreateView directly, places the page in a plain activity and waits until the
 * list's data rows reach the expected count. The route key ends in the rank type passed to the
 * constructor, so type 1 reads guardclub.rank.1 and type 2 reads guardclub.rank.2. The class runs
 * on a bare Application, so no app-wide setup happens before the fragment loads.
 */
package com.baidu.tieba.ala.guardclub.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.CommonEmptyView;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** A guard-club rank page (total rank of anchor 9). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuardClubRankFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and pages
     * never share one.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Polls up to 3000 times, sleeping 10 ms and draining the main looper each round, then asserts
     * the condition, so a timeout fails right here rather than at a later, less telling check.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private View open(GuardClubRankFragment fragment) {
        // With no container and no saved state, the view is inflated on its own and then made the
        // activity's content so that lookups by id and layout work.
        View page = fragment.onCreateView(LayoutInflater.from(activity), null, null);
        activity.setContentView(page);
        return page;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first three clubs go to the header, the others are listed from place 4; the anchor's club card shows its total. */
    @Test
    public void rankListsTheClubs() throws Exception {
        List<JSONObject> clubs = backend.backend().list("guardclub.rank.1");
        for (int i = 1; i <= 5; i++) {
            // Scores run 500, 400, 300, 200, 100 for i = 1 to 5 (600 - i * 100), so the clubs are
            // already in rank order; only club 4 is marked live.
            clubs.add(new JSONObject().put("id", String.valueOf(i)).put("name", "club" + i).put("score", String.valueOf(600 - i * 100)).put("live_status", i == 4 ? 1 : 0));
        }
        // Data for the anchor's own club card, shown below the list.
        backend.backend().store().put("guardclub.info", new JSONObject().put("live_status", 1).put("rank", "7").put("score", 320).put("regiment_name", "Reds"));
        View page = open(new GuardClubRankFragment(activity, 1, "9", false));
        ListView list = (ListView) page.findViewById(R.id.lv);
        // Five clubs with the top three in the header leave two data rows once header and footer
        // views are subtracted.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);

        ListAdapter adapter = list.getAdapter();
        // Position 0 is the header view; its second child holds the first-place club.
        View header = adapter.getView(0, null, list);
        assertEquals("club1", text(((ViewGroup) header).getChildAt(1), R.id.tv_name));
        // The first position after the header views is the first plain row, which is place 4.
        View fourth = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("4", text(fourth, R.id.guard_club_rank_item_place));
        assertEquals("club4", text(fourth, R.id.guard_club_rank_item_name));
        // The live marker shows because club 4 was seeded with live_status 1.
        assertEquals(View.VISIBLE, fourth.findViewById(R.id.lottie_live).getVisibility());
        View info = page.findViewById(R.id.guard_club_rank_info);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Reds", text(info, R.id.guard_club_rank_info_regiment));
        // The card formats the score 320 as a long into the total-contribution string.
        assertEquals(activity.getString(R.string.guard_club_rank_list_contribution_total, 320L), text(info, R.id.guard_club_rank_info_contribution));
    }

    /** Joining a listed club takes its join button away and shows the new score. */
    @Test
    public void joinMarksTheClubJoined() throws Exception {
        List<JSONObject> clubs = backend.backend().list("guardclub.rank.2");
        for (int i = 1; i <= 4; i++) {
            // Four clubs leave one plain row, club 4, after the three header places.
            clubs.add(new JSONObject().put("id", String.valueOf(i)).put("name", "club" + i).put("score", "10"));
        }
        GuardClubRankFragment fragment = new GuardClubRankFragment(activity, 2, "9", false);
        ListView list = (ListView) open(fragment).findViewById(R.id.lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.guard_club_rank_item_join).getVisibility());

        // A score of 0 hides the join button but keeps the row's score of 10; the later call with
        // 25 shows that a positive score replaces it.
        fragment.notifyListOnJoin("4", 0);
        // The row is rebuilt from the adapter to see the changed item.
        row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.GONE, row.findViewById(R.id.guard_club_rank_item_join).getVisibility());
        assertEquals("10", text(row, R.id.guard_club_rank_item_score));
        fragment.notifyListOnJoin("4", 25);
        assertEquals("25", text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.guard_club_rank_item_score));
    }

    /** An empty first page hides the club card and puts an empty view with a refresh button in the list's place. */
    @Test
    public void emptyRankShowsTheEmptyViewThatReloads() throws Exception {
        // Nothing is seeded, so the first page comes back empty.
        View page = open(new GuardClubRankFragment(activity, 1, "9", false));
        ListView list = (ListView) page.findViewById(R.id.lv);
        // The empty view is attached only after the empty reply arrives, so its presence is what
        // the wait looks for.
        await(() -> list.getEmptyView() != null);
        assertTrue(list.getEmptyView() instanceof CommonEmptyView);
        assertEquals(View.GONE, page.findViewById(R.id.guard_club_rank_info).getVisibility());

        // Seeded after the empty reply, so only a fresh request can bring club1 into the list.
        backend.backend().list("guardclub.rank.1").add(new JSONObject().put("id", "1").put("name", "club1").put("score", "5"));
        ((ViewGroup) list.getEmptyView()).getChildAt(2).performClick();
        View header = list.getAdapter().getView(0, null, list);
        // The header was fetched before the reload and is checked again here, so the header view
        // is reused and refilled rather than replaced.
        await(() -> "club1".equals(text(((ViewGroup) header).getChildAt(1), R.id.tv_name)));
    }
}
