package common.network.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.baidu.hao123.framework.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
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
import org.robolectric.shadows.ShadowStatFs;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DownloaderTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static class Result implements DownloadCallback2 {
        final CountDownLatch done = new CountDownLatch(1);
        volatile File file;
        volatile Exception error;

        @Override
        public void onComplete(File file) {
            this.file = file;
            done.countDown();
        }

        @Override
        public void onFail(Exception e) {
            error = e;
            done.countDown();
        }

        @Override
        public void onProgress(int progress, int total) {
        }

        @Override
        public void onStart(File file, int total, int contentLength) {
        }

        File await() throws Exception {
            assertTrue(done.await(20, TimeUnit.SECONDS));
            if (error != null) {
                throw error;
            }
            return file;
        }
    }

    private byte[] serve(String name, int size) throws Exception {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            data[i] = (byte) (i * 31 + i / 7);
        }
        new OkHttpClient().newCall(new Request.Builder().url(backend.url("files/" + name))
                .put(RequestBody.create(null, data)).build()).execute().close();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 100_000, 100_000);
        Downloader.init(RuntimeEnvironment.getApplication());
        return data;
    }

    /** The file is fetched in 128k ranges into files/downloader/NAME. */
    @Test
    public void downloadsIntoFilesDir() throws Exception {
        byte[] data = serve("v.mp4", 300_000);
        Result result = new Result();

        Downloader.getInstance().start(new Task(backend.url("files/v.mp4"), "v.mp4"), result);

        File file = result.await();
        assertEquals(new File(RuntimeEnvironment.getApplication().getFilesDir(), "downloader/v.mp4"), file);
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
        assertTrue(backend.backend().calls().stream().anyMatch(c -> c.header("Range") != null));
    }

    /** A file the server doesn't have (404) fails the download instead of completing. */
    @Test
    public void missingFileFails() throws Exception {
        serve("x.bin", 10);
        Result result = new Result();

        Downloader.getInstance().start(new Task(backend.url("files/none.bin"), "none.bin"), result);

        assertTrue(result.done.await(20, TimeUnit.SECONDS));
        assertNotNull(result.error);
    }

    /** A paused task is resumed by the next start, and completes whole. */
    @Test
    public void pausedTaskResumes() throws Exception {
        byte[] data = serve("w.bin", 700_000);
        Task task = new Task(backend.url("files/w.bin"), "w.bin");
        Downloader.getInstance().start(task, new Result());
        Downloader.getInstance().pause(task);
        Result resumed = new Result();

        Downloader.getInstance().start(task, resumed);

        assertArrayEquals(data, Files.readAllBytes(resumed.await().toPath()));
    }

    /** A cancelled run's late failure leaves the next run of the same task running. */
    @Test
    public void aCancelledRunsLateFailureDoesNotFailTheNextRun() throws Exception {
        byte[] data = serve("r.bin", 300_000);
        DownloadTask task = new DownloadTask(new Task(backend.url("files/r.bin"), "r.bin"),
                RuntimeEnvironment.getApplication().getFilesDir(), Executors.newSingleThreadExecutor(),
                new ListenerRegistry());
        task.start(new Result());
        DownloadTask.TaskListener cancelledRun = task.getListener();
        task.cancel();
        Result next = new Result();
        task.start(next);

        cancelledRun.onError(new IOException("Canceled"));

        assertArrayEquals(data, Files.readAllBytes(next.await().toPath()));
    }
}
