/*
 * Tests MVideoClient and supplies helpers that other tests use to reach it. init installs a
 * factory whose URL provider reads the static sBase, and await runs the main looper until a
 * callback has filled a one-element result array. The private call wraps an API name and its
 * parameters in an MVideoRequest and turns the MVideoCallback answer, JSON or exception, into a
 * return value. The cases cover the signed POST, the rejection of a malformed API name before
 * sending, and the signer load that Md5SoLoaderHelper relays to observers.
 */
package common.network.mvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.baidu.hao123.framework.BaseApplication;

import common.network.sign.RequestSigner;
import common.utils.Md5SoLoaderHelper;

import java.util.Collections;
import java.util.List;
import java.util.Observer;

import backend.Backend;
import okhttp3.HttpUrl;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MVideoClientTest {
    /**
     * Read anew on every getHttpUrl call, so each init moves the client to the current test's
     * backend. It is volatile because the client may read it on its own threads.
     */
    private static volatile String sBase = "http://127.0.0.1:1/api";

    @Rule
    public BackendRule backend = new BackendRule();

    /** Sets the client up once (as the app's start does), with its base at the test's backend. */
    public static void init(BackendRule backend) {
        // Set before MVideoClient.init so that the provider's first getHttpUrl already sees this
        // backend.
        sBase = backend.url("api");
        MVideoClient.init(new MVideoClientFactory() {
            @Override
            public Signer newSigner() {
                return new RequestSigner();
            }

            @Override
            public HttpUrlProvider newHttpUrlProvider() {
                return new HttpUrlProvider() {
                    @Override
                    public HttpUrl getHttpUrl() {
                        return HttpUrl.parse(sBase);
                    }

                    @Override
                    public String getPathPrefix() {
                        // Kept equal to the last path segment of sBase; the signed-POST case
                        // expects the request path /api/files/note.
                        return "api";
                    }
                };
            }
        });
    }

    /** Runs the main looper until the callback has answered. */
    public static Object await(Object[] result) throws InterruptedException {
        // Runs up to 1200 rounds of 25 ms, about 30 seconds. Each round sleeps so worker threads
        // can progress, then runs the main-looper tasks where callbacks are delivered. Returns
        // null if nothing came.
        for (int i = 0; i < 1200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    /**
     * Blocks the test thread through await. A failure comes back as the Exception object itself,
     * so callers can check its type.
     */
    private static Object call(final String api, final List<Pair<String, String>> params) throws Exception {
        final Object[] result = new Object[1];
        MVideoClient.getInstance().call(new MVideoRequest() {
            @Override
            public String getApiName() {
                return api;
            }

            @Override
            public List<Pair<String, String>> getParameters() {
                return params;
            }
        }, new MVideoCallback() {
            @Override
            public void onResponse(JSONObject json) {
                result[0] = json;
            }

            @Override
            public void onFailure(Exception e) {
                result[0] = e;
            }
        });
        return await(result);
    }

    /** "files/note" goes out as a signed POST to api/files/note, and the JSON answer comes back. */
    @Test
    public void signedPostAnswersJson() throws Exception {
        init(backend);
        List<Pair<String, String>> params = Collections.singletonList(new Pair<>("title", "hi"));

        JSONObject answer = (JSONObject) call("files/note", params);

        assertEquals(0, answer.getInt("errno"));
        // The backend is new for each test, so its first recorded call is this request.
        Backend.Call sent = backend.backend().calls().get(0);
        assertEquals("POST", sent.method);
        assertEquals("/api/files/note", sent.path);
        assertEquals("hi", sent.param("title"));
        // The expected signature is recomputed with a fresh RequestSigner over "api_name=note" and
        // the same parameters. Only the last segment of "files/note" enters the signed string.
        assertEquals(new RequestSigner().sign("api_name=note", params), sent.param("sign"));
    }

    /** An API name that is not "a/b" fails before anything is sent. */
    @Test
    public void badApiNameFails() throws Exception {
        init(backend);
        // "note" has no "/", so it is not of the form a/b. The failure comes back through
        // onFailure as InvalidApiNameException.
        Object answer = call("note", Collections.<Pair<String, String>>emptyList());

        assertTrue(answer instanceof InvalidApiNameException);
        // An empty call log shows that the name check happens before any network request.
        assertTrue(backend.backend().calls().isEmpty());
    }

    /** Md5SoLoaderHelper relays the signer's load to its observers. */
    @Test
    public void signerLoadReachesObservers() {
        init(backend);
        final Object[] told = new Object[1];
        Md5SoLoaderHelper.getInstance().init((BaseApplication) BaseApplication.getInstance());
        Observer observer = (o, arg) -> told[0] = arg;
        // told[0] keeps the argument passed to the observer, which must be Boolean.TRUE after the
        // load.
        Md5SoLoaderHelper.getInstance().addObserver(observer);

        Md5SoLoaderHelper.getInstance().tryLoad();

        // The helper is a singleton, so the observer is removed before the asserts and cannot
        // outlive this test even if an assertion fails.
        Md5SoLoaderHelper.getInstance().deleteObserver(observer);
        assertTrue(Md5SoLoaderHelper.getInstance().isLoaded());
        assertEquals(Boolean.TRUE, told[0]);
    }
}
