/*
 * Feeds the same daily hint JSON to a presenter again and again and counts how often it reaches
 * the listener activity. showTimes sets the data and calls show once per round, so each round is
 * one attempt against max_show_oneday. In the second test the presenter and activity are reused
 * across calls, so shows counted in the first call still count against the raised limit.
 */
package com.baidu.minivideo.app.feature.bottompop;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.app.feature.bottompop.entity.BottomPopEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The bottom pop hint shows at most max_show_oneday times a day. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PopHintPresenterTest {

    /**
     * Stands in for the home page: show is handed this activity, and the hint comes back through
     * onHintReady, where the tests count it.
     */
    public static class HomeActivity extends Activity implements PopHintListener {
        final List<BottomPopEntity> shown = new ArrayList<>();

        @Override
        public void onHintReady(BottomPopEntity entity) {
            shown.add(entity);
        }
    }

    /**
     * Returns the total shown on home so far, not just from this call; with a maximum of 1 and 3
     * rounds it returns 1.
     */
    private static int showTimes(PopHintPresenter presenter, HomeActivity home, int maxOneDay, int times)
            throws Exception {
        for (int i = 0; i < times; i++) {
            presenter.setHintData(new JSONObject("{\"type\":\"msg\",\"max_show_oneday\":" + maxOneDay
                    + ",\"data\":[{\"type\":\"comment\",\"num\":\"3\"}]}"));
            presenter.show(home);
        }
        return home.shown.size();
    }

    @Test
    public void oneShowADay() throws Exception {
        HomeActivity home = new HomeActivity();
        assertEquals(1, showTimes(new PopHintPresenter(), home, 1, 3));
        BottomPopEntity entity = home.shown.get(0);
        // The entity keeps type "msg" as type id 2 and the item's num as its count string.
        assertEquals(2, entity.getTypeId());
        assertEquals("3", entity.items.get(0).getCount());
    }

    @Test
    public void raisedDailyMaximumGivesTheDifference() throws Exception {
        HomeActivity home = new HomeActivity();
        PopHintPresenter presenter = new PopHintPresenter();
        assertEquals(1, showTimes(presenter, home, 1, 2));
        // After 1 show under a maximum of 1, raising the maximum to 3 allows 2 more in 4 rounds,
        // for a total of 3.
        assertEquals(3, showTimes(presenter, home, 3, 4));
    }
}
