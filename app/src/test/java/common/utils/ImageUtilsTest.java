/*
 * Checks that ImageUtils.prefetchImage brings an image into Fresco's disk cache. A 4×4 PNG is
 * encoded with ImageIO and stored on the test backend, and Fresco is initialised in a form
 * Robolectric can run. The test then polls the pipeline until the URL is found in the disk cache.
 */
package common.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.baidu.hao123.framework.BaseApplication;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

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
public class ImageUtilsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A prefetched image is fetched into the disk cache, from where it then loads. */
    @Test
    public void prefetchFillsDiskCache() throws Exception {
        String url = backend.url("files/cover.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real encoded PNG, so the stored body is a decodable image and not arbitrary bytes.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        new OkHttpClient().newCall(new Request.Builder().url(url)
                .put(RequestBody.create(null, png.toByteArray())).build()).execute().close();
        // Java heap buffers: Robolectric loads no native memory chunks
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig
                .newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());

        // The fetch may finish after this call returns, so the loop below polls for it.
        ImageUtils.prefetchImage(url);

        boolean cached = false;
        // Runs up to 1200 rounds of 25 ms, about 30 seconds. Each round runs posted main-looper
        // work and then asks isInDiskCacheSync, which checks on the calling thread.
        for (int i = 0; i < 1200 && !cached; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            cached = Fresco.getImagePipeline().isInDiskCacheSync(Uri.parse(url));
        }
        assertTrue(cached);
    }
}
