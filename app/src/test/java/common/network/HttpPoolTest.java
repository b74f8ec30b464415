/*
 * Checks HttpPool's download into a folder. A plain OkHttp PUT first stores bytes at files/a.zip
 * on the backend, then the shared HttpPool is asked to fetch that URL into the app's files
 * directory as a.zip. DownloadCallback2 answers on another thread, so a CountDownLatch joins it to
 * the test thread. Success is judged by the URL passed to onload and by the bytes of the saved
 * file.
 */
package common.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.BaseApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class HttpPoolTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** submitDown saves the file into the folder and tells onload with its URL. */
    @Test
    public void submitDownSavesFile() throws Exception {
        byte[] data = "zip bytes".getBytes("UTF-8");
        final String url = backend.url("files/a.zip");
        // The PUT stores the body on the backend so the later download has something to serve;
        // close releases the response.
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, data)).build()).execute().close();
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        final String[] loaded = new String[1];
        // Both onload and onFailed count down, so a failure ends the wait at once and then shows
        // up as a null loaded[0] in the URL check.
        final CountDownLatch done = new CountDownLatch(1);

        HttpPool.getInstance().submitDown(RuntimeEnvironment.getApplication(), url, dir.getPath(), "a.zip",
                new DownloadCallback2() {
                    @Override
                    public void onload(String u) {
                        loaded[0] = u;
                        done.countDown();
                    }

                    @Override
                    public void onFailed(String u) {
                        done.countDown();
                    }

                    @Override
                    public void onUpdate(int progress) {
                    }
                });

        // await returns false if no callback came within 20 seconds, which fails the test here
        // instead of blocking the run.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(url, loaded[0]);
        // Compares byte for byte, so a truncated or wrongly named file fails even after onload has
        // fired.
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "a.zip").toPath()));
    }
}
