/*
 * Round-trips JSON through HttpManager on the test backend. One sendAndWaitResponse call sends
 * {"title":"hello"} to files/note.json, a second call reads that path back, and the title must
 * match.
 */
package common.network;

import static org.junit.Assert.assertEquals;

import com.baidu.hao123.framework.BaseApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** What one request posts, a later GET reads back from the backend. */
    @Test
    public void postedJsonIsReadBack() throws Exception {
        HttpManager http = new HttpManager(RuntimeEnvironment.getApplication());
        http.sendAndWaitResponse(new JSONObject().put("title", "hello"), backend.url("files/note.json"));

        // The String overload reads the path back and returns the parsed body directly, so the
        // test needs no looper pumping or callback.
        JSONObject read = http.sendAndWaitResponse(backend.url("files/note.json"), false);

        assertEquals("hello", read.getString("title"));
    }
}
