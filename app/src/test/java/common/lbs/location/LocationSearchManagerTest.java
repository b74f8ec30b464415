/*
 * Tests LocationSearchManager's keyword search against the test backend. Eleven records in 北京 and
 * one in 上海 are seeded, and the manager is given the region "北京·朝阳". The first request must return
 * ten places with more to come, and page 1 must return the single remaining place. Results arrive
 * through OnLoadListener on the main looper, so MVideoClientTest.await runs that looper until the
 * listener has stored a value.
 */
package common.lbs.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.hao123.framework.BaseApplication;

import common.network.mvideo.MVideoClientTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class LocationSearchManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The keyword is searched in the region before "·", ten places a page. */
    @Test
    public void searchesPlacesByPage() throws Exception {
        // Sets up the shared MVideoClient with its base at this test's backend before any request
        // is made.
        MVideoClientTest.init(backend);
        for (int i = 0; i < 11; i++) {
            backend.backend().list("places").add(new JSONObject()
                    .put("name", "饭店" + i).put("city", "北京").put("addr", "街" + i));
        }
        backend.backend().list("places").add(new JSONObject().put("name", "饭店x").put("city", "上海"));
        // One-element arrays let the anonymous listener hand values to the test thread. A null in
        // result[0] means no answer yet, which is what await polls for.
        final Object[] result = new Object[1];
        final boolean[] more = new boolean[1];
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LocationSearchManager manager = new LocationSearchManager(new LocationSearchManager.OnLoadListener() {
            @Override
            public void onResult(String keyword, List<LocationInfoModel> list, boolean hasNext) {
                result[0] = list;
                more[0] = hasNext;
            }

            @Override
            public void onFail() {
                // A failure stores a String, so the List cast below throws ClassCastException
                // instead of the test waiting out the full await.
                result[0] = "failed";
            }
        }, activity, "北京·朝阳");

        manager.request("饭店");
        List<?> first = (List<?>) MVideoClientTest.await(result);
        assertEquals(10, first.size());
        // Page 0 holds the first ten records in the order they were added, so its first entry
        // carries 街0.
        assertEquals("街0", ((LocationInfoModel) first.get(0)).getAddress());
        assertTrue(more[0]);

        // Cleared so that await waits for the page-1 answer instead of returning the first page at
        // once.
        result[0] = null;
        manager.loadPage(1);
        // Eleven 北京 records minus ten on page 0 leaves one. The 上海 record is never counted, so
        // hasNext is false.
        assertEquals(1, ((List<?>) MVideoClientTest.await(result)).size());
        assertFalse(more[0]);
    }
}
